/*
 * Home screen fragment. It builds a four-column grid, asks the presenter for home data once it is
 * visible, and then uses the result for several things. It places the list under or behind the
 * fixed header and shows or hides top-bar buttons by auth flags. It shows a first-install tip or a
 * version-change push dialog, and can show a robot float window. The header background fades in as
 * the list scrolls, driven by scrollY, which both the scroll listener and the adapter's
 * tab-location callback add to. homeData stays null until showHomeData runs, so click and event
 * handlers check it before use.
 */
package com.dalvevio.msp.home.mvp.ui.fragment;

import android.app.NotificationManager;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SizeUtils;
import com.dalvevio.msp.commonsdk.analytics.AnalyticsUtils;
import com.dalvevio.msp.commonsdk.base.EbizBaseFragment;
import com.dalvevio.msp.commonsdk.core.AuthChecker;
import com.dalvevio.msp.commonsdk.event.EventMessage;
import com.dalvevio.msp.commonsdk.helper.PushNotificationHelper;
import com.dalvevio.msp.commonsdk.mvp.ui.dialog.CommonDialog;
import com.dalvevio.msp.commonsdk.route.EbizRoute;
import com.dalvevio.msp.commonsdk.route.RouteExtraModel;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonsdk.wdiget.floatwindow.FloatWindowManager;
import com.dalvevio.msp.commonsdk.wdiget.floatwindow.RobotFloatWindow;
import com.dalvevio.msp.commonservice.appconfig.service.AppConfigService;
import com.dalvevio.msp.commonservice.appparameter.bean.RobotMicroApp;
import com.dalvevio.msp.commonservice.appparameter.service.RobotMicroAppListener;
import com.dalvevio.msp.commonservice.login.service.UserInfoService;
import com.dalvevio.msp.commonservice.main.service.NavigationService;
import com.dalvevio.msp.home.R;
import com.dalvevio.msp.home.R2;
import com.dalvevio.msp.home.di.DaggerHomeComponent;
import com.dalvevio.msp.home.mvp.contract.HomeContract;
import com.dalvevio.msp.home.mvp.model.entity.HomeData;
import com.dalvevio.msp.home.mvp.presenter.HomePresenter;
import com.dalvevio.msp.home.mvp.ui.adapter.HomeAdapter;
import com.dalvevio.msp.home.preference.FirstInstallUtils;
import com.calvatra.arms.base.BaseApplication;
import com.calvatra.arms.base.DefaultAdapter;
import com.calvatra.arms.di.component.AppComponent;
import com.calvatra.arms.utils.ServiceProviderFactory;
import com.jakewharton.rxbinding4.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import timber.log.Timber;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends EbizBaseFragment<HomePresenter> implements HomeContract.View {
    @BindView(R2.id.cl_fix_header)
    ConstraintLayout mClFixHeader;
    @BindView(R2.id.cl_content)
    ConstraintLayout clContent;
    @BindView(R2.id.tv_search)
    TextView mTvSearch;
    @BindView(R2.id.tv_dot)
    TextView mTvDot;
    @BindView(R2.id.tv_message)
    TextView mTvMessage;
    @BindView(R2.id.tv_scan)
    TextView mTvScan;
    @BindView(R2.id.tv_sign_in)
    TextView mTvSignIn;
    @BindView(R2.id.recycler_home)
    RecyclerView mRecyclerView;
    /**
     * Set by the router injector from the "extra" argument, and only when a SerializationService
     * is available.
     */
    @Autowired(name = "extra", required = false)
    RouteExtraModel mExtra;

    HomeAdapter homeAdapter;
    /**
     * Latest result from showHomeData; the sign-in, search and notice-badge paths read it.
     */
    private HomeData homeData;
    /**
     * Accumulated vertical scroll in pixels used for the header alpha; it is reset to 0 whenever
     * the list reaches its top.
     */
    private int scrollY;
    /**
     * Set only by applyBannerConstraints; while false, updateHeaderAlpha always makes the header
     * fully opaque.
     */
    private boolean bannerVisible;

    @Autowired(name = "/appconfig/service/AppConfigService")
    AppConfigService appConfigService;

    @Autowired(name = "/login/service/UserInfoService")
    UserInfoService userInfoService;

    @Autowired(name = "/main/service/NavigationService")
    NavigationService navigationService;

    @Override
    public void injectComponent(AppComponent appComponent) {
        // fills the @Autowired services and extra (no fragment callback does)
        ARouter.getInstance().inject(this);
        // Dagger runs after the router injection, with this fragment bound as the component's
        // view.
        DaggerHomeComponent.builder().appComponent(appComponent).view(this).build().inject(this);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.home_fragment;
    }

    @Override
    public void initView() {
        super.initView();
        initRefreshLayout();
    }

    private void initRefreshLayout() {
        //竖直方向，每行四个
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4, RecyclerView.VERTICAL, false);
        //  设置布局管理器

        ServiceProviderFactory.configRecyclerView(mRecyclerView,gridLayoutManager);
        // initData dereferences homeAdapter, so initView must run before it.
        homeAdapter = new HomeAdapter();
        //  设置适配器
        mRecyclerView.setAdapter(homeAdapter);

    }

    @Override
    public void initData() {

        bindClickEvents();
        Drawable drawable = mClFixHeader.getBackground();
        // The header starts fully transparent and stays so until a scroll or tab-location callback
        // recomputes the alpha; both listeners share this same drawable.
        drawable.setAlpha(0);  // Alpha设为0，完全透明
        // The fade-in distance: 216dp in pixels, for example 648 px at density 3.
        int bannerHeight = SizeUtils.dp2px(216);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 已滚动到顶部时重置滚动距离
                if (!mRecyclerView.canScrollVertically(-1)) {
                    Timber.tag(TAG).d("滑动到头了");
                    scrollY = 0;
                } else {
                    scrollY += dy;
                }
                updateHeaderAlpha(drawable, bannerHeight);
            }
        });

        // The adapter reports a tab-location delta that is added to scrollY just like a scroll dy.
        homeAdapter.setOnProductTabLocationChangedListener(localToo -> updateHeaderAlphaByDelta(drawable,bannerHeight,localToo));
        // the base class's first-visible load (onFirstVisible)
        super.initData();
    }
    /**
     * 更新固定 header 的 alpha 透明度（根据外部传入的 delta 增量）
     *
     * @param drawable    要更新透明度的 Drawable
     * @param bannerHeight Banner 的高度（用于计算滚动阈值）
     * @param delta       外部传入的滚动增量，用于累加到 scrollY
     */
    private void updateHeaderAlphaByDelta(Drawable drawable, int bannerHeight,int delta) {
        // delta may be negative, which lowers scrollY and so the alpha.
        scrollY += delta;  // 累加传入的增量到当前滚动距离
        updateHeaderAlpha(drawable, bannerHeight);  // 调用通用方法更新透明度
    }

    private void bindClickEvents() {
        // throttleFirst keeps only the first click in each one-second window, so a double tap does
        // not navigate twice.
        RxView.clicks(mTvScan).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onScanClick);
        RxView.clicks(mTvSearch).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onSearchClick);
        RxView.clicks(mTvMessage).throttleFirst(1, TimeUnit.SECONDS).subscribe(HomeFragment::onMessageClick);
        RxView.clicks(mTvSignIn).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onSignInClick);
    }

    private void onScanClick(Unit unit) throws Throwable {
        RouteManager.getInstance().navigation(getActivity(), new EbizRoute("scan"));
    }

    private void onSearchClick(Unit unit) throws Throwable {
        openSearch();
    }

    /**
     * Static because it uses no fragment state; the route goes by path with no activity passed.
     */
    private static void onMessageClick(Unit unit) throws Throwable {
        RouteManager.getInstance().navigation("/message/MessagesActivity");
    }

    private void onSignInClick(Unit unit) throws Throwable {
        // Taps before the first data load do nothing.
        if (homeData != null) {
            RouteManager.getInstance().navigation(getActivity(), homeData.getSignInRoute());
        }
    }
    /**
     * Example with bannerHeight 648: scrollY 324 gives 324 × (255 / 648) = 127.5, truncated to
     * 127. scrollY 0 or below gives 0, above 648 gives 255, and with no banner it is always 255.
     */
    private void updateHeaderAlpha(Drawable drawable, int bannerHeight) {
        Timber.tag(TAG).d("mScrollY =%s，bannerHeight=%s", scrollY, bannerHeight);
        if (!bannerVisible) {
            drawable.setAlpha(255);  // 无 banner：完全不透明
        } else if (scrollY <= 0) {
            drawable.setAlpha(0);    // 有 banner 且位于顶部：完全透明
        } else if (scrollY <= bannerHeight) {
            drawable.setAlpha((int) (scrollY * (255.0f / bannerHeight)));  // 逐渐显示
        } else {
            drawable.setAlpha(255);  // 完全显示固定 header 背景
        }
    }


    @Override
    public void loadDataSafe() {
        loadHomeData();
    }

    @Override
    protected void onFirstVisible() {
        loadHomeData();
    }

    public void loadHomeData() {

        // When mPresenter is null the load is skipped silently; appConfigService must already be
        // set by the router injection in injectComponent.
        if (mPresenter != null) {
            mPresenter.loadHomeData(appConfigService.getAppConfig());
        }
    }

    @Override
    public void showHomeData(HomeData data) {
        // Stored first because updateTopBarVisibility and the later click handlers read the field,
        // not the parameter.
        homeData = data;
        // The header alpha is not recomputed here, so a changed bannerVisible only shows at the
        // next scroll or tab-location callback.
        applyBannerConstraints(data);
        updateTopBarVisibility();
        // The tip appears only on first install with a non-empty hint. The push dialog is then
        // deferred to onTipConfirmed, so the two dialogs never open together.
        if (FirstInstallUtils.isFirstInstall() && !TextUtils.isEmpty(homeData.getDeviceHint())) {
            showTipDialog(homeData.getDeviceHint());
        } else {
            PushNotificationHelper.INSTANCE.showDialogOnVersionChange(getActivity());
        }
        // With no search config the previous hint is kept.
        if (data.getSearch() != null) {
            mTvSearch.setHint(data.getSearch().getTitle());
        }
        homeAdapter.setData(data);
        if (AuthChecker.isAuthorized("isShowFloatRobot", data.getAuthConfig())) {
            showRobotFloatWindow();
        }
    }

    private void applyBannerConstraints(HomeData data) {
        // With a banner, the list top is pinned to the container top so the banner sits under the
        // transparent header. Without one, the list starts at the header's bottom. The old TOP
        // constraint is cleared before reconnecting.
        if (data.hasBanner()) {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(clContent);
            constraintSet.clear(R.id.recycler_home, ConstraintSet.TOP);
            constraintSet.connect(R.id.recycler_home, ConstraintSet.TOP, R.id.cl_content, ConstraintSet.TOP);
            constraintSet.applyTo(clContent);
            bannerVisible = true;
        } else {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(clContent);
            constraintSet.clear(R.id.recycler_home, ConstraintSet.TOP);
            constraintSet.connect(R.id.recycler_home, ConstraintSet.TOP, R.id.cl_fix_header, ConstraintSet.BOTTOM);
            constraintSet.applyTo(clContent);
            bannerVisible = false;
        }
    }

    private void showTipDialog(String content) {
        new CommonDialog.Builder(getActivity())
                .setTitle("温馨提示")
                .setLinkifiedMessage(content)
                .setSingleButton("我知道了", this::onTipConfirmed)
                .create()
                .show();
    }

    private void onTipConfirmed(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // The first-install flag is cleared only in this button handler, and the push dialog
        // follows right after.
        FirstInstallUtils.setFirstInstall(false);
        PushNotificationHelper.INSTANCE.showDialogOnVersionChange(getActivity());
    }

    /**
     * Search uses INVISIBLE so it keeps its layout space; the other buttons use GONE and collapse.
     * Hiding messages also hides the unread dot.
     */
    private void updateTopBarVisibility() {
        if (AuthChecker.isAuthorized("isShowNotice", homeData.getAuthConfig())) {
            mTvMessage.setVisibility(View.VISIBLE);
        } else {
            mTvMessage.setVisibility(View.GONE);
            mTvDot.setVisibility(View.GONE);
        }

        if (AuthChecker.isAuthorized("isShowSearch", homeData.getAuthConfig())) {
            mTvSearch.setVisibility(View.VISIBLE);
        } else {
            mTvSearch.setVisibility(View.INVISIBLE);
        }

        if (AuthChecker.isAuthorized("isSignIn", homeData.getAuthConfig())) {
            mTvSignIn.setVisibility(View.VISIBLE);
        } else {
            mTvSignIn.setVisibility(View.GONE);
        }

        if (AuthChecker.isAuthorized("isShowScan", homeData.getAuthConfig())) {
            mTvScan.setVisibility(View.VISIBLE);
        } else {
            mTvScan.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDestroyView() {
        // Runs before super so mRecyclerView is still bound when its holders are released.
        DefaultAdapter.releaseAllHolder(mRecyclerView);
        super.onDestroyView();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage msg) {
        // Only code 10020 is handled; its data must be an Integer unread count, because the cast
        // and unboxing below fail otherwise.
        switch (msg.getCode()) {
            case 10020:
                // Before any data has loaded the badge still updates; it is skipped only once
                // loaded data denies isShowNotice.
                if (homeData != null && !AuthChecker.isAuthorized("isShowNotice", homeData.getAuthConfig())) {
                    return;
                }
                int count = (Integer) msg.getData();
                if (count == 0) {
                    mTvDot.setVisibility(View.GONE);
                    // A zero count also clears all of this app's notifications, but only on API 23
                    // and above.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        NotificationManager manager = (NotificationManager) mContext.getSystemService(mContext.NOTIFICATION_SERVICE);
                        manager.cancelAll();
                        Timber.d("消除桌面应用角标");
                    }
                } else {
                    mTvDot.setVisibility(View.VISIBLE);
                    // Counts above 99 are capped for display, for example 150 becomes "99+" and 7
                    // stays "7".
                    mTvDot.setText(count > 99 ? "99+" : String.valueOf(count));
                }
                break;
        }
    }

    public void openSearch() {
        if (homeData != null&&homeData.getSearch()!=null) {
            RouteManager.getInstance().navigation(getActivity(), homeData.getSearch().getRoute());
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name.
        AnalyticsUtils.getInstance().onPageStart("首页");
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsUtils.getInstance().onPageEnd("首页");
    }


    private void showRobotFloatWindow() {
        // Any existing window is closed before the asynchronous query, so repeated loads do not
        // stack windows.
        FloatWindowManager.getInstance().close();
        RouteManager.getInstance().getAppParameterService().queryRobotMicroApps(getActivity(), new RobotMicroAppListener() {
            @Override
            public void onSuccess(List<RobotMicroApp> data) {
                bindRobotButtons(data);
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * 根据查询到的app参数菜单动态为机器人的悬浮窗绑定功能按钮
     */
    private void bindRobotButtons(List<RobotMicroApp> data) {
        // The window has three fixed buttons mapped to entries 0, 1 and 2. Entries beyond three
        // are ignored, and a button with no entry is hidden.
        RobotFloatWindow robotFloatWindow = new RobotFloatWindow(BaseApplication.getContext());
        Button btn1 = (Button) robotFloatWindow.findViewById(R.id.btn1);

        if (data != null && data.size() > 0) {
            RobotMicroApp microApp = data.get(0);
            btn1.setText(microApp.getName());
            btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //关闭自己
                    robotFloatWindow.closePopup();
                    //跳转
                    RouteManager.getInstance().navigationH5(microApp.getUrl());
                }
            });
        } else {
            btn1.setVisibility(View.GONE);
        }
        Button btn2 = (Button) robotFloatWindow.findViewById(R.id.btn2);
        if (data != null && data.size() > 1) {
            RobotMicroApp microApp = data.get(1);
            btn2.setText(microApp.getName());
            btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //关闭自己
                    robotFloatWindow.closePopup();
                    //跳转
                    RouteManager.getInstance().navigationH5(microApp.getUrl());
                }
            });
        } else {
            btn2.setVisibility(View.GONE);
        }

        Button btn3 = (Button) robotFloatWindow.findViewById(R.id.btn3);
        if (data != null && data.size() > 2) {
            RobotMicroApp microApp = data.get(2);
            btn3.setText(microApp.getName());
            btn3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //关闭自己
                    robotFloatWindow.closePopup();
                    //跳转
                    RouteManager.getInstance().navigationH5(microApp.getUrl());
                }
            });
        } else {
            btn3.setVisibility(View.GONE);
        }


        // homeData is read when the window body is tapped, so the latest loaded robot route is
        // used; a missing or empty URL does nothing.
        FloatWindowManager.getInstance().setFloatWindow(robotFloatWindow).setOnViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EbizRoute robot = homeData.getRobot();
                if (robot != null && robot.getExtra() != null&&!TextUtils.isEmpty(robot.getExtra().getUrl())) {
                    RouteManager.getInstance().navigationSingleH5(v,robot.getExtra().getUrl());
                }
            }
        }).show();
    }
}
