/*
 * Declares how WebViewActivity receives its presenter and the builder that needs both the view and
 * the app component; DaggerWebViewComponent implements it and checks both are set.
 */
package com.dalvevio.msp.webview.di.component;

import com.dalvevio.msp.webview.mvp.contract.WebViewContract;
import com.dalvevio.msp.webview.mvp.ui.activity.WebViewActivity;
import com.calvatra.arms.di.component.AppComponent;

public interface WebViewComponent {  //自定义Component

    void inject (WebViewActivity activity); //这里的方法名字可以自由定义,但是形参只能是需要注入的Activity（或Fragment）的类型

    interface Builder {
        WebViewComponent.Builder webViewModule (WebViewContract.WebViewContractView  view);
        WebViewComponent.Builder appComponent(AppComponent appComponent);
        WebViewComponent build();
    }

}
