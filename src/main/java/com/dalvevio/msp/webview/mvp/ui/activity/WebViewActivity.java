/*
 * Shows one H5 page in an X5-based bridge web view, configured by the RouteExtraModel passed in
 * the intent. initView sets up the status bar and a chrome client that moves fullscreen video into
 * a landscape overlay. initDataSafe then registers native bridge handlers through the presenter,
 * applies the route options and loads the URL. Native results, EventBus messages and lifecycle
 * changes reach the page as JSON through the "appCallWebInJs" handler. Back presses, resumes and
 * closing all depend on the route options, so a null routeExtra turns most of this behaviour off.
 */
package com.dalvevio.msp.webview.mvp.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvevio.msp.commonres.widget.Toolbar;
import com.dalvevio.msp.commonsdk.base.EbizBaseActivity;
import com.dalvevio.msp.commonsdk.core.ScreenShotObserver;
import com.dalvevio.msp.commonsdk.core.SoftKeyboardLayoutFixer;
import com.dalvevio.msp.commonsdk.event.EventMessage;
import com.dalvevio.msp.commonsdk.helper.AppHelper;
import com.dalvevio.msp.commonsdk.helper.StatusBarUtil;
import com.dalvevio.msp.commonsdk.helper.SystemActionHelper;
import com.dalvevio.msp.commonsdk.mvp.ui.dialog.CommonDialog;
import com.dalvevio.msp.commonsdk.mvp.ui.dialog.ScreenshotWarningDialog;
import com.dalvevio.msp.commonsdk.model.AppJsModel;
import com.dalvevio.msp.commonsdk.model.ToolBarModel;
import com.dalvevio.msp.commonsdk.model.WxAccessTokenResp;
import com.dalvevio.msp.commonsdk.route.ARouteServiceCenter;
import com.dalvevio.msp.commonsdk.route.RouteExtraModel;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonsdk.service.DownloadFileService;
import com.dalvevio.msp.commonsdk.websocket.RemoteAssistanceService;
import com.dalvevio.msp.commonsdk.webview.IWebViewPage;
import com.dalvevio.msp.commonsdk.webview.handlerImpl.ToolBarHandler;
import com.dalvevio.msp.commonsdk.webview.x5core.EbizWebChromeClient;
import com.dalvevio.msp.commonsdk.webview.x5core.EbizWebView;
import com.dalvevio.msp.commonservice.appconfig.bean.AppConfig;
import com.dalvevio.msp.commonservice.appconfig.service.AppConfigService;
import com.dalvevio.msp.commonservice.login.service.UserInfoService;
import com.dalvevio.msp.webview.R;
import com.dalvevio.msp.webview.R2;
import com.dalvevio.msp.webview.di.component.DaggerWebViewComponent;
import com.dalvevio.msp.webview.mvp.contract.WebViewContract;
import com.dalvevio.msp.webview.mvp.model.LifecycleType;
import com.dalvevio.msp.webview.mvp.model.entity.ContactModel;
import com.dalvevio.msp.webview.mvp.presenter.WebViewPresenter;
import com.calvatra.arms.di.component.AppComponent;
import com.calvatra.arms.integration.EventBus2;
import com.calvatra.permission.bean.Permission;
import com.calvatra.permission.callback.PermissionCallback;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebBackForwardList;

import java.net.URLDecoder;
import java.util.List;

import timber.log.Timber;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通用的H5页面
 * <p>
 * 此页面支持通过设置自定义外链jsonString来动态配置该页面的能力
 * 详细内容请查看 RouteExtraModel
 */
public class WebViewActivity extends EbizBaseActivity<WebViewPresenter> implements IWebViewPage, WebViewContract.WebViewContractView {

    /**
     * Set by the ARouter injector from the "extra" intent string; it stays null without a
     * serializer, so each reader checks for null first.
     */
    RouteExtraModel routeExtra;

    /**
     * Substrings matched against the previous history URL in goBackInWebView; empty here, so
     * isInWhiteList is false until the array is replaced.
     */
    protected String[] whiteListUrls = new String[]{};

