/*
 * Base dialog fragment that shows loading, content, empty and error states through an optional
 * LoadingLayout found by the id name loading_layout, plus a cancellable ProgressHUD. initData runs
 * initDataSafe once, and the reload button runs loadData through loadDataSafe. Both are wrapped so
 * exceptions become the error view. Unlike the activity base, there is no toast when the loading
 * layout is missing, and finishRefresh does nothing.
 */
package com.dalvevio.msp.commonsdk.base;

import android.view.View;

import com.dalvevio.msp.commonres.loadinglayout.LoadingLayout;
import com.dalvevio.msp.commonres.loadinglayout.ProgressHUD;
import com.dalvevio.msp.commonsdk.helper.RxHttpHelper;
import com.calvatra.arms.base.BaseDialogFragment;
import com.calvatra.arms.mvp.BasePresenter;

import logging.core.Logger;

public abstract class EbizBaseDialogFragment<P extends BasePresenter>
        extends BaseDialogFragment<P> implements EbizLoadingView {

    private LoadingLayout loadingLayout;
    public ProgressHUD progressHUD;

    public abstract void loadData();

    protected abstract void initDataSafe();

    @Override
    public void initView() {
        initLoadingLayout();
        // Cancelling the HUD clears the presenter's disposables when a presenter exists.
        progressHUD = new ProgressHUD(mContext)
                .builder()
                .setProgressCancelable(true)
                .setOnProgressCancelListener(dialog -> {
                    if (mPresenter != null) {
                        mPresenter.clearDisposables();
                    }
                });
    }

    @Override
    public void initData() {
        try {
            initDataSafe();
        } catch (Exception e) {
            showErrorView(e);
        }
    }

    private void initLoadingLayout() {
        // getView is null until the fragment's view exists. In that case the loading layout stays
        // null and every state method does nothing.
        View view = getView();
        int loadingLayoutId = getResources().getIdentifier("loading_layout", "id", mContext.getPackageName());

        Logger.log("loadingLayoutId=   " + loadingLayoutId);
        if (view == null || view.findViewById(loadingLayoutId) == null) {
            return;
        }

        loadingLayout = view.findViewById(loadingLayoutId);
        // 加载中
        loadingLayout.setStatus(4);
        // Reload switches to the loading state first, then calls loadData through the exception
        // wrapper.
        loadingLayout.setOnReloadListener(v -> {
            showLoadingView();
            loadDataSafe();
        });
    }


    protected void loadDataSafe() {
        try {
            loadData();
        } catch (Exception e) {
            showErrorView(e);
        }
    }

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
        // Without a loading layout the error is dropped silently.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (progressHUD != null) {
            progressHUD.dismiss();
        }

        // The HUD is dropped with the view, so showLoading does nothing until initView builds a
        // new one.
        progressHUD = null;
    }

    @Override
    public void finishRefresh(boolean Success) {

    }
}
