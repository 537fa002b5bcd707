/*
 * A WebViewFragment that uses the product skeleton layout and is fed by its own injected
 * routeExtra3. It turns pull-to-refresh on after base setup.
 */
package com.dalvevio.msp.webview.mvp.ui.fragment;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.dalvevio.msp.commonsdk.route.RouteExtraModel;
import com.dalvevio.msp.webview.R;

public class ProductFragment extends WebViewFragment {

    @Autowired(name = "extra")
    RouteExtraModel routeExtra3;

    @Override
    public int getSkeletonLayoutId() {
        return R.layout.webview_skeleton_product;
    }

    @Override
    public void initView() {
        super.routeExtra = routeExtra3;
        super.initView();

        // onFirstVisible later overwrites this with routeExtra.shouldWebPullRefresh() whenever the
        // extra has a URL.
        refreshLayout.setEnableRefresh(true);
    }
}
