/*
 * Declares the contract for the message list screen. The Model loads the messages of one type,
 * marks messages read and fetches an auth config, each returning an Observable of HttpResult. The
 * View shows the list, toggles load-more and exposes its Activity.
 */
package com.dalvevio.msp.message.mvp.contract;

import android.app.Activity;

import com.dalvevio.msp.commonsdk.base.EbizLoadingView;
import com.dalvevio.msp.commonsdk.model.AuthConfigResp;
import com.dalvevio.msp.commonsdk.model.BaseResp;
import com.dalvevio.msp.commonsdk.model.HttpResult;
import com.dalvevio.msp.message.mvp.model.entity.MarkReadRequest;
import com.dalvevio.msp.message.mvp.model.entity.MessageListModel;
import com.dalvevio.msp.message.mvp.model.entity.MessageListResp;
import com.calvatra.arms.mvp.BaseModel2;

import io.reactivex.Observable;

import java.util.List;

public interface MessagesContract {

    interface View extends EbizLoadingView {

        Activity getActivity();

        void showMessages(List<MessageListModel> messages);

        void setLoadingMore(boolean hasMore);
    }

    /**
     * The view the presenters, modules and components take: a fragment answers with its host.
     */
    interface View2 extends View {

        /**
         * Delegates to getActivity, so an implementer only has to supply getActivity unless it
         * overrides this to return some other host.
         */
        default Activity getHostActivity() {
            return getActivity();
        }
    }

    interface Model extends BaseModel2 {

        Observable<HttpResult<BaseResp>> markRead(String url, MarkReadRequest request);

        Observable<HttpResult<MessageListResp>> loadMessages(String url,String messageType);

        Observable<HttpResult<AuthConfigResp>> loadAuthConfig(String appId, String url, String hash);
    }
}
