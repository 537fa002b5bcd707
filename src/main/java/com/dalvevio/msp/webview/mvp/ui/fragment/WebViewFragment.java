/*
 * Hosts a web page inside a fragment and links it to the app through named JavaScript bridge
 * handlers. The URL comes from routeExtra and is loaded on first visibility with isStair=0
 * appended; loadDataSafe repeats that load. The web view reports title, progress, errors and
 * navigation through the IWebViewPage callbacks, and the page calls in through the tabBar and
 * enableRefresh handlers. In the other direction, lifecycle changes, back presses, socket events
 * and picked contacts are sent to the page as JSON.
 */
package com.dalvevio.msp.webview.mvp.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvevio.msp.commonres.widget.Toolbar;
import com.dalvevio.msp.commonsdk.analytics.AnalyticsUtils;
import com.dalvevio.msp.commonsdk.base.EbizBaseFragment;
import com.dalvevio.msp.commonsdk.event.EventMessage;
import com.dalvevio.msp.commonsdk.helper.SystemActionHelper;
import com.dalvevio.msp.commonsdk.model.AppJsModel;
import com.dalvevio.msp.commonsdk.route.RouteExtraModel;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonsdk.websocket.RemoteAssistanceService;
import com.dalvevio.msp.commonsdk.webview.IWebViewPage;
import com.dalvevio.msp.commonsdk.webview.x5core.EbizWebChromeClient;
import com.dalvevio.msp.commonsdk.webview.x5core.EbizWebView;
import com.dalvevio.msp.webview.R;
import com.dalvevio.msp.webview.R2;
import com.dalvevio.msp.webview.mvp.model.LifecycleType;
import com.dalvevio.msp.webview.mvp.model.entity.ContactModel;
import com.calvatra.arms.di.component.AppComponent;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebHistoryItem;

