/*
 * Loads the message-type list together with the authorization config, keeps only the types the
 * config allows, and shows the result in the view; it can also mark chosen types as read.
 * loadMessages zips the two requests, buildMessageData turns the pair into a MessageData, and the
 * subscriber merges that into messageList and refreshes the adapter. markMessagesRead edits counts
 * in the same messageList entries, and destroy drops all three injected fields, which must be set
 * before either request method runs.
 */
package com.dalvevio.msp.message.mvp.presenter;

import com.blankj.utilcode.util.ToastUtils;
import com.dalvevio.msp.commonsdk.core.AuthChecker;
import com.dalvevio.msp.commonsdk.helper.RxHttpHelper;
import com.dalvevio.msp.commonsdk.model.AuthConfig;
import com.dalvevio.msp.commonsdk.model.AuthConfigResp;
import com.dalvevio.msp.commonsdk.model.BaseResp;
import com.dalvevio.msp.commonsdk.model.HttpResult;
import com.dalvevio.msp.commonsdk.model.ServerException;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonservice.appconfig.bean.AppConfig;
import com.dalvevio.msp.message.mvp.contract.MessagesContract;
import com.dalvevio.msp.message.mvp.model.entity.MarkModel;
import com.dalvevio.msp.message.mvp.model.entity.MarkReadRequest;
import com.dalvevio.msp.message.mvp.model.entity.MessageData;
import com.dalvevio.msp.message.mvp.model.entity.MessageListModel;
import com.dalvevio.msp.message.mvp.model.entity.MessageListResp;
import com.dalvevio.msp.message.mvp.ui.adapter.MessagesAdapter;
import com.calvatra.arms.base.DefaultAdapter;
import com.calvatra.arms.mvp.BasePresenter;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public class MessagesFragmentPresenter extends BasePresenter<MessagesContract.Model, MessagesContract.View2> {

    RxErrorHandler errorHandler;
    /**
     * This is the accumulated list that loadMessages appends to and markMessagesRead edits in
     * place, so both operations depend on it being the same object.
     */
    List<MessageListModel> messageList;
    /**
     * Typed as DefaultAdapter, but markMessagesRead casts it to MessagesAdapter, so marking needs
     * that subtype to be injected.
     */
    DefaultAdapter<MessageListModel> adapter;

    public MessagesFragmentPresenter(MessagesContract.Model model, MessagesContract.View2 rootView) {
        super(model, rootView);
    }


    /**
     * zip emits only after both requests have produced a result and pairs them in order. A failure
     * in either request sends the whole load to onError, so there is no partial result.
     */
    public void loadMessages(AppConfig appConfig, final boolean refresh) {
        Observable.zip(
                model.loadMessages(appConfig.getGetMsgTypeApi(), "1"),
                model.loadAuthConfig(appConfig.getAuthorApi(), "appAuthor", "/app/msg"),
                (messageListResp, authConfigResp) -> buildMessageData(messageListResp, authConfigResp))
                .compose(RxHttpHelper.plainTransformer(view))
                .subscribe(new ErrorHandleSubscriber(errorHandler) {
                    @Override
                    public void onNext(Object o) {
                        handleMessageData((MessageData) o);
                    }

                    public void handleMessageData(MessageData messageData) {
                        //显示刷新完毕
                        view.finishRefresh(true);
                        //刷新时 清空数据
                        if (refresh) {
                            messageList.clear();
                        }
                        messageList.addAll(messageData.getMessageList());

                        // The flag follows the unread total of this response only, not the
                        // accumulated list. For example, a non-refresh batch whose counts are 0
                        // and 0 turns it off even if earlier entries still have unread counts.
                        view.setLoadingMore(messageData.getUnReadCount() > 0);
                        // Emptiness is judged by the accumulated list, so a non-refresh load that
                        // returns nothing keeps earlier entries on screen.
                        if (messageList.size() > 0) {
                            adapter.notifyDataSetChanged();
                            view.showContentView();
                        } else {
                            view.showEmptyView();
                        }
                        view.showMessages(messageList);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The base call passes the error to the RxErrorHandler first; only then
                        // does the view show its error state and receive finishRefresh(false).
                        super.onError(t);
                        view.showErrorView(t);
                        view.finishRefresh(false);
                    }
                });
    }


    /**
     * 检测是否有权限
     */
    private MessageData buildMessageData(HttpResult messageListResp, HttpResult authConfigResp) throws Exception {
        // This runs inside the zip combiner, and anything it throws reaches onError. If
        // handleResult returns false for either result, an exception is thrown so the error view
        // is shown.
        List<MessageListModel> messageList = new ArrayList<>();
        int unReadCount = 0;
        // Because && short-circuits, the auth result is checked only when the message result
        // passed.
        if (RxHttpHelper.handleResult(errorHandler, messageListResp)
                && RxHttpHelper.handleResult(errorHandler, authConfigResp)) {

            MessageListResp contentMessages = (MessageListResp) messageListResp.getContent();
            AuthConfig authConfig = ((AuthConfigResp) authConfigResp.getContent()).getContent();

            // The outer result can pass while the inner payload reports failure. That case becomes
            // a ServerException carrying the inner result code and message.
            if (!contentMessages.isSuccess()) {
                throw new ServerException(contentMessages.getResult(), contentMessages.getResultMessage());
            } else {
                for (MessageListModel model : contentMessages.getContent()) {

                    // Each type code from "1" to "7" is tied to one auth key, and an entry is
                    // skipped when its key is not authorized. Any other code, including null,
                    // because the literal is on the left of equals, is always kept. Example:
                    // counts 2 (type "2", allowed), 4 (type "3", isTaskMessage denied) and 5 (type
                    // "9") keep two entries, with an unread total of 7.
                    if (("1".equals(model.getMessageTypeCode()) && !AuthChecker.isAuthorized("isAdvertiseMessage", authConfig))
                            || ("2".equals(model.getMessageTypeCode()) && !AuthChecker.isAuthorized("isNotifyMessage", authConfig))
                            || ("3".equals(model.getMessageTypeCode()) && !AuthChecker.isAuthorized("isTaskMessage", authConfig))
                            || ("4".equals(model.getMessageTypeCode()) && !AuthChecker.isAuthorized("isWaitMessage", authConfig))
                            || ("5".equals(model.getMessageTypeCode()) && !AuthChecker.isAuthorized("isSuperviseMessage", authConfig))
                            || ("6".equals(model.getMessageTypeCode()) && !AuthChecker.isAuthorized("isWorkMsg", authConfig))
                            || ("7".equals(model.getMessageTypeCode()) && !AuthChecker.isAuthorized("isMailMessage", authConfig))
                    ) {
                        continue;
                    }

                    unReadCount += model.getCount();
                    messageList.add(model);
                }
            }
        } else {
            // handleResult has reported the failure already; the error view shows its message.
            throw new IllegalStateException((messageListResp.isSuccess() ? authConfigResp : messageListResp).getMessage());
        }
        return new MessageData(unReadCount, messageList);
    }

    /**
     * The cast runs before the request is sent, so an adapter of another type fails here, not
     * inside a callback.
     */
    public void markMessagesRead(AppConfig appConfig, List<MarkModel> reqList) {
        final MessagesAdapter messagesAdapter = (MessagesAdapter) adapter;
        MarkReadRequest request = new MarkReadRequest();
        request.messageTypeReqList = reqList;
        model.markRead(appConfig.getMarkMsgReadApi(), request)
                .compose(RxHttpHelper.httpTransformer(view, true))
                .subscribe(new ErrorHandleSubscriber(errorHandler) {
                    @Override
                    public void onNext(Object o) {
                        handleMarkReadResult((BaseResp) o);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        RxHttpHelper.handleError(t);
                        messagesAdapter.closeOpenedMenu();
                    }

                    public void handleMarkReadResult(BaseResp resp) {
                        if (resp.isSuccess()) {
                            RouteManager.getInstance().getMessageService().openMessageCenter(view.getActivity());

                            // Every list entry whose type code equals a requested code gets count
                            // 0. A requested code that no entry has changes nothing.
                            for (MarkModel m : reqList) {
                                for (int j = 0; j < messageList.size(); j++) {
                                    MessageListModel d = messageList.get(j);
                                    if (d.getMessageTypeCode().equals(m.getMessageTypeCode())) {
                                        d.setCount(0);
                                    }
                                }
                            }

                            // Unlike loadMessages, this flag is computed from the whole
                            // accumulated list. Example: after type "2" is zeroed, an entry of
                            // type "5" with count 3 keeps it true.
                            boolean hasUnread = false;
                            for (MessageListModel message : messageList) {
                                if (message.getCount() > 0) {
                                    hasUnread = true;
                                    break;
                                }
                            }

                            messagesAdapter.notifyDataSetChanged();
                            view.setLoadingMore(hasUnread);

                        } else {
                            // When the server rejects the request, no counts change; the adapter's
                            // open menu is closed and the server's message is shown as a toast.
                            messagesAdapter.closeOpenedMenu();
                            ToastUtils.showShort(resp.getResultMessage());
                        }
                    }
                });
    }

    @Override
    public void destroy() {
        super.destroy();
        this.errorHandler = null;
        // Clearing empties the injected list object itself, so any other holder of that list sees
        // it empty. destroy expects the list to be still set, so it runs once per presenter.
        this.messageList.clear();
        this.messageList = null;
        this.adapter = null;
    }
}
