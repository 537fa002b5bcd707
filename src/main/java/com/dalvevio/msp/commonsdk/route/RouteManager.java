/*
 * Turns route descriptions into screen launches, system actions and shares. A lazily created
 * singleton loads a decrypted JSON table that maps flags to ARouter paths. navigation(Context,
 * EbizRoute) first tries a chain of special flags (scanning, sharing, bottom-bar tabs,
 * dual-recording, employee invites, session-id links, single-page web, settings, the about page).
 * Any other flag is looked up in the table, and the path and extra go to ARouter. initRouterConfig
 * must run first, because flag routing returns silently while the table is null. The service
 * getters resolve module services through ARouter on each call, and the dual-recording helpers
 * request permissions before opening VcsKitFacade pages.
 */
package com.dalvevio.msp.commonsdk.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.dalvevio.msp.commonsdk.R;
import com.dalvevio.msp.commonsdk.base.EbizBaseActivity;
import com.dalvevio.msp.commonsdk.event.EventMessage;
import com.dalvevio.msp.commonsdk.helper.AppCache;
import com.dalvevio.msp.commonsdk.helper.CryptoUtils;
import com.dalvevio.msp.commonsdk.helper.DownloadHelper;
import com.dalvevio.msp.commonsdk.helper.RxHttpHelper;
import com.dalvevio.msp.commonsdk.helper.SystemActionHelper;
import com.dalvevio.msp.commonsdk.helper.UrlSuffixHelper;
import com.dalvevio.msp.commonsdk.http.ApiService;
import com.dalvevio.msp.commonsdk.model.AddEmployeeShareData;
import com.dalvevio.msp.commonsdk.model.BaseResp;
import com.dalvevio.msp.commonsdk.model.GatherRequest;
import com.dalvevio.msp.commonsdk.webview.WebActivity;
import com.dalvevio.msp.commonservice.analytics.service.AppAnalyticsService;
import com.dalvevio.msp.commonservice.appconfig.bean.AppConfig;
import com.dalvevio.msp.commonservice.appconfig.service.AppConfigService;
import com.dalvevio.msp.commonservice.appparameter.bean.AppParameter;
import com.dalvevio.msp.commonservice.appparameter.service.AppParameterListener;
import com.dalvevio.msp.commonservice.appparameter.service.AppParameterService;
import com.dalvevio.msp.commonservice.appparameter.service.QueryListener;
import com.dalvevio.msp.commonservice.login.bean.UserInfo;
import com.dalvevio.msp.commonservice.login.service.UserInfoService;
import com.dalvevio.msp.commonservice.main.service.NavigationService;
import com.dalvevio.msp.commonservice.message.MessageService;
import com.dalvevio.msp.commonservice.push.PushService;
import com.dalvevio.msp.vcskit.api.VcsKitFacade;
import com.dalvevio.msp.vcskit.params.AgentParams;
import com.dalvevio.msp.vcskit.params.FaceConfigParams;
import com.dalvevio.msp.vcskit.params.TencentCloudParams;
import com.dalvevio.msp.vcskit.params.WeChatParams;
import com.calvatra.arms.di.component.AppComponent;
import com.calvatra.arms.utils.ServiceProviderFactory;
import com.calvatra.arms.base.BaseApplication;
import com.calvatra.arms.integration.EventBus2;
import com.calvatra.arms.mvp.BaseView;
import com.calvatra.permission.PermissionService;
import com.calvatra.permission.callback.PermissionCallback;
import com.calvatra.permission.bean.Permission;
import com.calvatra.tencentkit.wechat.WechatShareParams;
import com.calvatra.tencentkit.wechat.share.WechatShareSender;
import com.calvatra.tencentkit.wechat.ui.ShareDialog;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import org.greenrobot.eventbus.EventBus;

public class RouteManager {

