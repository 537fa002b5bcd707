package com.calvatra.arms.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.calvatra.arms.di.component.AppComponent;
import com.calvatra.arms.integration.EventBus2;
import com.calvatra.arms.mvp.BasePresenter;
import com.calvatra.arms.utils.ServiceProviderFactory;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import me.imid.swipebacklayout.lib.SwipeBackLayout;

/**
 * Activity base: the component injects the presenter, the layout is set and bound, then
 * initView, initData and initListener run. The content sits in a swipe-back layout.
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity {
    protected final String TAG = this.getClass().getSimpleName();
    protected P mPresenter;
    private Unbinder mUnbinder;
    private SwipeBackLayout mSwipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initCreate(savedInstanceState);
    }

    /**
     * The whole set-up; a subclass may return before calling super to skip it.
     */
    public void initCreate(Bundle savedInstanceState) {
        setupActivityComponent(ServiceProviderFactory.obtainAppComponent(this));
        int layoutId = getLayoutId(savedInstanceState);
        if (layoutId != 0) {
            setContentView(layoutId);
            mUnbinder = ButterKnife.bind(this);
        }
        EventBus2.getInstance().register(this);
        initView();
        initData(savedInstanceState);
        initListener();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getSwipeBackLayout().attachToActivity(this);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        if (mSwipeBackLayout == null) {
            mSwipeBackLayout = new SwipeBackLayout(this);
        }
        return mSwipeBackLayout;
    }

    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    public abstract void setupActivityComponent(AppComponent appComponent);

    /** 0 means the activity shows no layout of its own. */
    public abstract int getLayoutId(Bundle savedInstanceState);

    public void initView() {
    }

    public void initData(Bundle savedInstanceState) {
    }

    public void initListener() {
    }

    /** Whether the modules' fragment lifecycle callbacks are put on this activity. */
    public boolean useFragment() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null && mUnbinder != Unbinder.EMPTY) {
            mUnbinder.unbind();
        }
        mUnbinder = null;
        EventBus2.getInstance().unregister(this);
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        mPresenter = null;
    }
}
