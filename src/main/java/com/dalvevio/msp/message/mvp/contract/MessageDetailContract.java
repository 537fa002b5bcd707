/*
 * Declares the contract for the message detail screen. The Model fetches one page of a
 * notification's detail items and marks a notification read, each returning an Observable of
 * HttpResult. The View receives the items, the read confirmation and the load-more flag, and hands
 * out its SmartRefreshLayout so a presenter can end or disable paging on it directly. View2 adds
 * nothing to View.
 */
package com.dalvevio.msp.message.mvp.contract;

import com.dalvevio.msp.commonsdk.base.EbizLoadingView;
import com.dalvevio.msp.commonsdk.model.BaseResp;
import com.dalvevio.msp.commonsdk.model.HttpResult;
import com.dalvevio.msp.message.mvp.model.entity.MessageDetailItemModel;
import com.dalvevio.msp.message.mvp.model.entity.MessageDetailModel;
import com.dalvevio.msp.message.mvp.model.entity.MessageDetailRequest;
import com.calvatra.arms.mvp.BaseModel2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;

import java.util.List;

public interface MessageDetailContract {

    interface View extends EbizLoadingView {

        void onReadSuccess();

        void showItems(List<MessageDetailItemModel> items);

        void setLoadingMore(boolean hasMore);

        SmartRefreshLayout getRefreshLayout();
    }

    interface View2 extends View {
    }

    interface Model extends BaseModel2 {

        Observable<HttpResult<MessageDetailModel>> loadDetail(String url,MessageDetailRequest messageDetailRequest);

        Observable<HttpResult<BaseResp>> markNotificationRead(String url, String notificationId);
    }
}
