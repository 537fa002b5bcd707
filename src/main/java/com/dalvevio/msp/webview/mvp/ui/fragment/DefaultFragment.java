/*
 * A placeholder screen that inflates the default webview layout, binds a loading layout and a
 * toolbar, and sets the loading layout to status 5 during initView. It loads no data, sets up no
 * dependency injection and does nothing on first visibility.
 */
package com.dalvevio.msp.webview.mvp.ui.fragment;

import android.os.Bundle;

import butterknife.BindView;

import com.dalvevio.msp.commonres.loadinglayout.LoadingLayout;
import com.dalvevio.msp.commonres.widget.Toolbar;
import com.dalvevio.msp.commonsdk.base.EbizBaseFragment;
import com.dalvevio.msp.webview.R;
import com.dalvevio.msp.webview.R2;
import com.calvatra.arms.di.component.AppComponent;

public class DefaultFragment extends EbizBaseFragment {

    /**
     * Filled by DefaultFragment_ViewBinding from R.id.loading_layout before initView uses it.
     */
    @BindView(R2.id.loading_layout)
    LoadingLayout mLoadingLayout;
    @BindView(R2.id.toolbar)
    Toolbar mToolbar;

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.webview_default_fragment;
    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
        
    }

    @Override
    public void initView() {
        super.initView();
        mLoadingLayout.setStatus(5);
    }


    @Override
    protected void onFirstVisible() {

    }

    @Override
    public void loadDataSafe() {

    }
}