    /**
     * Both services are looked up by route path in the injector; userInfoService is used on the
     * splash and logout paths.
     */
    UserInfoService userInfoService;
    AppConfigService appConfigService;

    @BindView(R2.id.toolbar)
    Toolbar mToolbar;

    @BindView(R2.id.ll_web_view_container)
    LinearLayout mllWebViewContainer;
    @BindView(R2.id.fl_video)
    FrameLayout mFlVideo;
    @BindView(R2.id.web_view)
    EbizWebView mWebView;

    /**
     * Compared with the route carried by event 10022 to decide whether this page closes.
     */
    private String appName;
    private EbizWebChromeClient webChromeClient;
    /**
     * Non-null exactly while fullscreen content is shown, which makes it the flag for
     * isCustomViewShowing and showCustomView.
     */
    private View customView;
    private IX5WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Makes onResume skip its refresh the first time, when the page has just been loaded by
     * initDataSafe.
     */
    private boolean isFirstResume = true;
    /**
     * Limits the encrypted-URL reload in onPageFinished to one per activity, because the reload
     * finishes again with the same URL.
     */
    private boolean hasReloadedEncrypted;
    /**
     * When true, the page ignores the 10024 close broadcast, including the one it posts itself.
     */
    private boolean shouldFinishOnClose;
    /**
     * The last page title shown, so that repeated setTitle calls with the same text are skipped.
     */
    private String currentTitle;
    /**
     * Created in onResume only for URLs on the anti-screenshot list, and unregistered in onPause.
     */
    private ScreenShotObserver screenShotObserver;

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerWebViewComponent
                .builder()
                .appComponent(appComponent)
                .webViewModule(this)
                .build()
                .inject(this);
    }

    @Override
    public void initCreate(Bundle savedInstanceState) {
        super.initCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.webview_activity;
    }

    @Override
    public void initView() {
        SoftKeyboardLayoutFixer.assistActivity(this);
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarDarkTheme(this, true);

        super.initView();

        // The chrome client keeps its base behaviour and also moves fullscreen content into
        // mFlVideo and back.
        webChromeClient = new EbizWebChromeClient(this) {

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                Timber.tag(WebViewActivity.this.TAG).d("onShowCustomView");
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                Timber.tag(WebViewActivity.this.TAG).d("onHideCustomView");
                exitCustomView();
            }
        };
        mWebView.initWebClient(this, webChromeClient);
    }

    @Override
    protected void initDataSafe() {

        // Runs before the route check, so the handlers and the download listener exist even when
        // no URL is loaded.
        initWebView();
        if (routeExtra != null && !TextUtils.isEmpty(routeExtra.getUrl())) {
            appName = routeExtra.getAppName();
            // Starts from the reserve flag; closing previous pages also forces it true, so the
            // 10024 event posted next does not finish this page.
            shouldFinishOnClose = routeExtra.shouldReserveCurrentPage();
            if (routeExtra.shouldClosePreviousPage()) {
                shouldFinishOnClose = true;
                //通知之前的页面关闭
                EventBus2.getInstance().post(new EventMessage(10024));
            }
            setSwipeBackEnable(!routeExtra.shouldForbidSwipeBack());
            if(routeExtra.shouldBackToFirst()){
                // A close icon for back-to-first pages, matching the stack unwinding in
                // onBackPressed; otherwise a back arrow.
                mToolbar.setBackIvResource(R.mipmap.common_icon_close_black);
            }else{
                mToolbar.setBackIvResource(R.mipmap.common_tool_bar_icon_back);
            }
            // Either list alone is enough to build the toolbar buttons.
            if (routeExtra.getRightBtns() != null || routeExtra.getSubBtns() != null) {
                initRightButtons();
            }

            Timber.tag(TAG).d("WebView----->url=%s", routeExtra.getUrl());
            mWebView.loadUrl(routeExtra.getUrl());

            // Pull-to-refresh follows the route option; the page can change it later through the
            // "enableRefresh" handler.
            mRefreshLayout.setEnableRefresh(routeExtra.shouldWebPullRefresh());
        }
    }

    /**
     * Wraps the route's main and sub button lists in a ToolBarModel and hands it to a new
     * ToolBarHandler bound to this activity and the web view.
     */
    private void initRightButtons() {
        ToolBarModel toolBarModel = new ToolBarModel();
        toolBarModel.setBtns(routeExtra.getRightBtns());
        toolBarModel.setSubBtns(routeExtra.getSubBtns());
        ToolBarHandler toolBarHandler = new ToolBarHandler();
        toolBarHandler.init(this, mWebView);
        toolBarHandler.handleRightBtns(toolBarModel);
    }

    /**
     * Full reload, with the loading view shown until progress reaches 100.
     */
    @Override
    public void reloadDataSafe() {
        reload();
    }

    private void initWebView() {
        // Native handlers are registered only when the presenter was injected; the refresh handler
        // and download listener below are registered either way.
        if (mPresenter != null) {
            mPresenter.setWebView(mWebView);
            //扫码
            mPresenter.registerScanCallbackHandler();
            //CA签名
            mPresenter.registerCaSignHandler();
            //选择图片
            mPresenter.registerUploadImgHandler();
            //实名认证
            mPresenter.registerIdAuthHandler();
            //银行卡认证
            mPresenter.registerBankAuthHandler();
            //活体认证
            mPresenter.registerFaceAuthHandler();
            //人脸验证
            mPresenter.registerFaceVerifyHandler();
            mPresenter.registerInstalledAppHandler();
            //跳转到地图导航
            mPresenter.registerMapNavHandler();
            //微信登录
            mPresenter.registerWxLoginBindHandler();
        }
        // The page sends JSON such as {"enableRefresh":true} to toggle pull-to-refresh.
        mWebView.registerHandler("enableRefresh", this::handleEnableRefresh);

        //webview下载任务
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Timber.tag(TAG).d("onDownloadStart：url="+url+"，userAgent="+userAgent+"，contentDisposition="+contentDisposition);
                //解析下载文件名
                String fileName = "";
                try{
                    // The name comes from Content-Disposition and is URL-decoded as UTF-8; a
                    // decode failure falls back to an empty name.
                    fileName = URLDecoder.decode(parseFileName(contentDisposition),"UTF-8");
                }catch (Exception e){
                    e.printStackTrace();
                    fileName = "";
                }
                // Fallback is the text after the last "/": ".../files/a.pdf" gives "a.pdf", and a
                // URL with no "/" is used whole, since lastIndexOf returns -1 and +1 gives 0.
                if(TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(url)){
                    fileName = url.substring(url.lastIndexOf("/") + 1);
                }
                Timber.tag(TAG).d("下载文件名："+fileName);

                if(TextUtils.isEmpty(userAgent)){
                    // An empty user agent from the download callback is replaced with the web
                    // view's own.
                    userAgent = mWebView.getSettings().getUserAgentString();
                }
                Timber.tag(TAG).d("userAgent："+userAgent);
                requestDownloadFile(url,fileName,userAgent,mimetype);
            }
        });
    }

    /**
     * 处理动态控制刷新组件
     * @param data
     * @param function
     */
    private void handleEnableRefresh(String data, CallBackFunction function) {
        // Empty data, or JSON without the key, leaves refresh unchanged; the callback is answered
        // with "" in every case so the page's call completes.
        if (!TextUtils.isEmpty(data)) {
            JSONObject jsonObject = JSON.parseObject(data);
            Boolean enableRefresh = jsonObject.getBoolean("enableRefresh");
            if (enableRefresh != null) {
                mRefreshLayout.setEnableRefresh(enableRefresh);
            }
        }
        function.onCallBack("");
    }

    /**
     * Returns the plain filename= value with surrounding quotes removed, e.g. 'attachment;
     * filename="a b.pdf"' splits on ";" to ' filename="a b.pdf"', takes the text after "=" and
     * strips the quotes to "a b.pdf". Only the text between the first and second "=" is kept. It
     * returns "" for a null header or when no part starts with "filename=".
     */
    private String parseFileName(String contentDisposition){
        if(contentDisposition != null){
            String strs[] = contentDisposition.split(";");
            for(String str : strs){
                if(str.trim().startsWith("filename=")){
                    String filename = str.split("=")[1].trim();
                    if(filename.startsWith("\"") && filename.endsWith("\"")){
                        filename = filename.substring(1,filename.length() - 1);
                    }
                    return filename;
                }
            }
        }
        return "";
    }

    /**
     * The download starts only after storage permission is granted; on denial a toast is shown and
     * nothing is downloaded.
     */
    private void requestDownloadFile(String url, String fileName, String userAgent, String mimetype) {
        final String reason = "写入手机存储，用于保存下载的文件";
        ARouteServiceCenter.getPermissionService().requestStoragePermission(WebViewActivity.this, reason, new PermissionCallback() {
            @Override
            public void onRequestPermissionSuccess() {
                DownloadFileService.startDownload(WebViewActivity.this, fileName, url, userAgent, mimetype);
            }

            @Override
            public void onRequestPermissionFailure(List<Permission> list) {
                ToastUtils.showShort("设备获取存储权限失败，请您开启权限后再试");
            }
        });
    }

    @Override
    public void setTitle(String title) {
        // A route title is fixed and overrides every page title. Otherwise a page title is shown
        // unless it is empty, appears inside the current URL, or equals the title already shown.
        if (routeExtra != null && !TextUtils.isEmpty(routeExtra.getTitle())) {
            mToolbar.setTitleText(routeExtra.getTitle());
        } else {
            if (!TextUtils.isEmpty(title) && !mWebView.getUrl().contains(title)
                    && !title.equals(currentTitle)) {
                mToolbar.setTitleText(title);
                currentTitle = title;
            }
        }
    }

    @Override
    public void onProgressChanged(int progress) {
        // Every progress callback ends the pull-to-refresh animation; the content view replaces
        // the loading view only at 100.
        mRefreshLayout.finishRefresh();
        Timber.tag(TAG).d("onProgressChanged=%d", progress);
        if (progress == 100) {
            showContentView();
        }
    }

    @Override
    public void onBackPressed() {
        //返回事件交给网页处理
        if(routeExtra != null && routeExtra.shouldInterceptBack()){
            AppJsModel backJsModel = new AppJsModel("left_button_click");
            backJsModel.backIntercept = routeExtra.getBackIntercept();
            mWebView.callHandler("appCallWebInJs", JSON.toJSONString(backJsModel), null);
            return;
        }
        if (routeExtra != null && routeExtra.shouldBackToLogin()) {
            showExitConfirmDialog();
            return;
        } else if(routeExtra != null && routeExtra.shouldBackToFirst()){
            final List<Activity> allActivities = ActivityUtils.getActivityList();
            for(int i = allActivities.size() - 1; i > 0; i--){
                if(!(allActivities.get(i) instanceof WebViewActivity)){
                    ActivityUtils.finishToActivity(allActivities.get(i - 1),false);
                    return;
                }
            }
        }

        // Order matters: leave fullscreen first, then walk web history, and only then close,
        // routing from splash and telling the page "webview_close" before finishing.
        if (isCustomViewShowing()) exitCustomView();
        else if (mWebView.canGoBack()) {
            goBackInWebView();
        } else {
            navigateIfFromSplash();
            AppJsModel backJsModel = new AppJsModel("webview_close");
            String jsonString = JSON.toJSONString(backJsModel);
            mWebView.callHandler("appCallWebInJs", jsonString, null);
            super.onBackPressed();
        }
    }

    /**
     * A page opened from the splash screen opens the main screen when logged in, or login
     * otherwise, as it closes.
     */
    private void navigateIfFromSplash() {
        if (routeExtra != null && routeExtra.isPageFromSplash()) {
            boolean isLoggedIn = userInfoService.isLoggedIn();
            if (isLoggedIn) {
                RouteManager.getInstance().navigation("/main/MainActivity");
            } else {
                RouteManager.getInstance().navigation("/login/LoginActivity");
            }
        }
    }

    /**
     * canGoBack was checked first, so currentIndex is at least 1. If the previous entry's URL is
     * contained in the current URL or is whitelisted, it is skipped. For example, history [A, B,
     * B?x] at index 2 has previous B; "B?x" contains B, so history.go(-2) lands on A. At index 1
     * there is nothing to skip to, so the activity closes instead.
     */
    private void goBackInWebView() {
        WebBackForwardList list = mWebView.copyBackForwardList();
        int currentIndex = list.getCurrentIndex();
        String url = list.getItemAtIndex(currentIndex - 1).getUrl();
        if (mWebView.getUrl().contains(url) || isInWhiteList(url)) {
            if (list.getCurrentIndex() > 1) {
                mWebView.evaluateJavascript("history.go(-2);", null);
            } else {
                navigateIfFromSplash();
                super.onBackPressed();
            }
        } else {
            mWebView.goBack();
            // The title is refreshed from the web view after going back, through the same
            // filtering in setTitle.
            setTitle(mWebView.getTitle());
        }
    }

    /**
     * Substring match: any list entry appearing anywhere in the URL counts.
     */
    protected boolean isInWhiteList(String url) {
        for (String whiteListUrl : whiteListUrls) {
            if (url.contains(whiteListUrl)) return true;
        }
        return false;
    }

    private void showExitConfirmDialog() {
        new CommonDialog.Builder(this)
                .setMessage("是否确认退出")
                .setPositiveButton(getString(R.string.confirm), this::onExitConfirmed)
                .create()
                .show();
    }

    private void onExitConfirmed(DialogInterface di, int i) {
        // Starts login with the flag true, then dismisses the confirm dialog.
        userInfoService.startLogin(this, true);
        di.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 103 is the contact pick; the first two fields of the contact info become a
        // ContactModel sent as "contactList_selected". Any other request, and a cancelled pick,
        // goes to the chrome client.
        if (requestCode == 103 && resultCode == RESULT_OK) {
            //处理选择联系人返回逻辑
            Uri uri = data.getData();
            String[] contactArr = SystemActionHelper.getContactInfo(getContext(), uri);
            AppJsModel jsonModel = new AppJsModel("contactList_selected");
            jsonModel.setData(new ContactModel(contactArr[0], contactArr[1]));
            String jsonStr = JSON.toJSONString(jsonModel);
            mWebView.callHandler("appCallWebInJs", jsonStr, null);
        } else webChromeClient.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onResume() {
        super.onResume();
        Timber.d("onResume - " + mWebView.getUrl());

        //更新远程协助url
        RemoteAssistanceService.url = mWebView.getUrl();

        // Sent before the routeExtra check, so the page hears about every resume.
        notifyLifecycleChanged(LifecycleType.ON_RESUME);

        if (routeExtra == null) return;

        if (!isFirstResume) {
            // On later resumes a full reload takes priority over a "part_reload" message to the
            // page.
            if (routeExtra.shouldWebNeedRefresh()) {
                reload();
            } else if (routeExtra.shouldWebNeedPartRefresh()) {
                AppJsModel appJsModel = new AppJsModel("part_reload");
                String jsonStr = JSON.toJSONString(appJsModel);
                mWebView.callHandler("appCallWebInJs", jsonStr, null);
            }
        }
        isFirstResume = false;

        AppConfig.AntiScreenshot[] antiScreenshots = appConfigService.getAppConfig()
                .getAntiScreenshots();
        if (antiScreenshots != null) {
            for (AppConfig.AntiScreenshot antiScreenshot : antiScreenshots) {
                // The first configured route found inside the page URL gets a screenshot observer,
                // which shows a warning dialog on each shot. A new observer is made on every
                // resume; the previous one was unregistered in onPause.
                if (routeExtra.getUrl().contains(antiScreenshot.route)) {
                    screenShotObserver = new ScreenShotObserver(getContext());
                    screenShotObserver.registerScreenShotListener(new ScreenShotObserver
                            .ScreenShotListener() {
                        @Override
                        public void onShot(String string) {
                            new ScreenshotWarningDialog(getContext()).show();
                        }
                    });
                    break;
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        RemoteAssistanceService.url = "";

        notifyLifecycleChanged(LifecycleType.ON_PAUSE);

        if(screenShotObserver != null){
            screenShotObserver.unregisterScreenShotListener();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage eventMessage) {
        switch (eventMessage.getCode()) {
            // The WeChat share result is forwarded with the event data as "type".
            case 10023:
                //微信分享的回调
                JSONObject json = new JSONObject();
                json.put("trigger", "weixin_share");
                json.put("type", eventMessage.getData());
                mWebView.callHandler("appCallWebInJs", json.toJSONString(), null);
                break;
            case 10024:
                // The close-previous broadcast finishes every page that was not marked to stay.
                if (!shouldFinishOnClose) finish();
                break;
            case 10022: {
                String route = (String) eventMessage.getData();
                // An empty appName never matches, so such pages ignore this close event.
                if (!TextUtils.isEmpty(appName) && appName.equals(route)) finish();
                break;
            }
            case 10014: {
                final List<Activity> allActivities = ActivityUtils.getActivityList();
                // The activity at index size-2 is reloaded when it is a WebViewActivity.
                Activity activity = allActivities.get(allActivities.size() - 2);
                if (activity instanceof WebViewActivity) {
                    ((WebViewActivity) activity).reload();
                }
                break;
            }
            case 10028:
                //处理socket消息通知
                if(ActivityUtils.getTopActivity() == this){
                    String result = (String) eventMessage.getData();
                    mWebView.callHandler("web_socket_message", result, null);
                }
                break;
            case 10012:
                //处理扫码结果
                String scanContent = (String) eventMessage.getData();
                JSONObject scanJson = new JSONObject();
                scanJson.put("result", scanContent);
                // The scan, CA, id-auth and face-auth results go to presenter callback slots 3, 0,
                // 1 and 2. The page is answered before any error toast, so it also sees failures
                // whose state is "0".
                mPresenter.dispatchCallback(3, scanJson.toJSONString());
                break;
            case 10015:
                JSONObject caJson = (JSONObject) eventMessage.getData();
                mPresenter.dispatchCallback(0, caJson.toJSONString());
                if ("0".equals(caJson.getString("state"))) {
                    String errMsg = caJson.getString("error");
                    ToastUtils.showShort(errMsg);
                }
                break;
            case 10016:
                JSONObject idAuthJson = (JSONObject) eventMessage.getData();
                mPresenter.dispatchCallback(1, idAuthJson.toJSONString());
                if ("0".equals(idAuthJson.getString("state"))) {
                    String errMsg = idAuthJson.getString("error");
                    ToastUtils.showShort(errMsg);
                }
                break;
            case 10017:
                JSONObject faceAuthJson = (JSONObject) eventMessage.getData();
                mPresenter.dispatchCallback(2, faceAuthJson.toJSONString());
                break;
            case 10029:
                WxAccessTokenResp wxInfo = (WxAccessTokenResp) eventMessage.getData();
                Timber.d("openid：" + wxInfo.getOpenid());
                //根据openid绑定用户
                mPresenter.bindWxAccount(wxInfo.getOpenid());
                break;
            default:
                break;
        }
    }

    @Override
    public RouteExtraModel getRouteExtra() {
        return routeExtra;
    }

    public void reload() {
        // The loading view stays until onProgressChanged reports 100.
        showLoadingView();
        mWebView.reload();
    }

    /**
     * 向JS发送关闭事件后结束页面
     */
    public void closeWebView() {
        AppJsModel appJsModel = new AppJsModel("webview_close");
        String jsonStr = JSON.toJSONString(appJsModel);
        // The page hears "webview_close" before the activity finishes.
        mWebView.callHandler("appCallWebInJs", jsonStr, null);
        finish();
    }

    @Override
    public void onPageFinished(EbizWebView view, String url) {
        Timber.tag(TAG).d("onPageFinished");
        // The first finished load whose URL contains "/cc/?encrypt=" is reloaded once; the flag
        // stops the second finish from reloading again.
        if (url.contains("/cc/?encrypt=") && !hasReloadedEncrypted) {
            mWebView.reload();
            hasReloadedEncrypted = true;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(BridgeWebView view, String url) {
        // URLs containing "m.app.so.com" open outside through AppHelper, and any URL containing
        // "closewebview" closes the page. Returning false lets the web view load everything else.
        if (url.contains("m.app.so.com")) {
            AppHelper.openUrl(this, url);
            return true;
        } else if (url.contains("closewebview")) {
            closeWebView();
            return true;
        }
        return false;
    }

    @Override
    public void onChangedToForeground() {
        super.onChangedToForeground();
        // Foreground and background changes reach the page only when the route asks to listen for
        // them.
        if (routeExtra != null && routeExtra.shouldListenAppRunningState()) {
            JSONObject json = new JSONObject();
            json.put("trigger", "appRunningState");
            json.put("state", "foreground");
            mWebView.callHandler("appCallWebInJs", json.toJSONString(), null);
        }
    }

    @Override
    public void onChangedToBackground() {
        if (routeExtra != null && routeExtra.shouldListenAppRunningState()) {
            Timber.tag(TAG).d(">>>>>>>>>>>>>>>>>>>切到后台");
            JSONObject json = new JSONObject();
            json.put("trigger", "appRunningState");
            json.put("state", "background");
            mWebView.callHandler("appCallWebInJs", json.toJSONString(), null);
        }
    }

    /**
     * 通知webview lifecycle 发生了改变
     *
     * @param lifecycleType
     */
    public void notifyLifecycleChanged(LifecycleType lifecycleType) {
        if (mWebView != null) {
            // Two steps: the page is first called on "appLifecycleType", and "lifecycle_changed"
            // with the enum name is sent only when the page answers that call. A page that does
            // not answer gets nothing.
            mWebView.callHandler("appLifecycleType", "", new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    AppJsModel appJsModel = new AppJsModel("lifecycle_changed");
                    appJsModel.setState(lifecycleType.name());
                    mWebView.callHandler("appCallWebInJs", JSON.toJSONString(appJsModel), null);
                }
            });
        }
    }

    @Override
    public boolean isGetInstalledAppsShowLoading() {
        return routeExtra != null &&
                routeExtra.shouldMonitorInstalledApps();
    }

    @Override
    public boolean useFragment() {
        return false;
    }

    @Override
    public void onPageError() {

    }

    private void showCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        // A second fullscreen request while one is showing is refused by reporting it hidden at
        // once.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        mllWebViewContainer.setVisibility(View.INVISIBLE);
        customView = view;
        customView.setVisibility(View.VISIBLE);
        customViewCallback = callback;

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Sizes are taken before rotating to landscape, so the portrait height minus the status
        // bar becomes the width. For example, a 1080x2340 screen with an 80 px status bar gives
        // 2260 by 1080.
        layoutParams.width = ScreenUtils.getScreenHeight() - StatusBarUtil.getStatusBarHeight(this);
        layoutParams.height = ScreenUtils.getScreenWidth();
        customView.setLayoutParams(layoutParams);
        mFlVideo.addView(customView);
        mFlVideo.setVisibility(View.VISIBLE);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    private void exitCustomView() {
        if (customView == null) return;

        // Hide the custom view.
        customView.setVisibility(View.GONE);
        // Remove the custom view from its container.
        mFlVideo.removeView(customView);
        customView = null;
        mFlVideo.setVisibility(View.GONE);
        // The callback is told only after the view is removed and the overlay hidden; the screen
        // always returns to portrait.
        customViewCallback.onCustomViewHidden();

        mllWebViewContainer.setVisibility(View.VISIBLE);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private boolean isCustomViewShowing() {
        return customView != null;
    }

    @Override
    protected void onDestroy() {
        // The page is told about destruction before release; the field is then nulled so later
        // null checks skip the web view.
        notifyLifecycleChanged(LifecycleType.ON_DESTROY);
        if (mWebView != null) {
            mWebView.release();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }
}
