/*
 * Pairs the two sides of the screen. The View is a loading-capable view that receives a list of
 * ServiceItem to show. The Model fetches a ServiceListResp for an organisation id as an RxJava
 * Observable.
 */
package com.dalvevio.msp.service.mvp.contract;

import com.dalvevio.msp.commonsdk.base.EbizLoadingView;
import com.dalvevio.msp.commonsdk.model.HttpResult;
import com.dalvevio.msp.service.mvp.model.entity.ServiceItem;
import com.dalvevio.msp.service.mvp.model.entity.ServiceListResp;
import com.calvatra.arms.mvp.BaseModel2;

import io.reactivex.Observable;

import java.util.List;

public interface ServiceContract {

    interface View extends EbizLoadingView {

        void showServiceList(List<ServiceItem> serviceList);
    }

    interface Model extends BaseModel2 {

        Observable<HttpResult<ServiceListResp>> requestServiceList(String orgId);
    }
}
