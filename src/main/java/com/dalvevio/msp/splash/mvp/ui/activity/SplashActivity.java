/*
 * Drives the splash screen. On first install it asks for protocol consent, then asks
 * SplashPresenter for the launch configuration. Once the presenter calls showLaunchConfig,
 * initSdks sets up SDKs, checks the H5 cache version and, for logged-out users, runs the app
 * update check before reaching showFlashOrGuide. That method shows either the ad with a skip
 * countdown or a five-page guide banner. Onward navigation goes through navigateNext, which
 * records the app version so the guide appears once per version. launchConfig is shared state: it
 * stays null until a config arrives, and the retry dialog depends on that.
 */
package com.dalvevio.msp.splash.mvp.ui.activity;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.fastjson.JSON;
import com.baidu.location.LocationClient;
import com.blankj.utilcode.util.AppUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tordarel.umanalytics.UmengAnalyticsService;
import com.dalvevio.msp.commonsdk.analytics.AnalyticsUtils;
import com.dalvevio.msp.commonsdk.base.EbizBaseActivity;
import com.dalvevio.msp.commonsdk.core.AppUpdateChecker;
import com.dalvevio.msp.commonsdk.helper.AppCache;
import com.dalvevio.msp.commonsdk.helper.AppHelper;
import com.dalvevio.msp.commonsdk.helper.AppStateHelper;
import com.dalvevio.msp.commonsdk.helper.WebViewInitHelper;
import com.dalvevio.msp.commonsdk.mvp.model.AppUpdateModel;
import com.dalvevio.msp.commonsdk.mvp.model.H5Update;
import com.dalvevio.msp.commonsdk.mvp.ui.dialog.CommonDialog;
import com.dalvevio.msp.commonsdk.mvp.ui.dialog.UpdateDialog;
import com.dalvevio.msp.commonsdk.route.EbizRoute;
import com.dalvevio.msp.commonsdk.route.RouteExtraModel;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonservice.login.service.UserInfoService;
import com.dalvevio.msp.splash.R;
import com.dalvevio.msp.splash.R2;
import com.dalvevio.msp.splash.di.component.DaggerSplashComponent;
import com.dalvevio.msp.splash.mvp.contract.SplashContract;
import com.dalvevio.msp.splash.mvp.model.entity.FlashBean;
import com.dalvevio.msp.splash.mvp.model.entity.LaunchConfig;
import com.dalvevio.msp.splash.mvp.presenter.SplashPresenter;
import com.dalvevio.msp.splash.mvp.ui.dialog.ProtocolDialog;
import com.dalvevio.msp.splash.utils.SplashPrefs;
import com.calvatra.arms.base.BaseApplication;
import com.calvatra.arms.di.component.AppComponent;
import com.calvatra.tencentkit.crash.CrashInit;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.tencent.smtt.sdk.QbSdk;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * 引导页
 */
public class SplashActivity extends EbizBaseActivity<SplashPresenter> implements SplashContract.View {
    /**
     * Set by SplashActivity$$ARouter$$Autowired; read to choose between the main and login targets
     * and to decide whether the update check runs.
     */
    UserInfoService userInfoService;
    @BindView(R2.id.mGroupAd)
    Group mGroupAd;
    @BindView(R2.id.mIvAd)
    ImageView mIvAd;
    @BindView(R2.id.mTvSkip)
    TextView mTvSkip;
    @BindView(R2.id.mIvSplashText)
    ImageView mIvSplashText;
    @BindView(R2.id.mGroupSplash)
    Group mGroupSplash;
    /**
     * Route extras parsed from the launching intent's "extra" string; null when the intent has no
     * extras, and forwarded only to MainActivity by navigateToMain.
     */
    RouteExtraModel extra;
    /**
     * Countdown length for the ad; showAd replaces it with the flash showTime before the image
     * loads, so startCountdown gets the server value.
     */
    private int skipSeconds = 3;
    /**
     * Pixel size taken in initView; a height of at least twice the width picks the tall image
     * variants for both the ad and the guide.
     */
    private int screenWidth, screenHeight;
    /**
     * Countdown subscription, kept so onDestroy can stop ticks once the activity is gone.
     */
    private Disposable disposable;
    private CommonDialog loadingDialog;

    /**
     * Null until showLaunchConfig runs; onErrorRetry re-requests only while it is still null, and
     * the H5 and ad steps read it after it has been set.
     */
    private LaunchConfig launchConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The state is set before super.onCreate, so anything the base class runs during creation
        // already sees state 1.
        AppStateHelper.getInstance().setState(1);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initCreate(Bundle savedInstanceState) {
        // If this activity is not the root of its task, the splash closes at once and
        // super.initCreate is skipped.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        AppHelper.applyInsetsListener(this);
        super.initCreate(savedInstanceState);
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerSplashComponent.builder().appComponent(appComponent).view(this).build().inject(this);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.splash_activity;
    }