import timber.log.Timber;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebViewFragment extends EbizBaseFragment implements IWebViewPage {

    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.web_view)
    EbizWebView mWebView;

    /**
     * Set by the injector from the "extra" argument, or overwritten by subclasses in initView. If
     * it is null or has an empty URL, onFirstVisible loads nothing.
     */
    @Autowired(name = "extra")
    RouteExtraModel routeExtra;
    private EbizWebChromeClient webChromeClient;

    /**
     * Set to true by onPageError, and cleared whenever a page starts or loadDataSafe runs again.
     */
    private boolean pageError;

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.webview_fragment;
    }

    @Override
    public void initView() {
        super.initView();
        mToolbar.setBottomLineVisibility(false);
        webChromeClient = new EbizWebChromeClient(this);
        // This fragment is both the IWebViewPage listener and the chrome client's owner, so all
        // page callbacks land in the methods below.
        mWebView.initWebClient(this, webChromeClient);

        registerHandlers();
    }

    /**
     * The handlers ignore their response callback, so the page gets nothing back from either call.
     */
    public void registerHandlers() {
        // 切换底部导航栏，data 形如 { "state":"1" }
        mWebView.registerHandler("tabBar", (data, function) -> {
            Timber.tag(TAG).d("WebView----registerHandler---TAB_BAR--->data=%s", data);
            if (TextUtils.isEmpty(data)) return;
            // Only state "1" passes true to switchFragment. "0", any other value or a missing key
            // passes false, because "1".equals accepts null.
            String state = JSON.parseObject(data).getString("state");
            RouteManager.getInstance().getNavigationService().switchFragment(WebViewFragment.this, "1".equals(state));
        });
        // 开启/关闭 下拉刷新，data 形如 {"enableRefresh": false}
        mWebView.registerHandler("enableRefresh", (data, function) -> {
            // Empty data or a missing flag is ignored. Otherwise the flag goes straight to refreshLayout.
            if (TextUtils.isEmpty(data)) return;
            Boolean enableRefresh = JSON.parseObject(data).getBoolean("enableRefresh");
            if (enableRefresh != null) refreshLayout.setEnableRefresh(enableRefresh);
        });
    }

    @Override
    protected void onFirstVisible() {
        // Without an extra or a URL, only a toast is shown and the web view is left as it is.
        if (routeExtra == null || TextUtils.isEmpty(routeExtra.getUrl())) {
            ToastUtils.showShort("网络地址加载失败，请稍后再试");
            return;
        }
        refreshLayout.setEnableRefresh(routeExtra.shouldWebPullRefresh());
        String url = routeExtra.getUrl();

        // The separator depends on whether a query exists. A URL with no query, such as …/page,
        // becomes …/page?isStair=0, while …/page?id=7 becomes …/page?id=7&isStair=0.
        StringBuilder newUrl = new StringBuilder();
        Uri uri = Uri.parse(url);
        if (TextUtils.isEmpty(uri.getQuery())) {
            newUrl.append(url).append("?isStair=0");
        } else {
            newUrl.append(url).append("&isStair=0");
        }
        // mWebView is null after onDestroyView, so a late call does nothing.
        if (mWebView != null) {
            mWebView.loadUrl(newUrl.toString());
        }
    }

    @Override
    public void setTitle(String title) {
        if (mWebView == null) return;
        // Empty titles, and titles found inside the current URL, leave the toolbar text unchanged.
        if (TextUtils.isEmpty(title) || mWebView.getUrl().contains(title)) return;
        mToolbar.setTitleText(title);
    }

    @Override
    public void onPageStart(EbizWebView webView, String url) {
        pageError = false;
    }

    @Override
    public void onPageFinished(EbizWebView webView, String url) {

    }

    @Override
    public void onPageError() {
        pageError = true;
    }

    @Override
    public void onProgressChanged(int newProgress) {
        Timber.tag(TAG).d("onProgressChanged=%d", newProgress);
        // Progress below 100 is only logged. At 100 the content view is shown and any running
        // pull-to-refresh is finished as a success.
        if (newProgress == 100) {
            showContentView();
            refreshLayout.finishRefresh(true);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(BridgeWebView bridgeWebView, String url) {
        Timber.tag(TAG).d("shouldOverrideUrlLoading url=%s", url);
        // Returning false lets the web view load every URL itself.
        return false;
    }

    @Override
    public RouteExtraModel getRouteExtra() {
        return routeExtra;
    }

    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    public void initListener() {
        // Back clicks are decided in order. If the extra asks to intercept back, the page gets
        // left_button_click with backIntercept. Otherwise the web history steps back. If there is
        // no history, the page gets webview_close.
        mToolbar.setOnBackClickListener(() -> {
            if (routeExtra != null && routeExtra.shouldInterceptBack()) {
                AppJsModel jsModel = new AppJsModel("left_button_click");
                jsModel.backIntercept = routeExtra.getBackIntercept();
                mWebView.callHandler("appCallWebInJs", JSON.toJSONString(jsModel), null);
            } else if (mWebView.canGoBack()) {
                goBackInWebView();
            } else {
                AppJsModel jsModel = new AppJsModel("webview_close");
                mWebView.callHandler("appCallWebInJs", JSON.toJSONString(jsModel), null);
            }
        });
    }

    /**
     * Runs only when canGoBack is true, so index - 1 is a valid entry. If the current URL contains
     * the previous URL, that step counts as a reload and is skipped. With history A, B, B?x at
     * index 2, history.go(-2) lands on A. At index 1, for example A, A?x, a plain goBack is used.
     */
    private void goBackInWebView() {
        WebBackForwardList backForwardList = mWebView.copyBackForwardList();
        int index = backForwardList.getCurrentIndex();
        WebHistoryItem item = backForwardList.getItemAtIndex(index - 1);
        String lastUrl = item.getUrl();
        String currentUrl = mWebView.getUrl();
        //比较上一个链接是否跟当前请求的链接一样，一样就是刷新
        if (currentUrl.contains(lastUrl)) {
            if (backForwardList.getCurrentIndex() > 1) {
                mWebView.evaluateJavascript("history.go(-2);", null);
            } else {
                mWebView.goBack();
            }
        } else {
            mWebView.goBack();
            setTitle(mWebView.getTitle());
        }
    }

    @Override
    public void loadDataSafe() {
        // Retry path: clears the error flag, shows the loading view and loads the URL again
        // through onFirstVisible.
        pageError = false;
        showLoadingView();
        onFirstVisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A shared static field: it holds the URL while this page is resumed and is reset to an
        // empty string in onPause.
        RemoteAssistanceService.url =mWebView.getUrl();
        notifyLifecycle(LifecycleType.ON_RESUME);   //通知h5，页面在前台运行
        AnalyticsUtils.getInstance().onPageStart(getPageName());
    }

    /**
     * Notification takes two steps. appLifecycleType is called with empty data, and only when the
     * page answers does the callback send lifecycle_changed with the enum name, such as ON_PAUSE.
     * A page that never answers gets no lifecycle message.
     */
    public void notifyLifecycle(LifecycleType lifecycleType) {
        if (mWebView != null) {
            mWebView.callHandler("appLifecycleType", "", new CallBackFunction() {

                @Override
                public void onCallBack(String data) {
                    AppJsModel jsModel = new AppJsModel("lifecycle_changed");
                    jsModel.setState(lifecycleType.name());

                    mWebView.callHandler("appCallWebInJs", JSON.toJSONString(jsModel), null);
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage msg) {
        // Only code 10028 is handled, and only while this fragment's activity is the top activity.
        // The payload must be a String.
        if (msg.getCode() == 10028 && com.blankj.utilcode.util.ActivityUtils.getTopActivity() == this.getActivity()) {
            String jsData = (String) msg.getData();
            mWebView.callHandler("web_socket_message", jsData, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 103 with RESULT_OK is handled. The first two entries from
        // getContactInfo become the ContactModel that is sent as contactList_selected.
        if (requestCode == 103 && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            String[] contact = SystemActionHelper.getContactInfo(getContext(), uri);
            AppJsModel jsModel = new AppJsModel("contactList_selected");
            jsModel.setData(new ContactModel(contact[0], contact[1]));
            mWebView.callHandler("appCallWebInJs", JSON.toJSONString(jsModel), null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        RemoteAssistanceService.url = "";
        notifyLifecycle(LifecycleType.ON_PAUSE);   //通知h5，页面进入后台
        AnalyticsUtils.getInstance().onPageEnd(getPageName());
    }

    public String getPageName() {
        // Uses the toolbar title text for the analytics calls in onResume and onPause, and falls
        // back to "WebViewFragment" when the toolbar is gone or the title is empty.
        return mToolbar != null && !TextUtils.isEmpty(mToolbar.getTitleTv().getText()) ? mToolbar.getTitleTv().getText().toString()
                : "WebViewFragment";
    }

    @Override
    public void onDestroyView() {
        // Sent before release, while mWebView still exists. Afterwards the field and
        // skeletonScreen are nulled, so the null checks elsewhere turn later calls into no-ops.
        notifyLifecycle(LifecycleType.ON_DESTROY);
        if (mWebView!=null){
            mWebView.release();
            mWebView = null;
            skeletonScreen = null;
        }
        super.onDestroyView();
    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {

    }



}
