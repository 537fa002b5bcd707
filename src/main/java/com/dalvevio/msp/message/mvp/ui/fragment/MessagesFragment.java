package com.dalvevio.msp.message.mvp.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;

import com.blankj.utilcode.util.ToastUtils;
import com.dalvevio.msp.commonres.widget.Toolbar;
import com.dalvevio.msp.commonsdk.base.EbizBaseFragment;
import com.dalvevio.msp.commonsdk.route.RouteExtraModel;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonservice.appconfig.service.AppConfigService;
import com.dalvevio.msp.message.R;
import com.dalvevio.msp.message.R2;
import com.dalvevio.msp.message.di.component.DaggerMessagesFragmentComponent;
import com.dalvevio.msp.message.mvp.contract.MessagesContract;
import com.dalvevio.msp.message.mvp.model.entity.MarkModel;
import com.dalvevio.msp.message.mvp.model.entity.MessageListModel;
import com.dalvevio.msp.message.mvp.presenter.MessagesFragmentPresenter;
import com.dalvevio.msp.message.mvp.ui.adapter.MessagesAdapter;
import com.calvatra.arms.di.component.AppComponent;
import com.calvatra.arms.utils.ServiceProviderFactory;
import com.calvatra.arms.base.DefaultAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists message categories with their unread counts. A row's swipe action marks that category
 * read, and the toolbar's first right button marks every listed category read.
 */
public class MessagesFragment extends EbizBaseFragment<MessagesFragmentPresenter> implements MessagesContract.View2 {

    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.rv_messages)
    RecyclerView mRvMessages;
    AppConfigService appConfigService;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.ItemDecoration itemDecoration;
    DefaultAdapter<MessageListModel> adapter;
    private List<MessageListModel> messages;

    @Override
    public void setupComponent(AppComponent appComponent) {
        // fills the @Autowired app config service (no fragment callback does)
        ARouter.getInstance().inject(this);
        DaggerMessagesFragmentComponent //如找不到该类,请编译一下项目
                .builder()
                .appComponent(appComponent)
                .view(this)
                .build()
                .injectFragment(this);
    }

    @Override
    public void initView() {
        super.initView();
        mToolbar.setRightBtnVisibility(false);
        refreshLayout.setEnableRefresh(true);
        initMessageList();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The injected adapter must be a MessagesAdapter, or this cast throws.
        MessagesAdapter messagesAdapter = (MessagesAdapter) adapter;
        messagesAdapter.setOnDeleteMenuClickListener(new MessagesAdapter.OnDeleteMenuClickListener() {
            @Override
            public void onDeleteClick(int position, MessageListModel item) {
                // With no unread messages there is nothing to mark, so only the swipe menu is
                // closed and no request is sent.
                if (item.getCount() == 0) {
                    ToastUtils.showShort("无未读消息");
                    messagesAdapter.closeOpenedMenu();
                    return;
                }
                // The request holds just this row's type code and name.
                List<MarkModel> messageTypeCodes = new ArrayList<>();
                messageTypeCodes.add(new MarkModel(item.getMessageTypeCode(), item.getMessageTypeName()));
                mPresenter.markMessagesRead(appConfigService.getAppConfig(), messageTypeCodes);
            }

            @Override
            public void onItemClick(MessageListModel message) {
                // A row without a type code is not opened, because the detail screen is keyed by
                // that code.
                if (TextUtils.isEmpty(message.getMessageTypeCode())) {
                    return;
                }
                RouteExtraModel extra = new RouteExtraModel();
                extra.setMessageTypeCode(message.getMessageTypeCode());
                extra.setMessageTypeName(message.getMessageTypeName());
                RouteManager.getInstance().navigation("/message/MessageDetailActivity", extra);
                // Categories already at zero unread send no mark-read request.
                if (message.getCount() != 0) {
                    markAsRead(message);
                }
            }
        });
        mToolbar.setOnRightViewClickListener(new Toolbar.OnRightViewClickListener() {
            @Override
            public void onRightViewClick(View view, int index) {
                // The button does nothing until showMessages has stored a list.
                if (messages == null) {
                    return;
                }
                // Only the first right button is handled. Other indices are ignored.
                if (index == 0) {
                    List<MarkModel> markModels = new ArrayList<>();
                    for (MessageListModel message : messages) {
                        markModels.add(new MarkModel(message.getMessageTypeCode(), message.getMessageTypeName()));
                    }
                    mPresenter.markMessagesRead(appConfigService.getAppConfig(), markModels);
                }
            }
        });
    }

    @Override
    public void loadDataSafe() {
        // Skipped while the presenter has not been injected.
        if (mPresenter != null) {
            mPresenter.loadMessages(appConfigService.getAppConfig(), true);
        }
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        if (mPresenter != null) {
            mPresenter.loadMessages(appConfigService.getAppConfig(), true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadDataSafe();
    }

    @Override
    public void setLoadingMore(boolean loadingMore) {
        // The loading-more callback decides whether the toolbar's right button is shown.
        mToolbar.setRightBtnVisibility(loadingMore);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.message_fragment_list;
    }

    /**
     * layoutManager, itemDecoration and adapter must already be assigned through
     * FragmentFieldSetters when initView calls this, or null reaches the RecyclerView.
     */
    private void initMessageList() {
        mRvMessages.addItemDecoration(itemDecoration);
        ServiceProviderFactory.configRecyclerView(mRvMessages, layoutManager);
        mRvMessages.setAdapter(adapter);
    }

    private void markAsRead(final MessageListModel model) {
        // The request goes out one second after navigating. The presenter is checked when the
        // runnable fires, because the view may be gone by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPresenter != null) {
                    //发送已读
                    List<MarkModel> messageTypeCodes = new ArrayList<>();
                    messageTypeCodes.add(new MarkModel(model.getMessageTypeCode(), model.getMessageTypeName()));

                    mPresenter.markMessagesRead(appConfigService.getAppConfig(), messageTypeCodes);
                }
            }
        }, 1000);
    }


    @Override
    public void showErrorView(Throwable ex) {
        super.showErrorView(ex);
        // The mark-all text is shown only with content. It is hidden in the error and empty
        // states.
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
    public Activity getHostActivity() {
        return super.getActivity();
    }

    @Override
    public void showMessages(List<MessageListModel> messages) {
        // Kept only for the mark-all action. This method does not touch the adapter.
        this.messages = messages;
    }

    @Override
    public void onDestroyView() {
        // Holders are released before the base class tears the view down.
        DefaultAdapter.releaseAllHolder(mRvMessages);
        super.onDestroyView();
    }
}