    @Override
    public void initView() {
        super.initView();
        // Swipe-back is turned off so the splash cannot be dismissed by gesture.
        setSwipeBackEnable(false);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels ;
        Timber.d("SplashActivity     ScreenWidth=%d,    ScreenHeight=%d",screenWidth,screenHeight);
    }

    @Override
    protected void initDataSafe() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Only the "extra" key of the intent extras is read, and it is expected to hold
            // RouteExtraModel JSON.
            extra = JSON.parseObject(getIntent().getExtras().getString("extra"), RouteExtraModel.class);
        }
        //先判断是否第一次启动
        if (SplashPrefs.isFirstInstall()) {
            // On first install the config request waits for the protocol dialog and starts only
            // after the user agrees in onProtocolResult.
            showProtocolDialog();
        } else {
            if (mPresenter != null) {
                mPresenter.requestLaunchConfig();
            }
        }
    }

    private void showProtocolDialog() {
        ProtocolDialog dialog = new ProtocolDialog();
        dialog.setOnProtocolClickedListener(this::onProtocolResult);
        dialog.show(getSupportFragmentManager(), dialog.getTag());
    }

    private void onProtocolResult(boolean agree) {
        if (agree) {
            // The flag is cleared before the request, so the next launch goes straight to the
            // config request even if this one fails.
            SplashPrefs.saveFirstInstall(false);
            if (mPresenter != null) {
                mPresenter.requestLaunchConfig();
            }
        } else {
            // Declining closes the splash without loading the config or any SDK.
            finish();
        }
    }

    /**
     * 初始化组件
     */
    private void initSdks() {
        // SDK setup starts only after a config has arrived, which on first install means after the
        // protocol was accepted.
        LocationClient.setAgreePrivacy(true);
        AnalyticsUtils.preInit(getApplication());
        WebViewInitHelper.initX5WebView();
        WebViewInitHelper.setWebViewDataDirectorySuffix(getApplication());

        //初始化推送
        RouteManager.getInstance().getPushService().init();

        // Crash reporting is given the stored app config path and the phone number from the
        // current user info.
        CrashInit.initCrash(getApplicationContext(),
                RouteManager.getInstance().getAppConfigService().getAppConfigPath(),
                RouteManager.getInstance().getUserInfoService().getUserInfo().getPhoneNo());

        DeviceIdentifier.register(getApplication());

        AnalyticsUtils.init(getApplication(), new UmengAnalyticsService());

        // The H5 check runs for every user, before the login branch decides whether the app update
        // check is needed.
        checkH5Update();

        //已登录时跳过版本更新检查
        if (userInfoService.isLoggedIn()) {
            showFlashOrGuide();
        } else {
            checkAppUpdate();
        }
    }

    private void checkH5Update() {
        // showLaunchConfig sets launchConfig just before initSdks calls this method.
        H5Update h5Update = launchConfig.getH5Update();
        if (h5Update == null || TextUtils.isEmpty(h5Update.getVersion())) {
            Timber.i("H5版本信息为空");
        } else {
            Timber.i("H5版本：%s", JSON.toJSONString(h5Update));
            H5Update hisVersion = AppCache.getH5Update();
            Timber.i("H5历史版本：%s", JSON.toJSONString(hisVersion));
            // A missing saved version or any difference in the version string clears all QbSdk
            // WebView caches and saves the new version; saved "1.2" against server "1.3" clears,
            // while equal strings keep the cache.
            if (hisVersion == null || !h5Update.getVersion().equals(hisVersion.getVersion())) {
                QbSdk.clearAllWebViewCache(BaseApplication.getContext(), true);
                AppCache.saveH5Update(h5Update);
                Timber.i("H5版本已更新，清除缓存");
            } else {
                Timber.i("H5版本未更新");
            }
        }
    }

    @Override
    public void showLaunchConfig(LaunchConfig launchConfig) {
        // The config is stored first because initSdks, checkH5Update and showFlashOrGuide all read
        // this field.
        this.launchConfig = launchConfig;
        initSdks();
    }

    @Override
    public void showLaunchError(String message) {
        // Every error builds a new dialog, and the field keeps only the latest one.
        loadingDialog = new CommonDialog.Builder(this)
                .setTitle("提示")
                .setMessage(message)
                .setNegativeButton("退出", this::onErrorExit)
                .setPositiveButton("重试", this::onErrorRetry)
                .create();
        loadingDialog.show();
    }

    private void onErrorExit(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
    }

    private void onErrorRetry(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The request is repeated only while launchConfig is still null, that is, while the
        // presenter has not yet delivered a config.
        if (mPresenter != null && launchConfig == null) {
            mPresenter.requestLaunchConfig();
        }
    }

    private void checkAppUpdate() {
        // The listener reaches showFlashOrGuide when the update dialog is cancelled, when
        // showUpdateDialog returns null, or in onError2.
        AppUpdateChecker.UpdateListener listener = new AppUpdateChecker.UpdateListener() {
            @Override
            public void onUpdate(AppUpdateModel appUpdate) {
                UpdateDialog updateDialog = AppUpdateChecker.showUpdateDialog(SplashActivity.this,
                        appUpdate, false, new UpdateDialog.UpdateCancelListener() {
                            @Override
                            public void onCancelUpdate() {
                                showFlashOrGuide();
                            }
                        });
                // With a null dialog the flow continues here instead of waiting for the cancel
                // callback.
                if(updateDialog == null){
                    showFlashOrGuide();
                }
            }

            @Override
            public void onError2(Throwable t) {
                showFlashOrGuide();
            }
        };
        AppUpdateChecker.checkUpdate(this, listener,false);
    }

    private void showFlashOrGuide() {
        FlashBean flashBean = launchConfig.getFlash();
        // Without flash data both the ad and the guide are skipped.
        if (flashBean == null) {
            navigateNext(true);
            return;
        }
        // The ad shows only when AppUtils.getAppVersionName() equals the value saved by navigateNext. On the first run,
        // or when that value changes, the guide banner shows instead.
        if (AppUtils.getAppVersionName().equals(SplashPrefs.getVersionName())) {
            showAd(flashBean);
        } else {
            showGuideBanner();
        }
    }

    private void showGuideBanner() {
        ArrayList<View> views = buildGuideViews();
        //显示引导图
        mGroupAd.setVisibility(View.GONE);
        // Both the ad and splash groups are hidden so the banner inflated from the ViewStub is the
        // only visible content.
        mGroupSplash.setVisibility(View.GONE);

        ViewStub viewStub = findViewById(R.id.vs_guide_banner);
        // A ViewStub can be inflated only once and then leaves the layout, so tv_enter and
        // guide_banner are looked up only after this call.
        viewStub.inflate();

        TextView enterView = (TextView) findViewById(R.id.tv_enter);
        enterView.setOnClickListener(this::onEnterClicked);

        BGABanner banner = (BGABanner) findViewById(R.id.guide_banner);
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With five guide views the last index is 4: there the indicator hides and the
                // enter button shows, and swiping back to index 3 reverses both.
                boolean isLast = position == views.size() - 1;

                //如果是最后一个显示进入按钮
                banner.setIndicatorVisibility(!isLast);
                enterView.setVisibility(isLast ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        banner.setData(views);
    }

    private void onEnterClicked(View view) {
        // Entering from the guide goes to main or login, never to the ad route.
        navigateNext(true);
    }

    private ArrayList<View> buildGuideViews() {
        int[] imgSource;
        // Height at least twice the width picks the _h images: 1080x2340 gives 2340 >= 2160, so
        // _h, while 1080x1920 gives 1920 < 2160, so _w.
        if (screenHeight >= 2 * screenWidth) {
            imgSource = new int[]{R.mipmap.splash_guide_img_one_h,R.mipmap.splash_guide_img_two_h, R.mipmap.splash_guide_img_three_h,
                    R.mipmap.splash_guide_img_four_h, R.mipmap.splash_guide_img_five_h};
        } else {
            imgSource = new int[]{R.mipmap.splash_guide_img_one_w,R.mipmap.splash_guide_img_two_w, R.mipmap.splash_guide_img_three_w,
                    R.mipmap.splash_guide_img_four_w, R.mipmap.splash_guide_img_five_w};
        }
        ArrayList<View> views = new ArrayList<>();

        for (int sourceId : imgSource) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(sourceId);
            // CENTER_CROP scales each image to fill the page and trims the overflow.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            views.add(imageView);
        }
        return views;
    }


    private void showAd(FlashBean flashBean) {
        //没有广告图，直接跳转到下一页
        if (TextUtils.isEmpty(flashBean.getXimg()) || TextUtils.isEmpty(flashBean.getImg())) {
            // Both URLs are required, even though only one of them is loaded below.
            navigateNext(true);
            return;
        }
        mGroupAd.setVisibility(View.VISIBLE);
        // The skip label starts at the full showTime, for example 3, and stays there until the
        // image is ready and the countdown begins.
        mTvSkip.setText(getString(R.string.splash_skip_timer, flashBean.getAdShowTime()));
        skipSeconds = flashBean.getAdShowTime();

        // A height of at least twice the width loads ximg, otherwise img; DiskCacheStrategy.ALL
        // keeps both the source and the transformed image in the disk cache.
        RequestBuilder<Drawable> builder = Glide.with(this)
                .load(screenHeight>= 2*screenWidth ? flashBean.getXimg() : flashBean.getImg())
                .diskCacheStrategy(DiskCacheStrategy.ALL).listener(createAdListener());
        builder.centerCrop().into(mIvAd);
    }

    private RequestListener<Drawable> createAdListener() {
        return new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                //加载广告失败，直接跳转
                navigateNext(true);
                // Returning false lets Glide go on with its normal failure handling after the
                // splash has already navigated away.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // The countdown waits for the image, so a slow load delays the skip timer instead
                // of shortening the time the ad is visible.
                mIvSplashText.setVisibility(View.GONE);
                startCountdown(skipSeconds);
                return false;
            }
        };
    }

    private void startCountdown(int seconds) {
        // interval(1, 1) first ticks after one second and take(seconds) stops after that many
        // ticks; with 3 the values 0, 1, 2 show 2, 1, 0, then completion follows, and a value of 0
        // completes at once.
        Observable.interval(1, 1, TimeUnit.SECONDS)
                .take(seconds)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The disposable is kept so onDestroy can cancel pending ticks.
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        mTvSkip.setText(getString(R.string.splash_skip_timer, seconds - aLong - 1));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // isFinishing prevents a second navigation when a skip or ad tap has
                        // already closed the activity.
                        if (!isFinishing()) {
                            navigateNext(true);
                        }
                    }
                });
    }

    @OnClick(R2.id.mTvSkip)
    public void onTvSkipClicked() {
        // Skipping ends the ad early with the same target the countdown would reach: main or
        // login.
        navigateNext(true);
    }


    @OnClick(R2.id.mIvAd)
    public void onIvAdClicked() {
        // Tapping the ad follows the flash route instead of going to the main screen.
        navigateNext(false);
    }

    private void navigateNext(boolean navigateMain) {
        // Saving here means the guide shows once, and later launches with the same AppUtils.getAppVersionName() value
        // get the ad.
        SplashPrefs.saveVersionName(AppUtils.getAppVersionName());
        // true goes to main or login depending on login state; false follows the ad's route.
        if (navigateMain) {
            navigateToMain();
        } else {
            navigateToRoute();
        }
    }

    private void navigateToMain() {
        // The intent extra reaches only MainActivity; the login path does not receive it.
        if (userInfoService.isLoggedIn()) {
            RouteManager.getInstance().navigation("/main/MainActivity", extra);
        } else {
            RouteManager.getInstance().navigation("/login/LoginActivity");
        }
        // The splash finishes after this navigation, so Back does not return to it.
        this.finish();
    }

    private void navigateToRoute() {
        // Each guard here returns without navigating or finishing, and a countdown that is still
        // running will later send the user to main or login.
        if(launchConfig == null) {
            return;
        }

        FlashBean flashBean = launchConfig.getFlash();
        if(flashBean == null){
            return;
        }

        // The route is followed only when it has a non-empty flag and, below, a non-null extra.
        if(flashBean.getRoute() == null || TextUtils.isEmpty(flashBean.getRoute().getFlag())){
            return;
        }

        EbizRoute route = flashBean.getRoute();
        RouteExtraModel routeExtra = route.getExtra();
        if(routeExtra == null) {
            return;
        }

        // This local extra wraps the flash route as targetRoute and hides the field of the same
        // name, so intent extras are not passed on from here.
        RouteExtraModel extra = new RouteExtraModel();
        extra.setTargetRoute(route);

        //如果已经登录了，直接跳转
        if (userInfoService.isLoggedIn()) {
            RouteManager.getInstance().navigation("/main/MainActivity", extra);
        } else {
            // Logged-out users go to login with the target route when it needs login; otherwise
            // the route opens directly with its extra flagged "splash".
            if(routeExtra.isNeedLogin()) {
                RouteManager.getInstance().navigation("/login/LoginActivity", extra);
            } else  {
                routeExtra.setFlag("splash");
                RouteManager.getInstance().navigation(this, route);
            }
        }
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // disposable is null when no countdown ever started, because only startCountdown sets it.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    protected boolean needNetworkStateReceiver() {
        // The splash does not use the base class's network-state receiver.
        return false;
    }
}
