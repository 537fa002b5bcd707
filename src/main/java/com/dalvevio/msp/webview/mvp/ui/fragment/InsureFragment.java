/*
 * A WebViewFragment that uses the insure skeleton layout and takes its route extra from its own
 * injected field, routeExtra2.
 */
package com.dalvevio.msp.webview.mvp.ui.fragment;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.dalvevio.msp.commonsdk.route.RouteExtraModel;
import com.dalvevio.msp.webview.R;

public class InsureFragment extends WebViewFragment {

    @Autowired(name = "extra")
    RouteExtraModel routeExtra2;

    @Override
    public int getSkeletonLayoutId() {
        return R.layout.webview_skeleton_insure;
    }

    @Override
    public void initView() {
        // Copied into the inherited field before base setup, so URL loading, back handling and
        // getRouteExtra all use it.
        super.routeExtra = routeExtra2;
        super.initView();
    }
}
