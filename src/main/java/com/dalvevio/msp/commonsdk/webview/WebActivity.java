/*
 * Shows one URL in a plain Android WebView, under a toolbar whose title follows the loaded page's
 * title. Callers start it through newInstance, which stores the URL in the intent extras.
 * initDataSafe reads the URL back, installs the title listener and then loads the page.
 */
package com.dalvevio.msp.commonsdk.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import butterknife.BindView;

import com.dalvevio.msp.commonres.widget.Toolbar;
import com.dalvevio.msp.commonsdk.R;
import com.dalvevio.msp.commonsdk.base.EbizBaseActivity;
import com.dalvevio.msp.commonsdk.core.SoftKeyboardLayoutFixer;
import com.dalvevio.msp.commonsdk.helper.StatusBarUtil;
import com.calvatra.arms.di.component.AppComponent;

/**
 * Desc:webview显示
 */
public class WebActivity extends EbizBaseActivity {
    /**
     * The extra key shared by newInstance, which writes it, and initDataSafe, which reads it. Both
     * must use it for the URL to arrive.
     */
    private static final String PARAM_URL = "url";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.webView)
    WebView webView;

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_web;
    }

    @Override
    public void initView() {
        super.initView();
        SoftKeyboardLayoutFixer.assistActivity(this);
        StatusBarUtil.setStatusBarTranslucent(this, false);
        StatusBarUtil.setStatusBarPadding(this);
        StatusBarUtil.setLightStatusBar(this, true);
    }

    @Override
    protected void initDataSafe() {
        Bundle bundle = getIntent().getExtras();
        // A missing "url" extra yields "", which is passed to loadUrl as is. getExtras returns
        // null when the intent carries no extras at all, so the activity expects to be started
        // with this extra, as newInstance does.
        String url = bundle.getString(PARAM_URL, "");

        // The chrome client is set before loadUrl, so the titles the page reports reach the
        // toolbar from the first load.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A null title is skipped, so the toolbar keeps its previous text.
                if (title != null) {
                    toolbar.setTitleText(title);
                }
            }
        });
        webView.loadUrl(url);
    }

    public static void newInstance(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(PARAM_URL, url);
        context.startActivity(intent);
    }


    /**
     * Left empty: this activity takes nothing from the app component.
     */
    @Override
    public void setupActivityComponent(AppComponent appComponent) {

    }
}