    /**
     * Flags that name bottom-bar tabs. A matching flag opens MainActivity and posts event 10019
     * carrying the matched entry.
     */
    private static final String[] MAIN_FLAGS = new String[]{
            "home",
            "conversation",
            "contact",
            "mine",
            "product",
            "sale",
            "",
            "service",
            "fass",
    };
    /**
     * Flag-to-path table parsed from the decrypted asset. It stays null until initRouterConfig
     * runs, and navigation(Context, EbizRoute) does nothing while it is null.
     */
    private JSONObject mRouteConfig;

    /**
     * Holder idiom: the JVM initializes INSTANCE only when getInstance first touches this nested
     * class, so the singleton is created lazily and thread-safely without locking.
     */
    private static class RouterManagerHolder {
        private static RouteManager INSTANCE = new RouteManager();
    }

    public static RouteManager getInstance() {
        return RouterManagerHolder.INSTANCE;
    }

    /**
     * Relaunches the app through its launcher intent, carrying the parsed route as JSON under
     * "extra" for the launch screen. If the package has no launcher intent, nothing happens. If
     * the route string cannot be parsed, parseRoute returns null and the target route is stored as
     * null.
     */
    public void startSplashActivity(Context context, String route) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        // NEW_TASK is required because the context may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        RouteExtraModel extraModel = new RouteExtraModel();
        extraModel.setTargetRoute(RouteUtil.parseRoute(route));
        Bundle bundle = new Bundle();
        bundle.putString("extra", JSON.toJSONString(extraModel));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Reads the encrypted route table from assets and decrypts it with CryptoUtils. The parsed
     * object is kept for flag lookups, and the decrypted text is cached in AppCache.
     */
    public void initRouterConfig() {
        String routerJson = ResourceUtils.readAssets2String("route_table.txt");
        String decrypt = CryptoUtils.decrypt(routerJson);
        mRouteConfig = JSON.parseObject(decrypt);
        AppCache.saveRouteConfig(decrypt);
    }

    /**
     * Wraps the URL in a RouteExtraModel and an EbizRoute and passes it through the full flag
     * dispatcher, not straight to a web screen.
     */
    public void navigationH5(Activity activity, String url) {
        RouteExtraModel params = new RouteExtraModel(url);
        EbizRoute ebizRoute = new EbizRoute("", params);
        navigation(activity, ebizRoute);
    }

