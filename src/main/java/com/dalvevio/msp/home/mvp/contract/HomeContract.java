/*
 * Splits the home screen into a view that receives the assembled home data and a model that
 * exposes one network call per home section. Each model call returns an Observable of a wrapped
 * result.
 */
package com.dalvevio.msp.home.mvp.contract;

import com.dalvevio.msp.commonsdk.base.EbizLoadingView;
import com.dalvevio.msp.commonsdk.model.AuthConfigResp;
import com.dalvevio.msp.commonsdk.model.HttpResult;
import com.dalvevio.msp.home.mvp.model.entity.ActivityResp;
import com.dalvevio.msp.home.mvp.model.entity.BacklogResp;
import com.dalvevio.msp.home.mvp.model.entity.ECommunityResp;
import com.dalvevio.msp.home.mvp.model.entity.HomeData;
import com.dalvevio.msp.home.mvp.model.entity.HomeOmsResp;
import com.dalvevio.msp.home.mvp.model.entity.ProductListResp;
import com.calvatra.arms.mvp.BaseModel2;

import io.reactivex.Observable;

public interface HomeContract {
    /**
     * Besides showHomeData, the view gets its loading-state hooks from EbizLoadingView.
     */
    interface View extends EbizLoadingView {
        void showHomeData(HomeData data);
    }

    /**
     * Every request takes the full endpoint URL as its first argument. Paging and flag values are
     * passed as strings, not numbers.
     */
    interface Model extends BaseModel2 {
        //首页
        Observable<HttpResult<HomeOmsResp>> getHomeOms(String url);

        //商品
        Observable<HttpResult<ProductListResp>> getProductList(String url, String type,
                                                               String isOnlineInsure, String platform);

        //圈子
        Observable<HttpResult<ECommunityResp>> getECommunity(String url,String pageNo,
                                                             String pageSize);

        //活动
        Observable<HttpResult<ActivityResp>> getActivity(String url);

        //app配置
        Observable<HttpResult<AuthConfigResp>> getAuthConfig(String url, String configKey, String requestCode);

        //（通用）获取待办事项
        Observable<HttpResult<BacklogResp>> getBacklog(String url);
    }
}
