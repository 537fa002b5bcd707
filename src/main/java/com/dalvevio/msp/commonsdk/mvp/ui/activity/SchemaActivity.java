/*
 * Entry point for links opened from a browser or another app. It reads a JSON route from the
 * link's "universal" query parameter. If the main screen is still running, it routes there; if
 * not, it relaunches the splash screen with the route as its target. It shows no layout of its own
 * and finishes itself on every path, including when parsing or navigation throws.
 */
package com.dalvevio.msp.commonsdk.mvp.ui.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ActivityUtils;
import com.dalvevio.msp.commonsdk.base.EbizBaseActivity;
import com.dalvevio.msp.commonsdk.helper.AppStateHelper;
import com.dalvevio.msp.commonsdk.route.EbizRoute;
import com.dalvevio.msp.commonsdk.route.RouteExtraModel;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.calvatra.arms.di.component.AppComponent;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * @description: 从浏览器或者其他客户端跳转过来的activity
 */

public class SchemaActivity extends EbizBaseActivity {
    @Override
    public void initCreate(Bundle savedInstanceState) {
        // On a cold start the link restarts the splash itself, with its route (onCreate), not the bare launcher.
        if (AppStateHelper.getInstance().getInitState() == 1) {
            super.initCreate(savedInstanceState);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (null != getIntent() && null != getIntent().getData()) {
                String json = getIntent().getData().getQueryParameter("universal");// url?universal={json}
                EbizRoute route = JSON.parseObject(json, EbizRoute.class);
                // The main screen is looked up by class name through reflection, so a
                // ClassNotFoundException lands in the catch below.
                if (ActivityUtils.isActivityExistsInStack((Class) Class.forName("com.dalvevio.msp.main.mvp.ui.activity.MainActivity"))) {//如果主页面在存在,直接对主页面进行操作
                    RouteManager.getInstance().navigation(this, route);
                } else {//如果已经被杀掉,重新走闪屏页面逻辑
                    // When no route was parsed, nothing is launched on this branch, and the
                    // activity still finishes.
                    if (null!=route) {
                        RouteExtraModel extraModel = new RouteExtraModel();
                        extraModel.setTargetRoute(route);
                        RouteManager.getInstance().navigation("/splash/SplashActivity",extraModel);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // Failures are printed and also reported through CrashReport as caught exceptions, and
            // the flow continues to finish.
            CrashReport.postCatchedException(e);
        }
        // Reached after the try/catch whatever happened, so this pass-through activity never stays
        // on the back stack.
        finish();
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return 0;
    }

    @Override
    protected void initDataSafe() {

    }

    @Override
    public void reloadDataSafe() {

    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {

    }
}