    /**
     * Opens the URL in WebViewActivity by fixed path, bypassing the route table. An empty URL only
     * shows a toast.
     */
    public void navigationH5(String url) {
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showShort("");
            return;
        }
        RouteExtraModel routeDest = new RouteExtraModel(url);
        navigation("/webview/WebViewActivity", routeDest);
    }

    /**
     * Opens the URL in SingleWebViewActivity. When a view is given, the screen scales up from that
     * view's centre with zero starting size; for example, a 200x100 view starts the animation at
     * (100, 50). A null view means no custom animation.
     */
    public void navigationSingleH5(View view, String url) {
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showShort("");
            return;
        }

        ActivityOptionsCompat optionsCompat = null;
        if (view != null) {
            //使用缩放动画
            optionsCompat = ActivityOptionsCompat.makeScaleUpAnimation(view, view.getWidth() / 2, view.getHeight() / 2, 0, 0);
        }
        RouteExtraModel routeDest = new RouteExtraModel(url);

        ARouter.getInstance().build("/webview/SingleWebViewActivity")
                .withObject("extra", routeDest)
                .withOptionsCompat(optionsCompat)
                .navigation();
    }

    public void navigationLogin(Context context) {
        // Non-Activity contexts are replaced by the top activity, so the login screen is always
        // launched from an Activity.
        if (!(context instanceof Activity)) {
            context = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        }
        ARouter.getInstance().build("/login/LoginActivity")
                .withTransition(R.anim.bottom_open, R.anim.anim_null)
                .navigation(context);
    }

    /**
     * 游客注册页面
     */
    public void navigationVisitorRegister(String mobile, String smsId, String smsCode, String openId) {
        // Each value is passed as a string extra under its own key.
        ARouter.getInstance().build("/login/VisitorRegisterActivity")
                .withString("mobile", mobile)
                .withString("smsId", smsId)
                .withString("smsCode", smsCode)
                .withString("openId", openId)
                .navigation();
    }

    /**
     * Unlike the single-argument overload, this uses the given context as it is and attaches extra
     * for the login screen.
     */
    public void navigationLogin(Context context, RouteExtraModel extra) {
        ARouter.getInstance().build("/login/LoginActivity")
                .withTransition(R.anim.bottom_open, R.anim.anim_null)
                .withObject("extra", extra)
                .navigation(context);
    }

    /**
     * Builds a route from a flag and an extra and dispatches it; an empty or null flag is ignored.
     */
    public void navigationExtraFlag(Context context, String flag, RouteExtraModel extraModel) {
        if (!TextUtils.isEmpty(flag)) {
            EbizRoute ebizRoute = new EbizRoute();
            ebizRoute.setFlag(flag);
            ebizRoute.setExtra(extraModel);
            navigation(context, ebizRoute);
        }
    }

    /**
     * Dispatches a route by its flag, and the order of checks matters. The null-route, empty-flag
     * and missing-table guards come first. Flags that need a FragmentActivity are tested before
     * the tab list and the table, so with any other context those flags fall through to the table
     * lookup. Every flag not handled earlier ends in navigation(path, extra); when the table has
     * no entry for the flag, path is null and nothing opens.
     */
    public void navigation(Context context, EbizRoute route) {
        if (route == null) {
            return;
        }
        String flag = route.getFlag();

        if (TextUtils.isEmpty(flag)) {
            return;
        }

        if (mRouteConfig == null) {
            return;
        }

        RouteExtraModel extra = route.getExtra();
        // The timestamp is saved before any of the later branches, so it is recorded even when the
        // route then stops early.
        if (extra != null && extra.shouldRecordCurrentTimeStamp()) {
            AppCache.saveCurrentTimestamp(System.currentTimeMillis());
        }

        if ("".equals(flag) && (extra == null || TextUtils.isEmpty(extra.getUrl()))) {
            return;
        }

        // Scanning needs a FragmentActivity because the camera permission request runs on it.
        if (context instanceof FragmentActivity && "scan".equals(flag)) {
            // 调用全局扫码功能
            startQrCodeScanner((FragmentActivity) context);
            return;
        }

        if (context instanceof FragmentActivity && "".equals(flag)) {
            // 拨打电话
            SystemActionHelper.callPhone((FragmentActivity) context, extra.getNumber());
            return;
        }

        // The share branch casts the context, so it is taken only for a FragmentActivity.
        if (context instanceof FragmentActivity && "share".equals(flag)) {
            // 微信分享
            handleWxShare(context, extra);
            return;
        }

        //底部bar处理
        for (int i = 0; i < MAIN_FLAGS.length; i++) {
            if (MAIN_FLAGS[i].equals(flag)) {
                navigation("/main/MainActivity");
                EventBus.getDefault().post(new EventMessage(10019, MAIN_FLAGS[i]));
                return;
            }
        }

        // 小程序相关S
        if ("applet".equals(flag) && extra != null && !TextUtils.isEmpty(extra.getAppletId())) {
            String appletId = extra.getAppletId();
            if (checkVcsFlag(getActivity(context), appletId)) {
                return;
            }
        }
        // 小程序相关E

        if (checkVcsFlag(getActivity(context), flag)) {
            // 双录相关
            return;
        }

        // add_employee loads share data from the server instead of using a table path.
        if ("add_employee".equals(flag)) {
            // 添加员工
            handleAddEmployeeShare(getActivity(context));
            return;
        }

        // The lookup may return null for an unknown flag; that null flows on into navigation(path,
        // extra), which ignores it.
        String path = (String) mRouteConfig.get(flag);

        // 处理OA业务的sessionId
        if ("".equals(flag) && extra.getUrl().contains("office.example") && extra.getUrl().contains("${sessionId}")) {
            navigationOA(getActivity(context), path, route);
            return;
        }

        // 处理单页面H5
        if ("single_h5".equals(flag) && extra != null) {
            navigationSingleH5(null, extra.getUrl());
            return;
        }

        // 系统设置
        if ("systemSetting".equals(flag)) {
            navigation("/mine/SettingActivity");
            return;
        }

        // 关于我们
        if ("aboutMe".equals(flag)) {
            // Fetches app parameters, then opens the returned about URL from whichever activity is
            // on top when the result arrives. Failures go to the shared error handler.
            getInstance().getAppParameterService()
                    .fetchAppParameter(com.blankj.utilcode.util.ActivityUtils.getTopActivity(), false, true,
                            new AppParameterListener() {
                                @Override
                                public void getAppParameterSuccess(AppParameter parameter) {
                                    getInstance().navigationH5(com.blankj.utilcode.util.ActivityUtils.getTopActivity(), parameter.getAbout());
                                }

                                @Override
                                public void getAppParameterFailure(Throwable error) {
                                    RxHttpHelper.handleError2(error);
                                }
                            });
            return;
        }
        // Fallback for every other flag: opens the table path with the route's extra.
        RouteManager.getInstance().navigation(path, extra);
    }

    /**
     * Returns true and starts the VCS permission flow when flag is vcs_create, vcs_record or
     * vcs_reject. Callers stop routing on true.
     */
    private boolean checkVcsFlag(Activity activity, String flag) {
        // 处理双录相关流程
        if ("vcs_create".equals(flag) || "vcs_record".equals(flag) || "vcs_reject".equals(flag)) {
            navigationVcsKit(activity, flag, null);
            return true;
        }
        return false;
    }

    /**
     * Opens an ARouter path, attaching extra under "extra" when it is present. A null or empty
     * path is a no-op.
     */
    public void navigation(String path, RouteExtraModel extra) {
        if (!TextUtils.isEmpty(path)) {
            if (extra != null) {
                ARouter.getInstance().build(path).withObject("extra", extra).navigation();
            } else {
                ARouter.getInstance().build(path).navigation();
            }
        }
    }

    /**
     * Builds WeChat share parameters from extra and appends the login suffix to the URL. A null
     * extra only shows a toast.
     */
    private void handleWxShare(Context context, RouteExtraModel extra) {
        if (extra == null) {
            ToastUtils.showShort("");
            return;
        }
        FragmentActivity activity = (FragmentActivity) context;
        String url = UrlSuffixHelper.appendLoginSuffix(extra.getUrl());

        WechatShareParams.Builder builder = new WechatShareParams.Builder()
                .setAppId(getAppConfigService().getAppConfig().getWxAppId())
                .setTitle(extra.getTitle())
                .setUrl(url)
                .setDescription(extra.getContent())
                .setThumbnail(extra.getBitmap())
                .setBase64Image(extra.getBase64())
                .setImageUrl(extra.getImg())
                .setFileName(extra.getFileName())
                .setMessageExt(extra.getFileExtension())
                .setScene(extra.getShareType())
                .setExtraText(extra.getShareScene())
                .setFragmentManager(activity.getSupportFragmentManager());
        // 分享类型3：先下载文件再分享
        if (extra.getShareType() == 3) {
            downloadAndShareFile(activity, builder.build());
            gatherShareData(activity, extra);
        } else {
            builder.showShareDialog()
                    .setOnShareResultListener(shareResult -> {
                        EventBus2.getInstance().post(new EventMessage(10023, shareResult));
                        if (!TextUtils.isEmpty(extra.getGatherEvent())) {
                            gatherShareData(activity, extra);
                        }
                    });
        }
    }

    /**
     * Downloads the file to local storage. On success, the local path is stored on the share
     * params and WechatShareSender sends them with 0 as its last argument. The activity must be an
     * EbizBaseActivity, because it is cast to one.
     */
    private void downloadAndShareFile(FragmentActivity activity, final WechatShareParams shareModel) {
        DownloadHelper.downloadFile((EbizBaseActivity) activity, shareModel.getUrl(), shareModel.getFileName(), new DownloadHelper.Callback() {
            @Override
            public void onError(Throwable error) {
                RxHttpHelper.handleError2(error);
            }

            @Override
            public void onSuccess(String localPath) {
                shareModel.filePath = localPath;
                WechatShareSender.share(activity, shareModel, 0);
            }
        });
    }

    /**
     * Posts a tracking record for a share to the gather API taken from AppConfig. The activity
     * must implement BaseView for the HTTP transformer. The response body is ignored, and errors
     * go to the app's RxErrorHandler.
     */
    private void gatherShareData(Activity activity, RouteExtraModel extra) {
        AppConfig appConfig = getAppConfigService().getAppConfig();
        AppComponent appComponent = ServiceProviderFactory.obtainAppComponent(activity);
        GatherRequest request = new GatherRequest();
        // The time is sent as milliseconds in text, and the type defaults to "track" when extra
        // gives none.
        request.times = String.valueOf(System.currentTimeMillis());
        request.system = "app";
        request.event = extra.getGatherEvent();
        if (TextUtils.isEmpty(extra.getGatherTrack())) {
            request.type = "track";
        } else {
            request.type = extra.getGatherTrack();
        }

        UserInfo userInfo = getUserInfoService().getUserInfo();
        GatherRequest.GatherUserInfo gatherUserInfo = new GatherRequest.GatherUserInfo();
        gatherUserInfo.userId = userInfo.getJobNo();
        gatherUserInfo.userName = userInfo.getName();
        if (!TextUtils.isEmpty(userInfo.getHeadUrl())) {
            // A relative head path is turned into a stream URL; for example, head "a.png" becomes
            // the image stream API followed by "?imgPath=a.png". With no head URL, userHead stays
            // unset.
            gatherUserInfo.userHead = appConfig.getImageStreamApi() + "?imgPath=" + userInfo.getHeadUrl();
        }
        request.userInfo = gatherUserInfo;

        // A missing customer info is sent as an empty object rather than null.
        if (extra.getGatherCustInfo() == null) {
            request.custInfo = new GatherRequest.GatherCustInfo();
        } else {
            request.custInfo = extra.getGatherCustInfo();
        }
        request.param = extra.getGatherParam();

        appComponent.repositoryManager()
                .obtainRetrofitService(ApiService.class)
                .postGatherData(appConfig.getGatherDataApi(), request)
                .compose(RxHttpHelper.httpTransformer((BaseView) activity, true))
                .subscribe(new ErrorHandleSubscriber<BaseResp>(appComponent.rxErrorHandler()) {
                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                    }

                    @Override
                    public void onNext(BaseResp resp) {
                    }
                });
    }

    private void startQrCodeScanner(FragmentActivity activity) {
        // Requests the camera permission group with a reason string. Success opens the QR scanner
        // screen, and denial shows a toast.
        ARouteServiceCenter.getPermissionService().requestPermissionGroup(activity, activity.getString(R.string.request_camera_permission_reason_for_scan), new PermissionCallback() {
            @Override
            public void onRequestPermissionSuccess() {
                getInstance().navigation("/home/QrCodeScanActivity");
            }

            @Override
            public void onRequestPermissionFailure(List<Permission> deniedPermissionList) {
                ToastUtils.showShort("");
            }
        });
    }

    /**
     * Shorthand for opening a path with no extra.
     */
    public void navigation(String path) {
        navigation(path, null);
    }

    /**
     * Fetches the invite share data for the add_employee flag. The activity must be both a
     * BaseView and a FragmentActivity, because it is cast to each.
     */
    private void handleAddEmployeeShare(Activity activity) {
        AppConfigService appConfigService = getAppConfigService();
        AppComponent appComponent = ServiceProviderFactory.obtainAppComponent(activity);
        appComponent.repositoryManager()
                .obtainRetrofitService(ApiService.class)
                .getEmployeeShareData(appConfigService.getAppConfig().getAddEmployeeShareApi())
                .compose(RxHttpHelper.httpTransformer((BaseView) activity, true))
                .subscribe(new ErrorHandleSubscriber<AddEmployeeShareData>(appComponent.rxErrorHandler()) {
                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        RxHttpHelper.handleError2(error);
                    }

                    @Override
                    public void onNext(AddEmployeeShareData data) {
                        // On success the fields are copied into a RouteExtraModel for ShareDialog;
                        // otherwise the server's result message is shown as a toast.
                        if (data.isSuccess()) {
                            RouteExtraModel extraModel = new RouteExtraModel();
                            extraModel.setTitle(data.getTitle());
                            extraModel.setContent(data.getContent());
                            extraModel.setUrl(data.getUrl());
                            extraModel.setImg(data.getIcon());
                            extraModel.setShareScene(data.getShareScene());
                            ShareDialog shareDialog = new ShareDialog();
                            shareDialog.setShareData(extraModel);
                            try {
                                // The dialog is shown only while the activity is neither finishing
                                // nor destroyed. Any exception thrown while showing it is caught
                                // and turned into a toast.
                                if (!((FragmentActivity) activity).isFinishing() && !((FragmentActivity) activity).isDestroyed()) {
                                    shareDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), shareDialog.getTag());
                                }
                            } catch (Exception e) {
                                ToastUtils.showShort("");
                            }
                        } else {
                            ToastUtils.showShort(data.getResultMessage());
                        }
                    }
                });
    }

    /**
     * Queries a string parameter and uses it as the session id. String.replace substitutes every
     * ${sessionId} in the URL; for example, "a?s=${sessionId}" with "abc" becomes "a?s=abc". The
     * route's own extra is updated in place before path opens.
     */
    private void navigationOA(Activity activity, String path, EbizRoute ebizRoute) {
        getAppParameterService().queryStringParameter(activity, true, new QueryListener() {
            @Override
            public void querySuccess(String sessionId) {
                String url = ebizRoute.getExtra().getUrl().replace("${sessionId}", sessionId);
                ebizRoute.getExtra().setUrl(url);
                getInstance().navigation(path, ebizRoute.getExtra());
            }

            @Override
            public void queryFailure() {
                ToastUtils.showShort("");
            }
        });
    }

    /**
     * Uses the context itself when it is an Activity, otherwise the current top activity.
     */
    private Activity getActivity(Context context) {
        return context instanceof Activity ? (Activity) context : com.blankj.utilcode.util.ActivityUtils.getTopActivity();
    }

    /**
     * Each of these getters resolves its service through ARouter by path on every call; nothing is
     * cached here.
     */
    public AppConfigService getAppConfigService() {
        return (AppConfigService) ARouter.getInstance().build("/appconfig/service/AppConfigService").navigation();
    }

    public UserInfoService getUserInfoService() {
        return (UserInfoService) ARouter.getInstance().build("/login/service/UserInfoService").navigation();
    }

    public AppParameterService getAppParameterService() {
        return (AppParameterService) ARouter.getInstance().build("/main/service/FinoChatService").navigation();
    }

    public PushService getPushService() {
        return (PushService) ARouter.getInstance().build("/push/service/PushService").navigation();
    }

    public MessageService getMessageService() {
        return (MessageService) ARouter.getInstance().build("/message/service/MessageService").navigation();
    }

    public NavigationService getNavigationService() {
        return (NavigationService) ARouter.getInstance().build("/main/service/NavigationService").navigation();
    }

    public AppAnalyticsService getAppAnalyticsService() {
        return (AppAnalyticsService) ARouter.getInstance().build("/analytics/service/AppAnalyticsService").navigation();
    }

    /**
     * Initializes VcsKitFacade from AppConfig and the current user. Nothing is initialized when
     * the config has no draraRa section. Baidu face verification is enabled only when
     * isEnableBaidu equals "1".
     */
    public void initVcsSdk() {
        AppConfig appConfig = getAppConfigService().getAppConfig();
        AppConfig.DraraRaConfig draraRa = appConfig.draraRa;
        if (draraRa == null) {
            return;
        }

        UserInfo userInfo = getUserInfoService().getUserInfo();
        AgentParams agentParams = new AgentParams(
                userInfo.getJobNo(),
                userInfo.getName(),
                userInfo.getBranchType(),
                userInfo.getCompany(),
                appConfig.getQueryAgentWxInfoUrl()
        );
        WeChatParams weChatParams = new WeChatParams(
                appConfig.getWxAppId(),
                draraRa.miniProgramId,
                draraRa.miniProgramType,
                draraRa.miniProgramWebpageUrl,
                draraRa.miniProgramPath
        );
        // 腾讯云参数
        TencentCloudParams tencentCloudParams = new TencentCloudParams(
                appConfig.tencentAppId,
                appConfig.tencentSecretId,
                appConfig.tencentSecretKey
        );
        // 人脸识别参数
        FaceConfigParams faceConfigParams = new FaceConfigParams(
                "1".equals(appConfig.getIsEnableBaidu()),
                appConfig.getDcFaceVerifyApi(),
                appConfig.getDcFaceAppId(),
                appConfig.getDcFacePrivateKey()
        );
        boolean environmentCheckEnabled = "".equals(draraRa.environmentCheckEnabled);
        boolean skipEnabled = "".equals(draraRa.skipEnabled);

        VcsKitFacade.init(
                appConfig.vcsBaseApi,
                weChatParams,
                tencentCloudParams,
                faceConfigParams,
                environmentCheckEnabled,
                skipEnabled
        );
        // The agent is set only after init, using the application instance as the context.
        VcsKitFacade.updateUser(BaseApplication.getInstance(), agentParams);
    }

    /**
     * Requests five permissions, each with a reason. When all are granted, the page for vcsFlag
     * opens with extraData; any denial shows a toast. The activity must be a FragmentActivity.
     */
    public void navigationVcsKit(Activity activity, final String vcsFlag, final String extraData) {
        List<Permission> permissions = new ArrayList<>();
        PermissionService permissionService = ARouteServiceCenter.getPermissionService();
        permissions.add(permissionService.findPermission("readPhoneState",
                "获取手机识别码，用户双录表单数据上传绑定"));
        permissions.add(permissionService.findPermission("storage",
                "读写手机存储，用于存储双录流程中的缓存数据"));
        permissions.add(permissionService.findPermission("camera",
                "唤起系统摄像头，用于双录视频录制"));
        permissions.add(permissionService.findPermission("microphone",
                "采集音频数据，用于双录视频录音"));
        permissions.add(permissionService.findPermission("location",
                "获取位置信息，用于双录质检"));

        permissionService.requestPermissions((FragmentActivity) activity, permissions, new PermissionCallback() {
            @Override
            public void onRequestPermissionSuccess() {
                navigationToVcs(vcsFlag, activity, extraData);
            }

            @Override
            public void onRequestPermissionFailure(List<Permission> deniedPermissionList) {
                ToastUtils.showShort("双录业务需要的一些权限已被您拒绝，请您开启权限后再试");
            }
        });
    }

    /**
     * 跳转到应用的详情页面 即权限设置页面
     */
    public void goIntentSetting(Activity activity) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI tells Settings which app's details page to open.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    /**
     * vcs_create opens the web page and also posts event 10022 with "sale". Unknown flags do
     * nothing.
     */
    private void navigationToVcs(String vcsFlag, Activity activity, String extraData) {
        switch (vcsFlag) {
            case "vcs_record":
                VcsKitFacade.openTabPage(activity);
                break;
            case "vcs_create":
                VcsKitFacade.openWebPage(activity, extraData);
                EventBus2.getInstance().post(new EventMessage(10022, "sale"));
                break;
            case "vcs_reject":
                VcsKitFacade.openTabPageWithFlag(activity);
                break;
            default:
        }
    }

    /**
     * Opens a bundled HTML page from the app's assets.
     */
    public void navigationToServiceAgreement(Context context) {
        WebActivity.newInstance(context, "file:///android_asset/register.html");
    }

    public void navigationToPrivacyPolicy(Context context) {
        WebActivity.newInstance(context, "file:///android_asset/private.html");
    }

    /**
     * A private constructor keeps getInstance as the only way to get an instance.
     */
    private RouteManager() {

    }
}
