/*
 * Base activity for presenter-driven screens that first checks the app's init state, then wires
 * optional views found by id name: a LoadingLayout with an optional skeleton, a SmartRefreshLayout
 * and a cancellable ProgressHUD. Subclasses supply initDataSafe and reloadDataSafe. Exceptions
 * from either become the error view, and both the reload button and pull-to-refresh go through
 * reloadData. A connectivity broadcast receiver is registered in initData and unregistered in
 * onDestroy. EventBus messages on the main thread drive a shared network-error dialog and the
 * foreground and background hooks, and the floating window is attached between onStart and onStop.
 */
package com.dalvevio.msp.commonsdk.base;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvevio.msp.commonres.loadinglayout.LoadingLayout;
import com.dalvevio.msp.commonres.loadinglayout.ProgressHUD;
import com.dalvevio.msp.commonsdk.core.NetWorkStateReceiver;
import com.dalvevio.msp.commonsdk.event.EventMessage;
import com.dalvevio.msp.commonsdk.helper.AppStateHelper;
import com.dalvevio.msp.commonsdk.helper.RxHttpHelper;
import com.dalvevio.msp.commonsdk.mvp.ui.dialog.CommonDialog;
import com.dalvevio.msp.commonsdk.route.RouteExtraModel;
import com.dalvevio.msp.commonsdk.wdiget.floatwindow.FloatWindowManager;
import com.calvatra.arms.base.BaseActivity;
import com.calvatra.arms.mvp.BasePresenter;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.bugly.crashreport.CrashReport;

