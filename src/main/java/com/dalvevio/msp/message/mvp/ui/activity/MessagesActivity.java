/*
 * Lists message categories with their unread counts. It reloads them on every resume and clears
 * the app's posted notifications there. Dagger and ARouter fill the adapter, the layout objects
 * and the config service. The presenter loads through loadMessages and answers through
 * showMessages and the show*View callbacks. Tapping a category opens its detail screen and, if it
 * has unread items, marks it read a second later. The adapter's delete menu marks one category
 * read, and the toolbar button marks all of them.
 */
package com.dalvevio.msp.message.mvp.ui.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.dalvevio.msp.commonres.widget.Toolbar;
import com.dalvevio.msp.commonsdk.base.EbizBaseActivity;
import com.dalvevio.msp.commonsdk.helper.StatusBarUtil;
import com.dalvevio.msp.commonsdk.route.RouteExtraModel;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonservice.appconfig.service.AppConfigService;
import com.dalvevio.msp.message.R;
import com.dalvevio.msp.message.R2;
import com.dalvevio.msp.message.di.component.DaggerMessagesComponent;
import com.dalvevio.msp.message.mvp.contract.MessagesContract;
import com.dalvevio.msp.message.mvp.model.entity.MarkModel;
import com.dalvevio.msp.message.mvp.model.entity.MessageListModel;
import com.dalvevio.msp.message.mvp.presenter.MessagesPresenter;
import com.dalvevio.msp.message.mvp.ui.adapter.MessagesAdapter;
import com.calvatra.arms.base.DefaultAdapter;
import com.calvatra.arms.di.component.AppComponent;
import com.calvatra.arms.utils.ServiceProviderFactory;

import java.util.ArrayList;
import java.util.List;

public class MessagesActivity extends EbizBaseActivity<MessagesPresenter>
        implements MessagesContract.View2 {

    RecyclerView.LayoutManager layoutManager;
    RecyclerView.ItemDecoration itemDecoration;
    DefaultAdapter<MessageListModel> adapter;

    AppConfigService appConfigService;

    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.rv_messages)
    RecyclerView mRvMessages;

    /**
     * Last list passed to showMessages; it is null until then, which the toolbar handler checks
     * before marking all read.
     */
    private List<MessageListModel> messages;

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerMessagesComponent
                .builder()
                .appComponent(appComponent)
                .view(this)
                .build()
                .inject(this);
    }

    @Override
    public void initCreate(Bundle savedInstanceState) {
        StatusBarUtil.setLightStatusBar(this, true);
        super.initCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.message_activity_list;
    }

    @Override
    public void initView() {
        super.initView();
        // The toolbar's right button starts hidden; setLoadingMore toggles it later.
        mToolbar.setRightBtnVisibility(false);
        mRefreshLayout.setEnableRefresh(true);
        setupRecyclerView();
    }

    @Override
    protected void initDataSafe() {
        // appConfigService must already be set by the ARouter injector; reloadDataSafe repeats the
        // same call.
        if (mPresenter != null) mPresenter.loadMessages(appConfigService.getAppConfig(), true);
    }

    @Override
    public void reloadDataSafe() {
        if(mPresenter!=null) mPresenter.loadMessages(appConfigService.getAppConfig(), true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads on each resume, so the counts reflect messages read while the detail screen was
        // open.
        reloadDataSafe();

        // NotificationManager.cancelAll removes every notification this app has posted; the guard
        // limits it to API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancelAll();
            timber.log.Timber.d("消除桌面应用角标");
        }
    }

    private void setupRecyclerView() {
        mRvMessages.addItemDecoration(itemDecoration);
        ServiceProviderFactory.configRecyclerView(mRvMessages, layoutManager);
        mRvMessages.setAdapter(adapter);
    }

    @Override
    public void showMessages(List<MessageListModel> messages) {
        this.messages = messages;
    }

    @Override
    public void initListener() {
        // The cast assumes the injected adapter is a MessagesAdapter; any other DefaultAdapter
        // throws ClassCastException here.
        MessagesAdapter messagesAdapter = (MessagesAdapter) adapter;
        messagesAdapter.setOnDeleteMenuClickListener(new MessagesAdapter.OnDeleteMenuClickListener() {
            @Override
            public void onDeleteClick(int position, MessageListModel item) {
                // A zero count means there is nothing to mark, so no request is sent and the open
                // menu is closed instead.
                if (item.getCount() == 0) {
                    ToastUtils.showShort("无未读消息");

                    messagesAdapter.closeOpenedMenu();
                } else {
                    // The presenter takes a list, so a single category is wrapped as a one-item
                    // list of its code and name.
                    List<MarkModel> items = new ArrayList<>();
                    items.add(new MarkModel(item.getMessageTypeCode(), item.getMessageTypeName()));
                    mPresenter.markMessagesRead(appConfigService.getAppConfig(), items);
                }
            }

            @Override
            public void onItemClick(MessageListModel item) {
                // Items with an empty type code open nothing and are not marked.
                if (!TextUtils.isEmpty(item.getMessageTypeCode())) {
                    RouteExtraModel routeExtra = new RouteExtraModel();
                    routeExtra.setMessageTypeCode(item.getMessageTypeCode());
                    routeExtra.setMessageTypeName(item.getMessageTypeName());
                    RouteManager.getInstance().navigation("/message/MessageDetailActivity", routeExtra);

                    // Only categories with unread messages are marked, after navigation has
                    // started.
                    if (item.getCount() != 0) {
                        markMessageRead(item);
                    }
                }
            }
        });

        mToolbar.setOnRightViewClickListener(new Toolbar.OnRightViewClickListener() {
            @Override
            public void onRightViewClick(View clickView, int position) {
                // Before the first load result there is nothing to mark.
                if (messages == null) return;
                if (position == 0) {
                    List<MarkModel> items = new ArrayList<>();
                    // Every listed category is sent, including ones with a zero unread count.
                    for (MessageListModel item : messages) items.add(new MarkModel(item.getMessageTypeCode(), item.getMessageTypeName()));
                    mPresenter.markMessagesRead(appConfigService.getAppConfig(), items);
                }
            }
        });
    }

    /**
     * Posts to a new Handler bound to the current thread's looper. The runnable checks mPresenter
     * again because it fires a second after the tap.
     */
    private void markMessageRead(MessageListModel message) {
        //延迟一秒后将该类消息标记为已读
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPresenter != null) {
                    List<MarkModel> items = new ArrayList<>();
                    items.add(new MarkModel(message.getMessageTypeCode(), message.getMessageTypeName()));
                    mPresenter.markMessagesRead(appConfigService.getAppConfig(), items);
                }
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        DefaultAdapter.recycle(mRvMessages);
        super.onDestroy();
    }

    @Override
    public void setLoadingMore(boolean loading) {
        // Uses the load-more flag to show or hide the toolbar's right button.
        mToolbar.setRightBtnVisibility(loading);
    }

    @Override
    public void showErrorView(Throwable e) {
        super.showErrorView(e);
        // The mark-all text is hidden in the error and empty states and shown only with content,
        // so it is never offered over an empty list.
        mToolbar.getRightTv1().setVisibility(View.GONE);
    }

    @Override
    public void showContentView() {
        super.showContentView();
        mToolbar.getRightTv1().setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmptyView() {
        super.showEmptyView();
        mToolbar.getRightTv1().setVisibility(View.GONE);
    }

    @Override
    public Activity getActivity() {
        // Gives callers of the View2 interface this activity itself.
        return this;
    }
}
