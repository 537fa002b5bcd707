/*
 * Shows the messages of one type chosen by route extras, pages them in with load-more, and lets
 * the user pick items in an edit mode and delete them. Dagger and ARouter fill the collaborators
 * before initView and initDataSafe run. initDataSafe asks the presenter for the first page, which
 * answers through showItems. The toolbar button toggles editMode. selectItem and deselectItem keep
 * selectedPositions and each item's needDelete flag in step. The delete button sends the picked
 * notification ids to the presenter, and onReadSuccess then removes those rows locally.
 */
package com.dalvevio.msp.message.mvp.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.dalvevio.msp.commonres.widget.Toolbar;
import com.dalvevio.msp.commonsdk.base.EbizBaseActivity;
import com.dalvevio.msp.commonsdk.helper.StatusBarUtil;
import com.dalvevio.msp.commonsdk.route.RouteExtraModel;
import com.dalvevio.msp.commonservice.appconfig.service.AppConfigService;
import com.dalvevio.msp.message.R;
import com.dalvevio.msp.message.R2;
import com.dalvevio.msp.message.di.component.DaggerMessageDetailComponent;
import com.dalvevio.msp.message.mvp.contract.MessageDetailContract;
import com.dalvevio.msp.message.mvp.model.entity.MessageDetailItemModel;
import com.dalvevio.msp.message.mvp.presenter.MessageDetailPresenter;
import com.dalvevio.msp.message.mvp.ui.adapter.MessagesDetailAdapter;
import com.calvatra.arms.base.DefaultAdapter;
import com.calvatra.arms.di.component.AppComponent;
import com.calvatra.arms.utils.ServiceProviderFactory;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class MessageDetailActivity extends EbizBaseActivity<MessageDetailPresenter>
        implements MessageDetailContract.View2 {

    /**
     * Query endpoint read from app config in initDataSafe; reloadDataSafe and load-more reuse it,
     * so they rely on initDataSafe having run first.
     */
    private String queryApiUrl;

    /**
     * Filled by the ARouter autowired injector from the intent's "extra"; it stays null when no
     * serialization service exists, and each use here checks for that.
     */
    RouteExtraModel routeExtra;

    RecyclerView.LayoutManager layoutManager;
    RecyclerView.ItemDecoration itemDecoration;
    MessagesDetailAdapter adapter;

    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.rv_messages)
    RecyclerView mRvMessages;
    @BindView(R2.id.tv_delete)
    public TextView mTvDelete;

    AppConfigService appConfigService;

    /**
     * Set by showItems and null until the first result arrives; the selection and delete code
     * index into it by adapter position.
     */
    private List<MessageDetailItemModel> messages;
    /**
     * Adapter positions the user has ticked, in tick order, kept in step with each item's
     * needDelete flag.
     */
    private List<Integer> selectedPositions;
    /**
     * Scratch copy used by onReadSuccess so that removals can still look rows up by their original
     * positions.
     */
    private ArrayList<MessageDetailItemModel> messagesSnapshot = new ArrayList<>();
    public boolean editMode;

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerMessageDetailComponent
                .builder()
                .appComponent(appComponent)
                .view(this)
                .build()
                .inject(this);
    }

    @Override
    public void initView() {
        super.initView();
        if (routeExtra != null) {
            mToolbar.setTitleText(routeExtra.getMessageTypeName());
            // The empty-state title is "暂无" (none yet) followed by the type name.
            mLoadingLayout.setEmptyTitle("暂无" + routeExtra.getMessageTypeName());
        }
        // The edit button stays hidden until showItems sees a non-empty list.
        mToolbar.hideRightTv();
        setupRecyclerView();
    }

    @Override
    public void initCreate(Bundle savedInstanceState) {
        StatusBarUtil.setLightStatusBar(this, true);
        super.initCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.message_activity_detail;
    }

    @Override
    protected void initDataSafe() {
        // appConfigService must already be set here; the ARouter injector fills it by route path.
        queryApiUrl = appConfigService.getAppConfig().getQueryMsgListApi();
        selectedPositions = new ArrayList<>();
        if (routeExtra != null && mPresenter != null) {
            // The load-more listener makes the same call with false instead of true.
            mPresenter.loadDetail(queryApiUrl, true, routeExtra.getMessageTypeCode());
        }
    }

    @Override
    public void reloadDataSafe() {
        if (mPresenter != null && routeExtra != null) mPresenter.loadDetail(queryApiUrl, true, routeExtra.getMessageTypeCode());
    }

    private void setupRecyclerView() {
        mRvMessages.addItemDecoration(itemDecoration);
        ServiceProviderFactory.configRecyclerView(mRvMessages, layoutManager);
        mRvMessages.setAdapter(adapter);
    }

    @Override
    public void showItems(List<MessageDetailItemModel> messages) {
        this.messages = messages;
        // Hides the edit button when there is nothing to select, so edit mode cannot start on an
        // empty list.
        if (messages.size() == 0) mToolbar.hideRightTv();
        else mToolbar.showRightTv();
    }

    @Override
    public void initListener() {
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Without routeExtra there is no type to page, so the load-more spinner is stopped
                // at once.
                if (routeExtra != null) mPresenter.loadDetail(queryApiUrl, false, routeExtra.getMessageTypeCode());
                else refreshLayout.finishLoadMore();
            }
        });

        mToolbar.setOnRightViewClickListener(new Toolbar.OnRightViewClickListener() {
            @Override
            public void onRightViewClick(View clickView, int position) {
                // Only the first right-side text view is handled; it toggles between the edit
                // label and the cancel label.
                if (position == 0) {
                    TextView mTvRightTv1=mToolbar.getRightTv1();
                    if (mTvRightTv1.getText().equals("编辑")) {
                        // Pull-to-refresh is off while in edit mode, so the list cannot be
                        // replaced while positions are being picked.
                        mRefreshLayout.setEnableRefresh(false);
                        mTvRightTv1.setText("取消");
                        editMode = true;
                        mTvDelete.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    } else {
                        mTvRightTv1.setText("编辑");
                        mRefreshLayout.setEnableRefresh(true);
                        editMode = false;
                        // Leaving edit mode disables and hides delete, and clearSelection then
                        // drops every pick and needDelete flag.
                        mTvDelete.setEnabled(false);
                        mTvDelete.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                        clearSelection();
                    }
                }
            }
        });
    }

    /**
     * Expects messages to be non-null; it resets the needDelete flag of every item, not just the
     * picked ones.
     */
    private void clearSelection() {
        selectedPositions.clear();
        for (int i = 0; i < messages.size(); i++) {
            messages.get(i).setNeedDelete(false);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setLoadingMore(boolean enabled) {
        mRefreshLayout.finishLoadMore(enabled);
    }

    @OnClick(R2.id.tv_delete)
    public void onViewClicked() {
        // Joins the picked items' notification ids with commas in tick order. For example, picks
        // at positions 2 then 0 give "id2,id0".
        StringBuilder notificationIds = new StringBuilder();
        for (int selectedPosition : selectedPositions) {
            MessageDetailItemModel message = messages.get(selectedPosition);
            if (notificationIds.length() > 0) notificationIds.append(",");
            notificationIds.append(message.getNotificationId());
        }
        timber.log.Timber.tag(TAG).d("删除IDs =%s", notificationIds.toString());
        // Deletion goes through the mark-read call with the delete endpoint; success comes back
        // through onReadSuccess.
        mPresenter.markNotificationRead(appConfigService.getAppConfig().getDeleteMsgApi(), notificationIds.toString());
    }

    @Override
    public void onReadSuccess() {
        ToastUtils.showShort("删除消息成功");
        //先拷贝数据
        messagesSnapshot.clear();
        // Removing by object from the copy keeps each stored position pointing at the row it had
        // before any removal. For example, picks 1 and 3 in [a,b,c,d] remove b and then d, leaving
        // [a,c]. Removing by index from the shrinking list would shift the later rows.
        messagesSnapshot.addAll(messages);
        //清除数据
        for (int selectedPosition : selectedPositions) {
            messages.remove(messagesSnapshot.get(selectedPosition));
        }
        selectedPositions.clear();

        mToolbar.getRightTv1().setText("编辑");
        mRefreshLayout.setEnableRefresh(true);
        editMode = false;
        mTvDelete.setEnabled(false);
        mTvDelete.setVisibility(View.GONE);
        // selectedPositions is already empty here, so clearSelection only resets the flags of the
        // remaining items.
        clearSelection();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Hands the RecyclerView to DefaultAdapter.recycle before the base teardown runs.
        DefaultAdapter.recycle(mRvMessages);
        super.onDestroy();
    }

    public void selectItem(Integer position) {
        selectedPositions.add(position);
        messages.get(position).setNeedDelete(true);
        updateDeleteButton();
    }

    public void deselectItem(Integer position) {
        // position is an Integer, so List.remove(Object) removes that value rather than the
        // element at that index; an int here would remove by index instead.
        selectedPositions.remove(position);
        messages.get(position).setNeedDelete(false);
        updateDeleteButton();
    }

    public void updateDeleteButton() {
        // Delete is enabled only while at least one item is picked.
        mTvDelete.setEnabled(selectedPositions.size() != 0);
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

}
