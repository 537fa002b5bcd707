/*
 * Defers a fragment's data loading until the fragment is really visible. Components are set up in
 * onCreate, and views, the event bus and listeners in onViewCreated. Three entry points feed
 * onVisible: onResume, onHiddenChanged and setUserVisibleHint. Each one checks the other two
 * conditions, so the fragment counts as visible only when it is resumed, not hidden and has a true
 * hint. onVisible calls initData the first time per view and onUserVisible after that.
 */
package com.calvatra.arms.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.calvatra.arms.di.component.AppComponent;
import com.calvatra.arms.integration.EventBus2;
import com.calvatra.arms.mvp.BasePresenter;
import com.calvatra.arms.utils.ServiceProviderFactory;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment base with lazy loading: initData runs the first time the fragment becomes visible,
 * onUserVisible every later time. Tab hosts show and hide fragments, so visibility follows
 * resume, hidden changes and the user-visible hint.
 */
public abstract class BaseLazyLoadFragment<P extends BasePresenter> extends Fragment {
    protected final String TAG = this.getClass().getSimpleName();
    protected Context mContext;
    protected P mPresenter;
    private Unbinder mUnbinder;
    /**
     * Decides between initData and onUserVisible; it is cleared in onDestroyView.
     */
    private boolean dataInitialized;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext comes from onAttach, which always runs before onCreate.
        AppComponent appComponent = ServiceProviderFactory.obtainAppComponent(mContext);
        setupFragmentComponent(appComponent);
        setupComponent(appComponent);
        injectComponent(appComponent);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(savedInstanceState), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUnbinder = ButterKnife.bind(this, view);
        EventBus2.getInstance().register(this);
        initView();
        initListener();
        initListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also fires when the host comes back to the foreground, so returning from another
        // activity calls onUserVisible.
        if (!isHidden() && getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // If the fragment is not resumed, the call is skipped here, and onResume handles it later.
        if (!hidden && isResumed()) {
            onVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // In a pager the hint can change before the fragment is resumed. For example, a tab
        // created off-screen gets a false hint, so onResume does nothing. Swiping to it sets the
        // hint true while it is resumed, which runs initData. Leaving and returning runs
        // onUserVisible.
        if (isVisibleToUser && isResumed() && !isHidden()) {
            onVisible();
        }
    }

    /**
     * Both loading hooks run only through this method, so all three entry points keep the
     * first-time and later-time rule.
     */
    private void onVisible() {
        if (!dataInitialized) {
            dataInitialized = true;
            initData();
        } else {
            onUserVisible();
        }
    }

    public void setupFragmentComponent(AppComponent appComponent) {
    }

    public void setupComponent(AppComponent appComponent) {
    }

    public void injectComponent(AppComponent appComponent) {
    }

    public abstract int getLayoutId(Bundle savedInstanceState);

    public void initView() {
    }

    public void initListener() {
    }

    public void initListeners() {
    }

    /** The first time the fragment is visible. */
    public void initData() {
    }

    /** Every later time the fragment becomes visible. */
    public void onUserVisible() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null && mUnbinder != Unbinder.EMPTY) {
            mUnbinder.unbind();
        }
        mUnbinder = null;
        // A new view starts over, so initData runs again once the recreated view becomes visible.
        dataInitialized = false;
        EventBus2.getInstance().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        mPresenter = null;
    }
}
