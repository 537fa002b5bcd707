/*
 * Hosts one web page in an EbizWebView and bridges it to native features. Route options in
 * routeExtra, set by the injector, decide the URL, title, pull-to-refresh, swipe-back, back-button
 * handling and which pages close. initDataSafe registers the JS bridge handlers before it loads
 * the URL. Through those handlers the page drives speech recognition, text-to-speech and WAV
 * recording helpers, each created on first use. Results, lifecycle changes, foreground/background
 * state and EventBus messages go back to the page, mostly through the "appCallWebInJs" handler.
 * Full-screen video is shown by moving the chrome client's custom view into a landscape frame, and
 * the view is restored on hide or on back.
 */
package com.dalvevio.msp.webview.mvp.ui.activity;

import timber.log.Timber;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvevio.msp.commonsdk.base.EbizBaseActivity;
import com.dalvevio.msp.commonsdk.event.EventMessage;
import com.dalvevio.msp.commonsdk.core.SoftKeyboardLayoutFixer;
import com.dalvevio.msp.commonsdk.speech.AsrHelper;
import com.dalvevio.msp.commonsdk.speech.SpeechPlayer;
import com.dalvevio.msp.commonsdk.helper.AppHelper;
import com.dalvevio.msp.commonsdk.helper.StatusBarUtil;
import com.dalvevio.msp.commonsdk.helper.SystemActionHelper;
import com.dalvevio.msp.commonsdk.model.AppJsModel;
import com.dalvevio.msp.commonsdk.mvp.ui.dialog.CommonDialog;
import com.dalvevio.msp.commonsdk.route.RouteExtraModel;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonsdk.wdiget.floatwindow.FloatWindowManager;
import com.dalvevio.msp.commonsdk.websocket.RemoteAssistanceService;
import com.dalvevio.msp.commonsdk.webview.IWebViewPage;
import com.dalvevio.msp.commonsdk.webview.x5core.EbizWebChromeClient;
import com.dalvevio.msp.commonsdk.webview.x5core.EbizWebView;
import com.dalvevio.msp.commonservice.appconfig.bean.AppConfig;
import com.dalvevio.msp.commonservice.appconfig.service.AppConfigService;
import com.dalvevio.msp.commonservice.login.service.UserInfoService;
import com.dalvevio.msp.webview.R;
import com.dalvevio.msp.webview.R2;
import com.dalvevio.msp.webview.di.component.DaggerSingleWebViewComponent;
import com.dalvevio.msp.webview.mvp.contract.WebViewContract;
import com.dalvevio.msp.webview.mvp.model.LifecycleType;
import com.dalvevio.msp.webview.mvp.model.entity.ContactModel;
import com.dalvevio.msp.webview.mvp.model.entity.TtsModel;
import com.dalvevio.msp.webview.mvp.presenter.WebViewPresenter;
import com.dalvevio.msp.webview.recorder.WavRecorder;
import com.calvatra.arms.di.component.AppComponent;
import com.calvatra.arms.integration.EventBus2;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebHistoryItem;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SingleWebViewActivity extends EbizBaseActivity<WebViewPresenter> implements IWebViewPage, WebViewContract.WebViewContractView {

    /**
     * Route options parsed from the intent by the injector. This may be null, so the methods here
     * check it before each use.
     */
    RouteExtraModel routeExtra;
    UserInfoService userInfoService;
    AppConfigService appConfigService;

    @BindView(R2.id.web_view)
    EbizWebView mWebView;
    @BindView(R2.id.iv_close)
    ImageView mIvClose;
    @BindView(R2.id.tv_title)
    TextView mTvTitle;
    @BindView(R2.id.fl_video)
    FrameLayout mFlVideo;
    @BindView(R2.id.ll_web_view_container)
    LinearLayout mllWebViewContainer;

    /**
     * URL substrings. In goBackInWebView, a previous history entry whose URL contains any of them
     * is skipped. The array is empty here, so only the same-URL rule applies unless a subclass
     * fills it.
     */
    protected String[] interceptUrls = {};
    private boolean firstResume = true; //是否是第一次onresume
    private String title; //上一次设置到标题栏的网页标题
    private String appName;
    private boolean encryptReloaded;//加密后reload
    private EbizWebChromeClient webChromeClient; //webchromeclient，用于处理video播放
    /**
     * Non-null exactly while a full-screen custom view is shown. isCustomViewShowing and
     * exitCustomView both depend on this.
     */
    private View customView;
    private IX5WebChromeClient.CustomViewCallback customViewCallback;
    private AsrHelper asrHelper;
    private CallBackFunction asrCallback;
    private WavRecorder recorderHelper;
    private CallBackFunction recorderCallback;
    private boolean reserveCurrentPage; //收到关闭其他页的事件时保留当前页


    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerSingleWebViewComponent.builder()
                .appComponent(appComponent)
                .webViewModule(this)
                .build()
                .inject(this);
    }

    @Override
    public void initCreate(Bundle savedInstanceState) {
        super.initCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.webview_activity_single;
    }



    @Override
    public void initView() {
        SoftKeyboardLayoutFixer.assistActivity(this);
        StatusBarUtil.setStatusBarLightMode(this, false);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setTranslucentContent(this, true);
        super.initView();

        // Each override calls super first, then moves the view into or out of mFlVideo.
        // onActivityResult also hands any result that is not a contact pick to this same client.
        webChromeClient = new EbizWebChromeClient(this) {

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                super.onShowCustomView(view, customViewCallback);
                Timber.tag(SingleWebViewActivity.this.TAG).d("onShowCustomView");
                showCustomView(view, customViewCallback);
            }


            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                Timber.tag(SingleWebViewActivity.this.TAG).d("onHideCustomView");
                exitCustomView();
            }
        };
        mWebView.initWebClient(this, webChromeClient);


        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void reloadDataSafe() {
        reloadPage();
    }

    @Override
    protected void initDataSafe() {
        registerHandlers();
        // Nothing is loaded when routeExtra is null or its URL is empty. The bridge handlers are
        // registered either way.
        if(routeExtra != null && !TextUtils.isEmpty(routeExtra.getUrl())) {
            appName = routeExtra.getAppName();
            reserveCurrentPage = routeExtra.shouldReserveCurrentPage();
            // The flag is set before posting 10024 so that this page ignores its own event in
            // onEvent. Any other subscribed SingleWebViewActivity without reserveCurrentPage
            // finishes.
            if(routeExtra.shouldClosePreviousPage()) {
                reserveCurrentPage = true;
                EventBus2.getDefault().post(new EventMessage(10024));
            }
            setSwipeBackEnable(!routeExtra.shouldForbidSwipeBack());
            initExtras();
            Timber.tag(TAG).d("WebView----->url=%s", routeExtra.getUrl());
            mWebView.loadUrl(routeExtra.getUrl());
            // The page can change this setting later through the "enableRefresh" handler.
            mRefreshLayout.setEnableRefresh(routeExtra.shouldWebPullRefresh());
        }
    }

    /**
     * setWebView runs before the presenter's registrations so they have a web view to attach to.
     * The presenter handlers are skipped when no presenter was injected, but the local handlers
     * below are always registered under these JS-side names.
     */
    private void registerHandlers() {
        if(mPresenter != null) {
            mPresenter.setWebView(mWebView);
            mPresenter.registerScanCallbackHandler();
            mPresenter.registerCaSignHandler();
            mPresenter.registerUploadImgHandler();
            mPresenter.registerIdAuthHandler();
            mPresenter.registerBankAuthHandler();
            mPresenter.registerFaceAuthHandler();
            mPresenter.registerFaceVerifyHandler();
            mPresenter.registerInstalledAppHandler();
            mPresenter.registerMapNavHandler();
        }
        mWebView.registerHandler("enableRefresh", (data, callback) -> handleEnableRefresh(data, callback));
        mWebView.registerHandler("asr_start", (data, callback) -> startAsr(data, callback));
        mWebView.registerHandler("asr_stop", (data, callback) -> stopAsr(data, callback));
        mWebView.registerHandler("tts_start", (data, callback) -> startTts(data,callback));
        mWebView.registerHandler("tts_pause", (data, callback) ->  pauseTts(data, callback));
        mWebView.registerHandler("tts_resume", (data, callback) -> resumeTts(data, callback));
        mWebView.registerHandler("tts_stop", (data, callback) -> stopTts(data, callback));
        mWebView.registerHandler("recorder_start", (data, callback) -> startRecorder(data, callback));
        mWebView.registerHandler("recorder_pause", (data, callback) -> pauseRecorder(data, callback));
        mWebView.registerHandler("recorder_resume", (data, callback) -> resumeRecorder(data, callback));
        mWebView.registerHandler("recorder_cancel", (data, callback) -> cancelRecorder(data, callback));
        mWebView.registerHandler("recorder_stop", (data, callback) -> stopRecorder(data, callback));
    }

    /**
     * Expects JSON such as {"enableRefresh":false}. Empty data or a missing key leaves the setting
     * unchanged, and the JS callback is never answered.
     */
    private void handleEnableRefresh(String data, CallBackFunction callBackFunction) {
        if(!TextUtils.isEmpty(data)) {
            JSONObject param = JSON.parseObject(data);
            Boolean enableRefresh = param.getBoolean("enableRefresh");
            if(enableRefresh != null) {
                mRefreshLayout.setEnableRefresh(enableRefresh);
            }
        }
    }

    /**
     * The helper is built once, on the first start, from the app config's speech credentials, and
     * is reused afterwards. The callback given with asr_start is not kept. Recognised text goes to
     * the callback saved by the latest asr_stop, and a result that arrives while none is saved is
     * dropped.
     */
    private void startAsr(String data, CallBackFunction callBackFunction) {
        if(asrHelper == null) {
            AppConfig appConfig = appConfigService.getAppConfig();
            asrHelper = new AsrHelper(this, appConfig.tencentAppId, appConfig.tencentSecretId, appConfig.tencentSecretKey, appConfig.getAudioRecognizeHotWordId(), new AsrHelper.AsrListener(){

                @Override
                public void onStart() {

                }

                @Override
                public void onVolumeChanged(float volume) {

                }

                @Override
                public void onResult(String text) {
                    if(asrCallback != null) {
                        asrCallback.onCallBack(text);
                    }
                }

                @Override
                public void onPartialResult(String partialText) {

                }

                @Override
                public void onEnd() {

                }

                @Override
                public void onError(String error) {

                }
            });
        }
        asrHelper.start();
    }

    /**
     * The callback is stored before stop() so that a final result produced by stopping can reach
     * it.
     */
    private void stopAsr(String data, CallBackFunction callBackFunction) {
        asrCallback = callBackFunction;
        if(asrHelper != null) {
            asrHelper.stop();
        }
    }

    /**
     * Speed is changed only when it differs from 1.0, and voice type only when it is positive. For
     * example, {"text":"hi","voiceSpeed":1.0,"voiceType":0} speaks with whatever speed and voice
     * were set last. The page receives "end" on completion, or "error" on a player error or on any
     * exception, including a parse failure.
     */
    private void startTts(String data, CallBackFunction callBackFunction) {
        try {
            TtsModel ttsModel = JSON.parseObject(data, TtsModel.class);
            if(ttsModel.getVoiceSpeed() != 1.0f) {
                SpeechPlayer.getInstance().setSpeed(ttsModel.getVoiceSpeed());
            }
            if(ttsModel.getVoiceType() > 0) {
                SpeechPlayer.getInstance().setVoiceType(ttsModel.getVoiceType());
            }
            SpeechPlayer.getInstance().speak(ttsModel.getText(), new SpeechPlayer.TtsListener() {
                @Override
                public void onComplete() {
                    callBackFunction.onCallBack("end");
                }

                @Override
                public void onError() {
                    // Errors are posted to the UI thread before answering the page. The completion
                    // answer is sent directly from the listener.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callBackFunction.onCallBack("error");
                        }
                    });
                }
            });
        }catch (Exception ex) {
            ex.printStackTrace();
            callBackFunction.onCallBack("error");
        }
    }

    /**
     * Pause, resume and stop act on the shared player, ignore their data and never answer the
     * page.
     */
    private static void pauseTts(String data, CallBackFunction callBackFunction) {
        SpeechPlayer.getInstance().pause();
    }

    private static void resumeTts(String data, CallBackFunction callBackFunction) {
        SpeechPlayer.getInstance().resume();
    }

    private static void stopTts(String data, CallBackFunction callBackFunction) {
        SpeechPlayer.getInstance().stop();
    }

    /**
     * The recorder is created once and reused. On stop, the WAV file is converted to Base64 and
     * sent to the callback saved by recorder_stop. Errors only show a toast, and a cancel sends
     * nothing to the page.
     */
    private void startRecorder(String data, CallBackFunction callBackFunction) {
        if(recorderHelper == null) {
            recorderHelper = new WavRecorder(this);
            recorderHelper.setCallback(new WavRecorder.RecorderCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onPause() {

                }

                @Override
                public void onResume() {

                }

                @Override
                public void onStopped(String filePath) {
                    String data = WavRecorder.convertToBase64(filePath);
                    if(recorderCallback != null) {
                        recorderCallback.onCallBack(data);
                    }
                }

                @Override
                public void onError(String msg) {
                    ToastUtils.showShort("录音错误：" + msg);
                }

                @Override
                public void onCancel() {

                }
            });
        }
        recorderHelper.start();
    }

    private void pauseRecorder(String data, CallBackFunction callBackFunction) {
        if(recorderHelper != null)
            recorderHelper.pause();
    }

    private void resumeRecorder(String data, CallBackFunction callBackFunction) {
        if(recorderHelper != null)
            recorderHelper.resume();
    }

    private void cancelRecorder(String data, CallBackFunction callBackFunction) {
        if(recorderHelper != null)
            recorderHelper.cancel();
    }

    private void stopRecorder(String data, CallBackFunction callBackFunction) {
        // Saved before stop() for the same reason as in stopAsr.
        recorderCallback = callBackFunction;
        if(recorderHelper != null)
            recorderHelper.stop();
    }

    /***
     * 设置标题
     */
    @Override
    public void setTitle(String title) {
        if(routeExtra != null && !TextUtils.isEmpty(routeExtra.getTitle())) {
            mTvTitle.setText(routeExtra.getTitle());
        }else if (!TextUtils.isEmpty(title) && !mWebView.getUrl().contains(title) && !title.equals(this.title)) {
            mTvTitle.setText(title);
            this.title = title;
        }
    }

    @Override
    public void onProgressChanged(int progress) {
        // Every progress update ends the pull-to-refresh animation. The content view replaces the
        // loading view only at 100.
        mRefreshLayout.finishRefresh();
        Timber.tag(TAG).d("onProgressChanged=%d", progress);
        if(progress == 100) {
            showContentView();
        }
    }

    @Override
    public void onBackPressed() {
        // The checks run in a fixed order: page interception, logout dialog, back-to-first,
        // full-screen video, web history, then close. When interception is on, the page only
        // receives a "left_button_click" message carrying backIntercept, and nothing else happens
        // natively.
        if(routeExtra != null && routeExtra.shouldInterceptBack()) {
            AppJsModel appJsModel = new AppJsModel("left_button_click");
            appJsModel.backIntercept = routeExtra.getBackIntercept();
            mWebView.callHandler("appCallWebInJs", JSON.toJSONString(appJsModel), null);
            return;
        }
        if(routeExtra != null && routeExtra.shouldBackToLogin()) {
            showExitDialog();
            return;
        }
        if(routeExtra != null && routeExtra.shouldBackToFirst()) {
            //返回到首页
            final List<Activity> list = ActivityUtils.getActivityList();
            // Walks from the last index down to 1. At the first entry that is not a
            // SingleWebViewActivity, it finishes back to the entry just before it, keeping that
            // entry. If every entry from index 1 upward is a SingleWebViewActivity, nothing is
            // finished and the checks below continue.
            for (int i = list.size() - 1; i > 0; i--) {
                if (!(list.get(i) instanceof SingleWebViewActivity)) {
                    ActivityUtils.finishToActivity(list.get(i - 1), false);
                    return;
                }
            }
        }
        if(isCustomViewShowing()) {
            exitCustomView();
            return;
        }
        if (mWebView.canGoBack()) {
            goBackInWebView();
        } else {
            // Before leaving, the page is told "webview_close". A page opened from the splash
            // screen first routes to main or login.
            navigateIfFromSplash();
            final AppJsModel appJsModel = new AppJsModel("webview_close");
            mWebView.callHandler("appCallWebInJs", JSON.toJSONString(appJsModel), null);
            super.onBackPressed();
        }
    }

    /***
     * 上一条历史记录与当前页相同或属于拦截地址时，直接后退两页；不足两页时关闭当前Activity
     */
    private void goBackInWebView() {
        //获取WebView 的BackForwardList
        WebBackForwardList webBackForwardList = mWebView.copyBackForwardList();

        // Only reached when canGoBack() is true, so currentIndex is at least 1 and the previous
        // entry exists.
        final int currentIndex = webBackForwardList.getCurrentIndex();
        final WebHistoryItem historyItem = webBackForwardList.getItemAtIndex(currentIndex - 1);
        final String url = historyItem.getUrl();
        // An ordinary goBack happens only when the previous URL is neither part of the current URL
        // nor intercepted. Otherwise that entry is skipped with history.go(-2) if at least two
        // earlier entries exist. For example, at currentIndex 1 with a duplicate at index 0, the
        // activity closes instead.
        if(!mWebView.getUrl().contains(url) && !isInterceptUrl(url)) {
            mWebView.goBack();
            setTitle(mWebView.getTitle());
        }else {
            if(currentIndex > 1) {
                //向上返回两页
                mWebView.evaluateJavascript("history.go(-2);", null);
            }else {
                navigateIfFromSplash();
                super.onBackPressed();
            }
        }
    }

    private void navigateIfFromSplash() {
        // Opens main when logged in, or login otherwise, so that closing a page opened from the
        // splash screen still leaves a screen behind it.
        if(routeExtra != null && routeExtra.isPageFromSplash()) {
            //返回首页
            if(userInfoService.isLoggedIn()) {
                RouteManager.getInstance().navigation("/main/MainActivity");
            }else{
                RouteManager.getInstance().navigation("/login/LoginActivity");
            }
        }
    }

    /**
     * Substring match against each entry. An empty array always returns false.
     */
    protected boolean isInterceptUrl(String url) {
        for (String interceptUrl : this.interceptUrls) {
            if(url.contains(interceptUrl)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the confirm button is set. Confirming opens login through
     * userInfoService.startLogin(..., true) and then dismisses the dialog.
     */
    private void showExitDialog() {
        new CommonDialog
                .Builder(this)
                .setMessage("是否确认退出")
                .setPositiveButton(getString(R.string.confirm), (dialog, which) -> {
                    onExitConfirmed(dialog, which);
                }).create().show();
    }

    private void onExitConfirmed(DialogInterface dialog, int which) {
        userInfoService.startLogin(SingleWebViewActivity.this, true);
        dialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 103 with RESULT_OK is treated as a contact pick. The first two entries from
        // getContactInfo are sent as "contactList_selected". Every other result, including a
        // cancelled 103, goes to the chrome client.
        if(requestCode == 103 && resultCode == Activity.RESULT_OK) {
            Uri contactUri = data.getData();
            String[] result = SystemActionHelper.getContactInfo(getContext(), contactUri);
            AppJsModel appJsModel = new AppJsModel("contactList_selected");
            appJsModel.setData(new ContactModel(result[0], result[1]));
            mWebView.callHandler("appCallWebInJs", JSON.toJSONString(appJsModel), null);
        }else {
            webChromeClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Timber.d("onResume - " + mWebView.getUrl());
        // Publishes the current URL while the page is in front. onPause clears it to an empty
        // string.
        RemoteAssistanceService.url = mWebView.getUrl();
        notifyLifecycle(LifecycleType.ON_RESUME);
        // With no routeExtra, firstResume stays true and the float-window flag is not set.
        if(routeExtra == null) return;
        // The first resume skips refreshing because initDataSafe has just loaded the page. A full
        // reload takes precedence over the partial "part_reload" message.
        if (!firstResume) {
            if (routeExtra.shouldWebNeedRefresh()) {
                reloadPage();
            } else if (routeExtra.shouldWebNeedPartRefresh()) {
                mWebView.callHandler("appCallWebInJs", JSON.toJSONString(new AppJsModel("part_reload")), null);
            }
        }
        firstResume = false;
        FloatWindowManager.getInstance().setOpenSingleWebPage(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        RemoteAssistanceService.url = "";
        notifyLifecycle(LifecycleType.ON_PAUSE);
        // Any running recognition or recording is cancelled when the page leaves the front. Speech
        // playback is only stopped in onDestroy.
        if(asrHelper != null) asrHelper.cancel();
        if(recorderHelper != null) recorderHelper.cancel();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage eventMessage) {
        switch (eventMessage.getCode()) {
            case 10028:
                // Only the topmost activity forwards the socket push, so a single visible page
                // receives it.
                if(ActivityUtils.getTopActivity() == this) {
                    String webSocketData = (String) eventMessage.getData();
                    /**for websocket push **/
                    mWebView.callHandler("web_socket_message", webSocketData, null);
                }
                break;
            case 10024:
                if(!reserveCurrentPage) {
                    finish();
                }
                break;
            case 10023:
                JSONObject shareData = new JSONObject();
                shareData.put("trigger", "weixin_share");
                shareData.put("type", eventMessage.getData());
                mWebView.callHandler("appCallWebInJs", shareData.toJSONString(), null);
                break;
            case 10022: {
                //关闭指定应用名的页面
                String closeAppName = (String) eventMessage.getData();
                // Closes this page only when its appName is set and equals the name carried by the
                // event.
                if(!TextUtils.isEmpty(appName) && appName.equals(closeAppName)) {
                    finish();
                }
                break;
            }
            case 10014:
                // Needs at least two entries in the list. It reloads the entry before the last
                // one, but only if that entry is also a SingleWebViewActivity.
                List<Activity> list = ActivityUtils.getActivityList();
                Activity secondTopActivity = list.get(list.size() - 2);
                if(secondTopActivity instanceof SingleWebViewActivity) {
                    ((SingleWebViewActivity)secondTopActivity).reloadPage();
                }
                break;
            case 10015: {
                JSONObject callbackData = (JSONObject) eventMessage.getData();
                // Results for codes 10015, 10016, 10017 and 10012 go to presenter callback slots
                // 0, 1, 2 and 3. For 10015 and 10016, a state of "0" also shows the error as a
                // toast.
                mPresenter.dispatchCallback(0, callbackData.toJSONString());
                if("0".equals(callbackData.getString("state"))) {
                    ToastUtils.showShort(callbackData.getString("error"));
                }
                break;
            }
            case 10016:{
                JSONObject callbackData = (JSONObject) eventMessage.getData();
                mPresenter.dispatchCallback(1, callbackData.toJSONString());
                if("0".equals(callbackData.getString("state"))) {
                    ToastUtils.showShort(callbackData.getString("error"));
                }
                break;
            }
            case 10017:{
                JSONObject callbackData = (JSONObject) eventMessage.getData();
                mPresenter.dispatchCallback(2, callbackData.toJSONString());
                break;
            }
            case 10012: {
                String recognizeData = (String) eventMessage.getData();
                // The recognised string is wrapped as {"result": ...} before dispatch.
                JSONObject callbackData = new JSONObject();
                callbackData.put("result",recognizeData);
                mPresenter.dispatchCallback(3, callbackData.toJSONString());
                break;
            }
        }
    }

    @Override
    public RouteExtraModel getRouteExtra() {
        return routeExtra;
    }

    public void reloadPage() {
        // The loading view stays up until onProgressChanged reports 100.
        showLoadingView();
        mWebView.reload();
    }

    public void closeWebView(){
        // The page is told "webview_close" before the activity finishes. A "closewebview" URL also
        // leads here.
        final AppJsModel appJsModel = new AppJsModel("webview_close");
        mWebView.callHandler("appCallWebInJs", JSON.toJSONString(appJsModel), null);
        finish();
    }

    @Override
    public boolean useFragment() {
        return false;
    }

    @Override
    public void onPageError() {

    }

    @Override
    public void onPageFinished(EbizWebView webView, String url) {
        Timber.tag(TAG).d("onPageFinished");
        //加密跳转页只重新加载一次
        if(url.contains("/cc/?encrypt=") && !encryptReloaded) {
            mWebView.reload();
            encryptReloaded = true;
        }
    }

    /***
     *  这个回调方法可由子类覆写，以决定是否覆写 url加载
     */
    @Override
    public boolean shouldOverrideUrlLoading(BridgeWebView view, String url) {
        // URLs containing "m.app.so.com" are opened through AppHelper, and URLs containing
        // "closewebview" close the page. Returning false lets the web view load the URL itself.
        if(url.contains("m.app.so.com")) {
            AppHelper.openUrl(this, url);
            return true;
        }
        if(url.contains("closewebview")) {
            closeWebView();
            return true;
        }
        return false;
    }

    @Override
    public void onChangedToForeground() {
        super.onChangedToForeground();
        // The page hears "foreground" or "background" only when the route asks to listen for the
        // app's running state.
        if(routeExtra != null && routeExtra.shouldListenAppRunningState()) {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("trigger", "appRunningState");
            jsonObject.put("state", "foreground");
            mWebView.callHandler("appCallWebInJs", jsonObject.toJSONString(), null);
        }
    }

    @Override
    public void onChangedToBackground() {
        if(routeExtra != null && routeExtra.shouldListenAppRunningState()) {
            Timber.tag(TAG).d(">>>>>>>>>>>>>>>>>>>切到后台");
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("trigger", "appRunningState");
            jsonObject.put("state", "background");
            mWebView.callHandler("appCallWebInJs", jsonObject.toJSONString(), null);
        }
    }

    public void notifyLifecycle(LifecycleType type) {
        // Works in two steps. It first calls "appLifecycleType" with empty data, and only when the
        // page answers does it send "lifecycle_changed" with the enum name, such as ON_PAUSE.
        if (mWebView != null)
            mWebView.callHandler("appLifecycleType", "", new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    AppJsModel appJsModel = new AppJsModel("lifecycle_changed");
                    appJsModel.setState(type.name());
                    mWebView.callHandler("appCallWebInJs", JSON.toJSONString(appJsModel), null);
                }
            });
    }

    @Override
    public boolean isGetInstalledAppsShowLoading() {
        // The installed-apps query shows a loading view only when the route asks to monitor
        // installed apps.
        return routeExtra != null && routeExtra.shouldMonitorInstalledApps();
    }

    private void showCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        mllWebViewContainer.setVisibility(View.INVISIBLE);
        customView = view;
        customView.setVisibility(View.VISIBLE);
        customViewCallback = callback;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Portrait screen sizes are swapped for the landscape mode requested below. For example, a
        // 1080×2340 screen with an 80 px status bar gives 2260 wide by 1080 high.
        layoutParams.width = com.blankj.utilcode.util.ScreenUtils.getScreenHeight() - StatusBarUtil.getStatusBarHeight(this);
        layoutParams.height = com.blankj.utilcode.util.ScreenUtils.getScreenWidth();
        customView.setLayoutParams(layoutParams);
        mFlVideo.addView(customView);
        mFlVideo.setVisibility(View.VISIBLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Does nothing when no custom view is shown. Otherwise it removes the view before notifying
     * the callback, shows the page again, and always forces portrait rather than restoring the
     * earlier orientation.
     */
    private void exitCustomView() {
        if (customView == null) {
            return;
        }
        customView.setVisibility(View.GONE);
        mFlVideo.removeView(customView);
        customView = null;
        mFlVideo.setVisibility(View.GONE);
        customViewCallback.onCustomViewHidden();
        mllWebViewContainer.setVisibility(View.VISIBLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private boolean isCustomViewShowing() {
        return customView != null;
    }

    @Override
    protected void onDestroy() {
        // Lifecycle is sent first, while the web view still exists. The shared speech player is
        // stopped, the helpers are released, and the web view is released and cleared before
        // super.onDestroy().
        notifyLifecycle(LifecycleType.ON_DESTROY);
        SpeechPlayer.getInstance().stop();
        if(asrHelper != null)
            asrHelper.release();
        if(recorderHelper != null) recorderHelper.release();
        if (mWebView != null) {
            mWebView.release();
            mWebView = null;
        }
        super.onDestroy();
    }

    private void initExtras() {

    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

}