import logging.core.Logger;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.jessyan.autosize.AutoSizeCompat;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class EbizBaseActivity<P extends BasePresenter> extends BaseActivity<P> implements EbizLoadingView {


    /**
     * 侧滑返回
     */
    public SwipeBackLayout mSwipeBackLayout;
    /***
     * 整个界面加载视图
     */
    public LoadingLayout mLoadingLayout;
    /**
     * 加载圈
     */
    public ProgressHUD mProgressHUD;
    /**
     * 网络改变监听类
     */
    private NetWorkStateReceiver mNetWorkStateReceiver;
    /**
     * 刷新布局控件
     */
    public SmartRefreshLayout mRefreshLayout;

    /**
     * 骨架屏
     */
    public SkeletonScreen mSkeletonScreen;

    @Override
    public void initCreate(Bundle savedInstanceState) {
        //状态不为1时重启app
        if (AppStateHelper.getInstance().getInitState() != 1) {
            // When the state is not 1, the launcher is restarted and this activity finishes before
            // ARouter injection or the parent's initCreate run, so no subclass setup happens.
            reInitApp();
            finish();
            return;
        }
        // Injection runs before super.initCreate so injected fields are already set when the
        // parent's creation continues.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().inject(this);
        super.initCreate(savedInstanceState);
    }

    public void reInitApp() {
        try {
            Logger.tag(TAG).log("重新初始化启动界面");
            Intent intent;
            // The launch intent of this package is started with NEW_TASK plus CLEAR_TASK, which
            // replaces the whole task. Any exception here is only printed.
            intent = getPackageManager()
                    .getLaunchIntentForPackage(getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        // Swipe-back is enabled first and then limited to the left edge.
        setSwipeBackEnable(true);
        mSwipeBackLayout = getSwipeBackLayout();
        mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        // Each lookup returns early when the layout lacks the id, leaving its field null; every
        // show and hide method checks for null, so screens without these views still work.
        initLoadingLayout();
        initProgressHUD();
        initRefreshLayout();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The receiver is kept in a field so onDestroy can unregister it. When
        // needNetworkStateReceiver returns false, registration is skipped and the field stays
        // null.
        if (needNetworkStateReceiver()) {
            //获取网络变化广播
            mNetWorkStateReceiver = new NetWorkStateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(mNetWorkStateReceiver, filter);
        }

        // An exception from initDataSafe is reported to Bugly with postCatchedException and then
        // shown through showErrorView, so a failing first load shows the error state instead of
        // crashing.
        try {
            initDataSafe();
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            showErrorView(e);
        }

    }

    /**
     * 初始化加载圈队话框
     */
    private void initProgressHUD() {
        // Cancelling the HUD clears the presenter's disposables; with no presenter, cancelling
        // only closes the HUD.
        mProgressHUD = new ProgressHUD(this).builder()
                .setProgressCancelable(true)
                .setOnProgressCancelListener(dialog -> {
                    if (mPresenter != null) {
                        mPresenter.clearDisposables();
                    }
                });
    }

    /**
     * 初始化整个界面的加载对象
     */
    public void initLoadingLayout() {
        // The id is resolved by name at run time, so any layout holding a view with id
        // loading_layout gets this state handling.
        int loadingLayoutId = getResources().getIdentifier("loading_layout",
                "id", getPackageName());
        if (findViewById(loadingLayoutId) == null) {
            return;
        }

        mLoadingLayout = findViewById(loadingLayoutId);
        // 加载中
        mLoadingLayout.setStatus(4);
        // Reload first returns the skeleton and the loading state, then calls reloadData, which
        // turns exceptions into the error view.
        mLoadingLayout.setOnReloadListener(v -> {
            showLoadingView();
            reloadData();
        });

        // A skeleton id of 0 means none. Otherwise the skeleton is bound inside the loading
        // layout's root view and shown at once, until showContentView or showErrorView hides it.
        if (getSkeletonLayoutId() != 0) {
            // 创建骨架屏对象(骨架屏位于LoadingLayout内部)
            mSkeletonScreen = Skeleton.bind(mLoadingLayout.getLoadingRootView())
                    .load(getSkeletonLayoutId())//指定骨架屏指定的view
                    .shimmer(false)
                    .show();
        }

    }

    /**
     * 初始化刷新布局
     */
    private void initRefreshLayout() {
        // The lookup uses the exact name refresh_Layout, capital L included.
        int refreshLayoutId = getResources().getIdentifier("refresh_Layout", "id", getPackageName());
        if (findViewById(refreshLayoutId) == null) {
            return;
        }

        //刷新布局
        mRefreshLayout = findViewById(refreshLayoutId);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh shares the reload path but does not switch the loading layout
                // back to its loading state.
                reloadData();
            }
        });
    }

    private void reloadData() {
        try {
            reloadDataSafe();
        } catch (Exception e) {
            showErrorView(e);
        }
    }

    public void showLoadingView() {
        if (mSkeletonScreen != null) {
            mSkeletonScreen.show();
        }

        if (mLoadingLayout != null) {
            // 加载中
            mLoadingLayout.setStatus(4);
        }
    }

    @Override
    public void showContentView() {
        if (mSkeletonScreen != null) {
            mSkeletonScreen.hide();
        }

        if (mLoadingLayout != null) {
            // 加载成功
            mLoadingLayout.setStatus(0);
        }
    }

    @Override
    public void showErrorView(Throwable error) {
        if (mSkeletonScreen != null) {
            mSkeletonScreen.hide();
        }

        if (mLoadingLayout != null) {
            // 加载失败
            mLoadingLayout.setStatus(2);
            // The text comes from RxHttpHelper.getErrorMessage. Without a loading layout, the same
            // text is shown as a short toast so the failure stays visible.
            mLoadingLayout.setErrorText(RxHttpHelper.getErrorMessage(error));
        } else {
            ToastUtils.showShort(RxHttpHelper.getErrorMessage(error));
        }
    }

    @Override
    public void showEmptyView() {
        if (mLoadingLayout != null) {
            // 数据为空
            mLoadingLayout.setStatus(1);
        }
    }

    @Override
    public void showLoading() {
        // The isShowing checks make repeated showLoading or hideLoading calls do nothing extra.
        if (mProgressHUD != null && !mProgressHUD.isShowing()) {
            mProgressHUD.show();
        }
    }

    @Override
    public void hideLoading() {
        if (mProgressHUD != null && mProgressHUD.isShowing()) {
            mProgressHUD.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The receiver field is nulled after unregistering so a later pass cannot unregister it
        // twice.
        if (mNetWorkStateReceiver != null) {
            unregisterReceiver(mNetWorkStateReceiver);
            mNetWorkStateReceiver = null;
        }

        if (mProgressHUD != null) {
            mProgressHUD.dismiss();
            mProgressHUD = null;
        }

        if (mNetDialog != null && mNetDialog.isShowing()) {
            mNetDialog.dismiss();
        }
    }

    /***
     * 刷新加载状态
     */
    @Override
    public void finishRefresh(boolean success) {
        if (mRefreshLayout != null) {
            // The header's finish is delayed by 1000 ms and reports success or failure. Nothing
            // happens without a refresh layout.
            mRefreshLayout.finishRefresh(1000, success);
        }

    }


    /**
     * 网络状态改变事件处理
     *
     * @param busEvent 数据改变事件
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkEvent(EventMessage busEvent) {
        if (busEvent.getCode() == 10007) {
            // For code 10007 the payload must be a Boolean connection flag; any other payload
            // makes the cast throw.
            handleNetState((boolean) busEvent.getData());
        } else if (busEvent.getCode() == 10025) {
            //监听是否回到前台
            onChangedToForeground();
        } else if (busEvent.getCode() == 10026) {
            //监听是否回到后台
            onChangedToBackground();
        }
    }

    /***
     * 回到前台
     */
    public void onChangedToForeground() {

    }

    /***
     * 回到后台
     */
    public void onChangedToBackground() {

    }


    /**
     * Built lazily on the first disconnect and reused, so repeated events show at most one dialog.
     */
    private CommonDialog mNetDialog;

    private void handleNetState(boolean isNetConnected) {
        // Only the activity whose TAG equals the top activity's simple class name shows the
        // dialog. A connected event, or a disconnect seen by a non-top activity, closes an open
        // dialog instead.
        if (!isNetConnected && TAG.equals(ActivityUtils.getTopActivity().getClass().getSimpleName())) {
            //做统一网络异常提醒
            if (mNetDialog == null) {
                mNetDialog = new CommonDialog.Builder(this).setTitle("提示")
                        .setMessage("网络异常请重试").setNegativeButton("我知道了", (dialog, which) -> {
                            dialog.dismiss();
                        }).setPositiveButton("重试", (dialog, which) -> {
                            // Retry closes the dialog, waits 500 ms, then re-checks
                            // NetworkUtils.isConnected and re-enters this method, so a device that
                            // is still offline sees the dialog again.
                            dialog.dismiss();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    handleNetState(NetworkUtils.isConnected());
                                }
                            }, 500);
                        }).create();
            }
            if (!mNetDialog.isShowing()) {
                mNetDialog.show();
            }
        } else {
            if (mNetDialog != null && mNetDialog.isShowing()) {
                mNetDialog.dismiss();
            }
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Resources getResources() {
        // Every getResources call, including the id lookups above, re-applies AutoSize's global
        // density before returning.
        customResources(super.getResources());
        return super.getResources();
    }


    /**
     * 重置Density
     */
    public void customResources(final Resources resources) {
        // runOnUiThread runs the conversion at once on the UI thread and posts it from any other
        // thread.
        runOnUiThread(() -> {
            AutoSizeCompat.autoConvertDensityOfGlobal(resources);
        });
    }

    /**
     * 是否需要监听网络状态变化
     *
     * @return 默认true
     */
    protected boolean needNetworkStateReceiver() {
        return true;
    }

    /**
     * 重新加载数据
     */
    public void reloadDataSafe() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The floating window is attached to this activity only between onStart and onStop.
        FloatWindowManager.getInstance().attach(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FloatWindowManager.getInstance().detach(this);
    }

    /**
     * Called once from initData, where exceptions are caught, reported and shown.
     */
    protected abstract void initDataSafe();

    /**
     * 获取骨架图资源ID
     */
    protected int getSkeletonLayoutId() {
        // 0 means no skeleton, whereas the fragment base uses -1 for the same meaning.
        return 0;
    }

    public RouteExtraModel getRouteExtra() {
        return null;
    }

    public boolean isGetInstalledAppsShowLoading(){
        return false;
    }
}
