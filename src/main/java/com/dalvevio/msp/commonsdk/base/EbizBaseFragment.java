/*
 * Base lazy-loading fragment that looks up optional views in its own view by id name:
 * loading_layout, refresh_Layout and a view_skeleton holder. It also builds a cancellable
 * ProgressHUD. initData marks the fragment loaded and calls onFirstVisible. The reload button and
 * pull-to-refresh both call the abstract loadDataSafe through reloadData, which turns exceptions
 * into the error view. The HUD and skeleton are released in onDestroyView so a recreated view
 * builds fresh ones.
 */
package com.dalvevio.msp.commonsdk.base;

import android.os.Bundle;
import android.view.View;

import com.dalvevio.msp.commonres.loadinglayout.LoadingLayout;
import com.dalvevio.msp.commonres.loadinglayout.ProgressHUD;
import com.dalvevio.msp.commonres.widget.Toolbar;
import com.dalvevio.msp.commonsdk.R;
import com.dalvevio.msp.commonsdk.helper.RxHttpHelper;
import com.dalvevio.msp.commonsdk.route.RouteExtraModel;
import com.calvatra.arms.base.BaseLazyLoadFragment;
import com.calvatra.arms.mvp.BasePresenter;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public abstract class EbizBaseFragment<P extends BasePresenter> extends BaseLazyLoadFragment<P> implements EbizLoadingView {


    /**
     * Set to true in initData just before onFirstVisible, so it stays true even if that call
     * throws. Nothing here resets it.
     */
    public boolean loaded;
    /**
     * 整个界面加载视图
     */
    public LoadingLayout loadingLayout;
    /**
     * 加载圈
     */
    public ProgressHUD progressHUD;
    /**
     * 刷新布局控件
     */
    public SmartRefreshLayout refreshLayout;
    /**
     * 骨架屏
     */
    public SkeletonScreen skeletonScreen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void initView() {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().inject(this); // @Autowired services and extras, as activities get them
        // These lookups need getView, so a fragment without a view keeps every optional field
        // null.
        initLoadingLayout();
        initProgressHUD();
        initRefreshLayout();
        initSkeletonScreen();
    }

    /**
     * Hook for the first load, empty by default. If it throws, the stack trace is printed and the
     * error view is shown.
     */
    protected void onFirstVisible() {
    }

    @Override
    public void initData() {
        try {
            loaded = true;
            onFirstVisible();
        } catch (Exception e) {
            e.printStackTrace();
            showErrorView(e);
        }
    }

    @Override
    public void onUserVisible() {

    }


    /**
     * 初始化加载圈队话框
     */
    private void initProgressHUD() {
        progressHUD = new ProgressHUD(mContext)
                .builder()
                .setProgressCancelable(true)
                .setOnProgressCancelListener(dialog -> {
                    if (mPresenter != null) {
                        mPresenter.clearDisposables();
                    }
                });
    }

    private void initLoadingLayout() {
        View view = getView();
        int loadingLayoutId = getResources().getIdentifier("loading_layout", "id", mContext.getPackageName());

        if (view == null || view.findViewById(loadingLayoutId) == null) {
            return;
        }

        loadingLayout = view.findViewById(loadingLayoutId);
        // 加载中
        loadingLayout.setStatus(4);
        // Reload returns to the loading state first, then runs loadDataSafe through reloadData.
        loadingLayout.setOnReloadListener(v -> {
            showLoadingView();
            reloadData();
        });
    }

    private void initRefreshLayout() {
        View view = getView();
        int refreshLayoutId = getResources().getIdentifier("refresh_Layout", "id", mContext.getPackageName());
        if (view == null || view.findViewById(refreshLayoutId) == null) {
            return;
        }
        //刷新布局
        refreshLayout = view.findViewById(refreshLayoutId);
        // Pull-to-refresh calls the same reload path without switching the loading layout to
        // loading.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                reloadData();
            }
        });
    }

    public void initSkeletonScreen() {
        View view = getView();
        // The skeleton binds to a view with id name view_skeleton, not to the loading layout, and
        // only when getSkeletonLayoutId is not -1.
        int viewSkeletonHolderId = getResources().getIdentifier("view_skeleton", "id", mContext.getPackageName());
        if (view == null || view.findViewById(viewSkeletonHolderId) == null) {
            return;
        }

        View viewSkeletonHolder = view.findViewById(viewSkeletonHolderId);
        // The null check keeps at most one skeleton per view; onDestroyView clears it so a new
        // view can bind again.
        if (skeletonScreen == null && getSkeletonLayoutId() != -1) {
            skeletonScreen = Skeleton.bind(viewSkeletonHolder)
                    .load(getSkeletonLayoutId())//指定骨架屏指定的view
                    .shimmer(false)
                    .angle(15)
                    .duration(800)
                    .color(R.color.white)
                    .show();
        }

    }

    public abstract void loadDataSafe();

    protected void reloadData() {
        try {
            loadDataSafe();
        } catch (Exception e) {
            showErrorView(e);
        }
    }

    /**
     * Only the loading layout changes; the skeleton is neither shown nor hidden by the state
     * methods.
     */
    public void showLoadingView() {
        if (loadingLayout != null) {
            // 加载中
            loadingLayout.setStatus(4);
        }
    }

    @Override
    public void showContentView() {
        if (loadingLayout != null) {
            // 加载成功
            loadingLayout.setStatus(0);
        }
    }

    @Override
    public void showErrorView(Throwable error) {
        // Without a loading layout the error is dropped, with no toast fallback.
        if (loadingLayout != null) {
            // 加载失败
            loadingLayout.setStatus(2);
            loadingLayout.setErrorText(RxHttpHelper.getErrorMessage(error));
        }
    }

    @Override
    public void showEmptyView() {
        if (loadingLayout != null) {
            // 数据为空
            loadingLayout.setStatus(1);
        }
    }

    @Override
    public void showLoading() {
        if (progressHUD != null && !progressHUD.isShowing()) {
            progressHUD.show();
        }
    }

    @Override
    public void hideLoading() {
        if (progressHUD != null && progressHUD.isShowing()) {
            progressHUD.dismiss();
        }
    }


    /**
     * 获取骨架图资源ID
     */
    public int getSkeletonLayoutId() {
        // -1 means no skeleton, so initSkeletonScreen binds nothing.
        return -1;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (progressHUD != null) {
            progressHUD.dismiss();
        }

        progressHUD = null;
        // Nulled so a recreated view binds its own skeleton.
        skeletonScreen = null;
    }

    @Override
    public void finishRefresh(boolean success) {
        // isShown is false if this view or any ancestor is not visible, and then the refresh is
        // left running. Otherwise it finishes after a 1000 ms delay.
        if (refreshLayout != null && refreshLayout.isShown()) {
            refreshLayout.finishRefresh(1000, success);
        }
    }

    public RouteExtraModel getRouteExtra() {
        return null;
    }

    public Toolbar getToolbar() {
        return null;
    }
}
