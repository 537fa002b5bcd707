/*
 * Sets up a dialog fragment once its view exists. onViewCreated binds the views and then calls the
 * hooks in a fixed order: route injection, four component hooks that all get the same
 * AppComponent, the window hook (only when a dialog exists), then view, listener and data set-up.
 * onResume calls onFirstVisible once per instance. The view binding and the event bus registration
 * last until onDestroyView, and the presenter is destroyed in onDestroy.
 */
package com.calvatra.arms.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.calvatra.arms.di.component.AppComponent;
import com.calvatra.arms.integration.EventBus2;
import com.calvatra.arms.mvp.BasePresenter;
import com.calvatra.arms.utils.ServiceProviderFactory;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Dialog fragment base: inflates and binds the layout, then runs injectRoute, the component
 * set-up, initWindow, initView, initListener and initData. The set-up hooks carry the names the
 * dialogs override.
 */
public abstract class BaseDialogFragment<P extends BasePresenter> extends DialogFragment {
    protected final String TAG = this.getClass().getSimpleName();
    /**
     * mContext and context hold the same value, set in onAttach; both are null before the fragment
     * is attached.
     */
    protected Context mContext;
    protected Context context;
    protected P mPresenter;
    /** Handed in with setData before the dialog is shown. */
    protected Object data;
    private Unbinder mUnbinder;
    /**
     * Never reset, not even in onDestroyView, so a recreated view does not trigger onFirstVisible
     * again.
     */
    private boolean firstVisible = true;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mContext = context;
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A subclass must override getLayoutId or getLayout; the default 0 names no layout
        // resource.
        return inflater.inflate(getLayoutId(savedInstanceState), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes before every hook, so the bound views are ready in initView and later
        // hooks.
        mUnbinder = ButterKnife.bind(this, view);
        injectRoute();
        // Uses mContext from onAttach, which always runs before onViewCreated.
        AppComponent appComponent = ServiceProviderFactory.obtainAppComponent(mContext);
        setupFragmentComponent(appComponent);
        setupComponent(appComponent);
        setupDialogComponent(appComponent);
        initInjector(appComponent);
        EventBus2.getInstance().register(this);
        // getDialog is null when the fragment is not shown as a dialog, and then there is no
        // window to set up.
        if (getDialog() != null) {
            initWindow();
        }
        initView();
        initViews();
        logShareInfo();
        initListener();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the hook runs, so a call that leads back into onResume does
        // not repeat it.
        if (firstVisible) {
            firstVisible = false;
            onFirstVisible();
        }
    }

    public int getLayoutId(Bundle savedInstanceState) {
        return getLayout(savedInstanceState);
    }

    public int getLayout(Bundle savedInstanceState) {
        return 0;
    }

    public void injectRoute() {
    }

    public void setupFragmentComponent(AppComponent appComponent) {
    }

    public void setupComponent(AppComponent appComponent) {
    }

    public void setupDialogComponent(AppComponent appComponent) {
    }

    public void initInjector(@NonNull AppComponent appComponent) {
    }

    public void initWindow() {
    }

    public void initView() {
    }

    public void initViews() {
    }

    public void logShareInfo() {
    }

    public void initListener() {
    }

    public void initData() {
    }

    public void onFirstVisible() {
    }

    public void reloadData() {
    }

    /**
     * setData and setShareData write the same field, so the later call wins.
     */
    public void setData(Object data) {
        this.data = data;
    }

    public void setShareData(Object shareData) {
        this.data = shareData;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null && mUnbinder != Unbinder.EMPTY) {
            mUnbinder.unbind();
        }
        mUnbinder = null;
        // Balances the registration in onViewCreated, so a recreated view registers again without
        // a duplicate.
        EventBus2.getInstance().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter outlives the view and is destroyed only together with the fragment.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        mPresenter = null;
    }
}
