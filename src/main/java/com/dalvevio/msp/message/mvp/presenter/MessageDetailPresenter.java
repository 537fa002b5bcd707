/*
 * Drives the message detail screen. loadDetail requests one page of 20 items, merges the reply
 * into the items list and tells the view and adapter what to show. markNotificationRead either
 * confirms the read to the view or toasts the server's message. The paging state is held in
 * pageNum: a refresh resets it to 1, a load-more advances it, and it rolls back when the request
 * or the server fails. The items, adapter and errorHandler fields are never assigned in this
 * class, so they must be set before the first load; destroy releases them.
 */
package com.dalvevio.msp.message.mvp.presenter;

import com.blankj.utilcode.util.ToastUtils;
import com.dalvevio.msp.commonsdk.helper.RxHttpHelper;
import com.dalvevio.msp.commonsdk.model.BaseResp;
import com.dalvevio.msp.commonsdk.model.ServerException;
import com.dalvevio.msp.message.mvp.contract.MessageDetailContract;
import com.dalvevio.msp.message.mvp.model.entity.MessageDetailItemModel;
import com.dalvevio.msp.message.mvp.model.entity.MessageDetailModel;
import com.dalvevio.msp.message.mvp.model.entity.MessageDetailRequest;
import com.dalvevio.msp.message.mvp.model.entity.NotificationQryReqDTO;
import com.dalvevio.msp.message.mvp.ui.adapter.MessagesDetailAdapter;
import com.calvatra.arms.mvp.BasePresenter;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public class MessageDetailPresenter extends BasePresenter<MessageDetailContract.Model, MessageDetailContract.View> {
    /**
     * The list that showItems receives. A refresh clears it and each page appends to it.
     */
    List<MessageDetailItemModel> items;
    RxErrorHandler errorHandler;

    MessagesDetailAdapter adapter;

    /**
     * The page last requested. It is zero until the first loadDetail.
     */
    private int pageNum;

    public MessageDetailPresenter(MessageDetailContract.Model model, MessageDetailContract.View view) {
        super(model, view);
    }

    /**
     * Call with refresh true first: pageNum starts at 0, so a load-more before any refresh
     * increments it to 1 and requests page 1 without clearing anything.
     */
    public void loadDetail(String url,boolean refresh,String id) {

        if (refresh) {
            pageNum = 1;
        } else {
            // Example: after pages 1 and 2 have loaded, a load-more asks for page 3. If that
            // fails, onError or handleDetail sets pageNum back to 2, so the next try asks for page
            // 3 again.
            ++pageNum;
        }

        MessageDetailRequest request = new MessageDetailRequest();
        request.setPageNum(pageNum);
        // The page size is fixed. The server's isLastPage flag, not a count compared against 20,
        // decides when load-more stops.
        request.setPageSize(20);
        NotificationQryReqDTO dto = new NotificationQryReqDTO(id);
        request.setNotificationQryReqDTO(dto);

        model.loadDetail(url,request)
                .compose(RxHttpHelper.httpTransformer(view))
                .subscribe(new ErrorHandleSubscriber<Object>(errorHandler) {
                    @Override
                    public void onNext(Object o) {
                        // The cast requires the transformed stream to emit the MessageDetailModel
                        // entity itself, not the HttpResult wrapper.
                        handleDetail((MessageDetailModel)o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base call passes the error to errorHandler before the
                        // screen-specific handling below.
                        super.onError(e);
                        // A failed refresh replaces the screen with the error view. A failed
                        // load-more keeps the current items and goes to handleError.
                        if (refresh) {
                            view.showErrorView(e);
                            view.finishRefresh(false);
                        }else {
                            --pageNum;
                            RxHttpHelper.handleError(e);
                        }
                    }


                    public void handleDetail(MessageDetailModel model) {
                        MessageDetailModel.ContentBean content = model.getContent();
                        // An unsuccessful reply is treated like a failed request. On load-more it
                        // also clears the load-more flag and toasts the server message.
                        if (!model.isSuccess()) {
                            if (refresh) {
                                // Wrapping the server's result code and message in a
                                // ServerException gives the error view a Throwable, the same as in
                                // onError.
                                view.showErrorView(new ServerException(model.getResult(), model.getResultMessage()));
                                view.finishRefresh(false);
                            }else {
                                --pageNum;
                                view.setLoadingMore(false);
                                ToastUtils.showShort(model.getResultMessage());
                            }
                        } else {
                            // A successful reply without content shows the empty view and leaves
                            // the paging state untouched. On refresh it also finishes the refresh
                            // and clears the items.
                            if (content == null) {
                                if (refresh) {
                                    view.finishRefresh(true);
                                    items.clear();
                                    // The adapter is notified here because the branch below, which
                                    // normally does that, is skipped.
                                    adapter.notifyDataSetChanged();
                                }
                                view.showEmptyView();
                            } else {
                                if (refresh) {
                                    view.finishRefresh(true);
                                    items.clear();
                                }
                                // Example: a refresh that returns 20 items leaves 20; a following
                                // page of 5 makes 25. getList must not return null.
                                items.addAll(content.getList());
                                // Checked after appending, so an empty load-more page on a list
                                // that already has items still shows content.
                                if (items.size() == 0) {
                                    view.showEmptyView();
                                }else {
                                    adapter.notifyDataSetChanged();
                                    view.showContentView();
                                }

                                // On the last page load-more is marked as having no more data and
                                // then disabled. Otherwise it is re-enabled, which undoes any
                                // earlier disable once a refresh brings more pages back.
                                if (content.isIsLastPage()) {
                                    view.getRefreshLayout().finishLoadMoreWithNoMoreData();
                                    view.getRefreshLayout().setEnableLoadMore(false);
                                }else {
                                    view.setLoadingMore(true);
                                    view.getRefreshLayout().setEnableLoadMore(true);
                                }
                                // Passes the field's list object itself, not a copy.
                                view.showItems(items);
                            }
                        }
                    }
                });

    }

    public void markNotificationRead(String url,String notificationId) {
        // Unlike loadDetail, this passes true to the transformer and changes neither pageNum nor
        // items.
        model.markNotificationRead(url, notificationId).compose(RxHttpHelper.httpTransformer(view, true))
                .subscribe(new ErrorHandleSubscriber<Object>(errorHandler) {
                    @Override
                    public void onNext(Object o) {
                        handleResp((BaseResp) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        RxHttpHelper.handleError(e);
                    }

                    public void handleResp(BaseResp resp) {
                        // Only a success flag reaches onReadSuccess. A failure reply just toasts,
                        // and a failed request is handled in onError.
                        if (resp.isSuccess()) {
                            view.onReadSuccess();
                        } else {
                            ToastUtils.showShort(resp.getResultMessage());
                        }
                    }
                });
    }

    @Override
    public void destroy() {
        // The held objects are dropped after the base teardown. items must be non-null here
        // because it is cleared before being set to null.
        super.destroy();
        errorHandler = null;

        items.clear();
        items = null;
        adapter = null;
    }
}
