/*
 * Hosts the bottom-tab home screen. It builds up to five tabs, with their fragments, colors and
 * icons, from the TabConfig that NavigationService returns, then switches fragments when a tab is
 * tapped or an EventBus message asks for it. The services and routeExtra are filled in by
 * MainActivity$$ARouter$$Autowired, and the presenter comes from the Dagger component. initView
 * starts remote assistance and the password-expiry check. initDataSafe fetches user data, records
 * the device, builds the views, shows the home tab and checks for updates. A tab's index must
 * match across tabViews, fragments, the tabbar list and the view tags.
 */
package com.dalvevio.msp.main.mvp.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.dalvevio.msp.commonsdk.base.EbizBaseActivity;
import com.dalvevio.msp.commonsdk.base.EbizBaseFragment;
import com.dalvevio.msp.commonsdk.core.AppUpdateChecker;
import com.dalvevio.msp.commonsdk.event.EventMessage;
import com.dalvevio.msp.commonsdk.helper.AppCache;
import com.dalvevio.msp.commonsdk.helper.StatusBarUtil;
import com.dalvevio.msp.commonsdk.mvp.model.AppUpdateModel;
import com.dalvevio.msp.commonsdk.mvp.ui.dialog.CommonDialog;
import com.dalvevio.msp.commonsdk.route.RouteExtraModel;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonsdk.route.RouteUtil;
import com.dalvevio.msp.commonsdk.wdiget.floatwindow.FloatWindowManager;
import com.dalvevio.msp.commonsdk.websocket.RemoteAssistanceService;
import com.dalvevio.msp.commonsdk.wechat.WeChatHelper;
import com.dalvevio.msp.commonservice.appconfig.bean.AppConfig;
import com.dalvevio.msp.commonservice.appconfig.service.AppConfigService;
import com.dalvevio.msp.commonservice.appparameter.service.AppParameterService;
import com.dalvevio.msp.commonservice.login.service.UserInfoService;
import com.dalvevio.msp.commonservice.main.bean.IconConfig;
import com.dalvevio.msp.commonservice.main.bean.TabConfig;
import com.dalvevio.msp.commonservice.main.service.NavigationService;
import com.dalvevio.msp.commonservice.message.MessageService;
import com.dalvevio.msp.main.R;
import com.dalvevio.msp.main.di.component.MainComponentImpl;
import com.dalvevio.msp.main.mvp.contract.MainContract;
import com.dalvevio.msp.main.mvp.presenter.MainPresenter;
import com.dalvevio.msp.main.mvp.ui.dialog.IntelligenceDialog;
import com.dalvevio.msp.main.mvp.ui.view.NavigationBar;
import com.calvatra.arms.di.component.AppComponent;
import com.calvatra.tablayout.entity.TabEntity;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面
 */
public class MainActivity extends EbizBaseActivity<MainPresenter> implements MainContract.View {


    /**
     * The five tab TextViews, in index order. setupTabs trims this set from the end to match the
     * configured tab count.
     */
    @BindView(R.id.tv_tab_one)
    TextView tvTabOne;
    @BindView(R.id.tv_tab_two)
    TextView tvTabTwo;
    @BindView(R.id.tv_tab_three)
    TextView tvTabThree;
    @BindView(R.id.tv_tab_four)
    TextView tvTabFour;
    @BindView(R.id.tv_tab_five)
    TextView tvTabFive;

    @BindView(R.id.navigationBar)
    NavigationBar navigationBar;

    @BindView(R.id.iv_intelligence)
    ImageView ivIntelligence;

    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long lastBackPressTime = 0;

    /**
     * The 2 here is replaced by showFragment when initDataSafe shows the home tab. Tab clicks and
     * tab-switch events compare against it to skip selecting the tab already shown.
     */
    private int mCurrentTabIndex = 2;

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // Builds the Dagger component with this activity as the view and injects this activity's
        // members from it.
        MainComponentImpl.builder()
                .view(this)
                .appComponent(appComponent)
                .build()
                .inject(this);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.main_activity;
    }


    @Override
    public void onChangedToForeground() {
        super.onChangedToForeground();
        timber.log.Timber.d("应用回到前台");
        // Remote assistance runs only while the app is in the foreground; onChangedToBackground
        // and onDestroy stop it.
        RemoteAssistanceService.start(this);
    }

    @Override
    public void onChangedToBackground() {
        super.onChangedToBackground();
        timber.log.Timber.d("应用进入后台");
        RemoteAssistanceService.stop(this);

    }

    @Override
    public void initView() {
        /* 初始化Vcs相关Sdk */
        RouteManager.getInstance().initVcsSdk();

        if (routeExtra != null && routeExtra.getTargetRoute() != null) {
            // Only a non-null target route in the injected extra triggers this navigation.
            RouteManager.getInstance().navigation(this, routeExtra.getTargetRoute());
        }
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        // The status-bar settings are applied before super.initView().
        super.initView();
        setSwipeBackEnable(false);
        RemoteAssistanceService.start(this);
        // Assumes appConfigService was injected and returns a non-null config; otherwise this line
        // throws.
        AppConfig appConfig = appConfigService.getAppConfig();
        if (mPresenter != null) {
            // A "-1" result from this check comes back through showMessage as the change-password
            // dialog.
            mPresenter.checkOverDays(appConfig.getCheckOverDaysApi());        //密码检查
        }
    }

    @Override
    protected void initDataSafe() {
        userInfoService.fetchUserInfo(this, false, null);
        appParameterService.fetchAppParameter(this, true, false, null);
        AppConfig appConfig = appConfigService.getAppConfig();
        if (mPresenter != null) {
            mPresenter.recordDevice(appConfig.getRecordDeviceApi());        //设备信息
        }
        // tabConfig must be set before setupViews, because each setup step reads it.
        tabConfig = navigationService.getTabConfig();
        timber.log.Timber.tag(TAG).d("TAB_CONFIG=%s", JSON.toJSONString(tabConfig));
        setupViews();
        // Starts the first tab whose flag is "home". If no tab has that flag, index stays 0. For
        // example, flags [news, home, me] give index 1.
        int index = 0;
        for (int i = 0; i < tabConfig.getTabbar().size(); i++) {
            if ("home".equals(tabConfig.getTabbar().get(i).getFlag())) {
                index = i;
                break;
            }
        }
        // Relies on setupFragments having filled fragments in tabbar order; showFragment reads
        // fragments.get(index).
        showFragment(index);
        /* 检查应用更新 */
        checkAppUpdate();

        /* 弹出游客温馨提示框 */
        final String userType = RouteManager.getInstance().getUserInfoService().getUserInfo().getUserType();
        // The notice appears only for user type "4", and only while AppCache reports a first
        // visitor login. Dismissing it clears that flag, so it shows once.
        boolean needShowDialog = "4".equals(userType);
        if (needShowDialog && AppCache.isVisitorFirstLogin()) {
            new CommonDialog.Builder(this)
                    .setTitle("温馨提示")
                    .setMessage("尊敬的用户您好，当前登录账号为游客身份，仅能试用部分功能，如需使用APP完整功能，请联系所属业务渠道的示例保险老师处理。")
                    .setSingleButton("我知道了", MainActivity::dismissTouristDialog)
                    .create()
                    .show();
        }
    }

    /**
     * Static, so the dialog callback holds no reference to the activity. Clearing the flag here
     * stops the notice from showing on later launches.
     */
    private static void dismissTouristDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
        AppCache.saveVisitorFirstLogin(false);
    }

    /**
     * The five service fields are set by MainActivity$$ARouter$$Autowired. They are
     * package-private so that class can write to them.
     */
    AppParameterService appParameterService;
    MessageService messageService;
    UserInfoService userInfoService;
    AppConfigService appConfigService;

    NavigationService navigationService;
    /**
     * Set in initDataSafe; the tab handlers and event handlers index into its tabbar list.
     */
    TabConfig tabConfig;
    ArrayList<TabEntity> tabItems;
    /**
     * Holds one fragment per tabbar entry, in the same order, so fragments.get(i) belongs to tab
     * i.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * 显示提示对话框，引导用户去修改密码
     */
    @Override
    public void showMessage(String msg) {

        // Reached through MainPresenter.checkOverDays when the server returns "-1". The message is
        // left-aligned, and the only button leads to the change-password page.
        new CommonDialog.Builder(this)
                .setMessageWithGravity(msg, Gravity.START)
                .setSingleButton("去修改密码", this::navigateToChangePassword)
                .create()
                .show();
    }

    private void navigateToChangePassword(DialogInterface dialog, int which) {
        // Reads the URL from the current config at click time, not when the dialog was built.
        String url = appConfigService.getAppConfig().getModifyPasswordUrl();
        RouteManager.getInstance().navigationH5(url);
        dialog.dismiss();
    }

    /**
     * Filled from the "extra" intent string by MainActivity$$ARouter$$Autowired; initView reads
     * its target route.
     */
    RouteExtraModel routeExtra;

    /**
     * 当前活动的Tab
     */
    private Fragment currentFragment;
    /**
     * Visible tab views, indexed like the tabbar list once setupTabs has removed the extra ones.
     */
    private List<TextView> tabViews;

    /**
     * 设置各个视图
     */
    private void setupViews() {
        // The order matters. setupTabs creates tabViews, which setupTheme and setupIcons index
        // into, and setupTheme tags each view with its index, which onViewClicked parses.
        setupTabs();
        setupTheme();
        setupFragments();
        setupIcons();
    }

    /**
     * 设置TabView
     */
    private void setupTabs() {
        tabViews = new ArrayList<>();
        tabViews.add(tvTabOne);
        tabViews.add(tvTabTwo);
        tabViews.add(tvTabThree);
        tabViews.add(tvTabFour);
        tabViews.add(tvTabFive);

        // The raised center image and the bulge both depend on the config value "0": it shows the
        // image with bulge height 15, and any other value hides the image and sets the bulge to 0.
        boolean isActive = "0".equals(tabConfig.getAiActive());
        if (isActive) {
            ivIntelligence.setVisibility(View.VISIBLE);
            navigationBar.setBulgeHeight(15);
        } else {
            ivIntelligence.setVisibility(View.GONE);
            navigationBar.setBulgeHeight(0);
        }

        // Removes unused tabs from the end. For example, 3 configured tabs give count 2, so
        // indexes 4 and then 3 are hidden and removed, leaving views 0 to 2. Removing from the
        // highest index first keeps the lower indexes valid. With 5 or more configured tabs, count
        // is 0 or less and nothing is removed.
        int count = tabViews.size() - tabConfig.getTabbar().size();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                int index = 4 - i;
                tabViews.get(index).setVisibility(View.GONE);
                tabViews.remove(index);
            }
        }
    }

    private int messageBadgeViewId = 0;
    private int badgeDotId = 0;

    /**
     * Colors are stored without a leading "#", so "FF0000" becomes "#FF0000" before parsing.
     * Color.parseColor throws IllegalArgumentException on a value it cannot parse.
     */
    private void setupTheme() {
        TabConfig.ThemeBean theme = tabConfig.getTheme();
        // 设置Navigation背景颜色
        if (!TextUtils.isEmpty(theme.getNavigation())) {
            // Only the navigation color is skipped when empty; the selected and unselected colors
            // below are always parsed.
            navigationBar.setBackgroundColor(Color.parseColor("#" + theme.getNavigation()));
        }

        for (int i = 0; i < tabConfig.getTabbar().size(); i++) {
            TextView tabView = tabViews.get(i);
            // This string tag is how onViewClicked learns the tab index. Only views that are still
            // visible get a tag.
            tabView.setTag(String.valueOf(i));

            TabConfig.TabbarBean tabbarBean = tabConfig.getTabbar().get(i);
            tabView.setText(tabbarBean.getLabel());

            ColorStateList colorStateList = createTextColorList(
                    Color.parseColor("#" + theme.getSelectedColor()),
                    Color.parseColor("#" + theme.getUnselectedColor()));
            tabView.setTextColor(colorStateList);

            // If several tabs have the badge flag "1", the last one wins. If none has it, the id
            // stays 0 and showMessageDot does nothing.
            if ("1".equals(tabbarBean.getShowMessageBadge())) {
                messageBadgeViewId = tabView.getId();
            }
        }
    }

    private void setupFragments() {
        JSONObject routeConfig = AppCache.getRouteConfig();
        // Returns without adding any fragments when the tab config, its tabbar list or the cached
        // route config is missing.
        if (tabConfig == null || tabConfig.getTabbar() == null || routeConfig == null) {
            return;
        }

        for (int i = 0; i < tabConfig.getTabbar().size(); i++) {
            TabConfig.TabbarBean tabbarBean = tabConfig.getTabbar().get(i);
            // Each tab's flag is the key into the route config. An empty or missing entry falls
            // back to the default web fragment route.
            String route = routeConfig.getString(tabbarBean.getFlag());
            if (TextUtils.isEmpty(route)) {
                route = "/webview/DefaultFragment";
            }
            // Each tab's extra object is passed under the key "extra". The result is cast to
            // Fragment, so every configured route must resolve to a Fragment.
            Fragment fragment = (Fragment) ARouter.getInstance()
                    .build(route)
                    .withObject("extra", tabbarBean.getExtra())
                    .navigation();
            fragments.add(fragment);
        }
    }

    private void setupIcons() {
        // With no icon config, the tabs and the intelligence image keep their layout defaults.
        IconConfig iconConfig = navigationService.getIconConfig();
        if (iconConfig != null) {
            Glide.with(this)
                    .asGif()
                    .load(iconConfig.getIntelligenceIcon())
                    .into(ivIntelligence);
            List<String> selectedIcons = iconConfig.getSelectedIcons();
            List<String> unselectedIcons = iconConfig.getUnselectedIcons();

            // Bounds must be set by hand because setCompoundDrawables uses the drawable's own
            // bounds. Every icon is drawn as a 22 dp square.
            int imageSize = AutoSizeUtils.dp2px(this, 22);

            List<TabConfig.TabbarBean> tabbar = tabConfig.getTabbar();
            for (int i = 0; i < tabbar.size(); i++) {
                // Icon lists are indexed by tab index, and their entries are file paths read with
                // Drawable.createFromPath.
                Drawable selectedDrawable = loadDrawable(selectedIcons.get(i));
                Drawable unselectedDrawable = loadDrawable(unselectedIcons.get(i));

                // If any icon file fails to load, this tab and every later tab are left without
                // icons.
                if (selectedDrawable == null || unselectedDrawable == null) {
                    return;
                }

                StateListDrawable stateListDrawable = createIconSelector(selectedDrawable, unselectedDrawable);
                stateListDrawable.setBounds(0, 0, imageSize, imageSize);
                // Placed as the top drawable, so the icon sits above the label and follows the
                // view's selected state.
                tabViews.get(i).setCompoundDrawables(null, stateListDrawable, null, null);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two back presses are needed to leave. A press more than 2000 ms after the last toast
        // shows the toast and is consumed. A press within 2000 ms goes to super, which handles
        // back normally. For example, presses at 0 ms and 1500 ms exit, while presses at 0 ms and
        // 2500 ms show the toast twice.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && (System.currentTimeMillis() - lastBackPressTime) > 2000) {
            Toast.makeText(this, R.string.main_home_back_press, Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @OnClick({R.id.tv_tab_one, R.id.tv_tab_two, R.id.tv_tab_three, R.id.tv_tab_four, R.id.tv_tab_five})
    public void onViewClicked(View view) {
        try {
            // The tag is the index string set in setupTheme. A missing tag or a failed parse is
            // caught below.
            int currentIndex = Integer.parseInt((String) view.getTag());
            if (mCurrentTabIndex != currentIndex) {
                mCurrentTabIndex = currentIndex;
                switchTab(currentIndex);
                TabConfig.TabbarBean tabbarBean = tabConfig.getTabbar().get(currentIndex);
                // Returning to the home tab opens the message service's refresh path.
                if ("home".equals(tabbarBean.getFlag())) {
                    refreshMessageCount();
                }
                // 从extra参数中获取是否需要刷新当前Fragment
                RouteExtraModel routeExtraModel = RouteUtil.parseRouteExtra(tabbarBean.getExtra());
                if (routeExtraModel != null && routeExtraModel.isTabNeedRefresh()) {
                    EbizBaseFragment fragment = (EbizBaseFragment) fragments.get(currentIndex);
                    // Reloads only fragments that have already loaded once. The cast assumes the
                    // tab fragment is an EbizBaseFragment; anything else throws
                    // ClassCastException, which is caught below.
                    if (fragment.loaded) {
                        fragment.loadDataSafe();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Failures are reported to the crash-reporting library instead of crashing the screen.
            CrashReport.postCatchedException(e);
        }
    }


    /**
     * 显示 IntelligenceDialog
     */
    @OnClick(R.id.iv_intelligence)
    public void onIntelligenceClick(View view) {
        IntelligenceDialog intelligenceDialog = new IntelligenceDialog();
        intelligenceDialog.show(getSupportFragmentManager(), intelligenceDialog.getTag());
    }

    private void refreshMessageCount() {
        messageService.openMessageCenter(this);
    }


    /**
     * Tab切换
     */
    private void switchTab(int currentIndex) {
        // Callers also set the index themselves before calling; setting it here keeps it right for
        // any caller that does not.
        mCurrentTabIndex = currentIndex;

        navigationService.isTabEnabled(currentIndex);

        Fragment fragment = fragments.get(currentIndex);
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        // A fragment that was added before is only shown again, which keeps its state. A new one
        // is added with its index as tag. Both paths hide currentFragment, so showFragment must
        // have run first.
        if (fragment.isAdded() || getSupportFragmentManager().findFragmentByTag(String.valueOf(currentIndex)) != null) {
            // commitAllowingStateLoss lets the switch happen even after the activity state has
            // been saved.
            beginTransaction.hide(currentFragment).show(fragment).commitAllowingStateLoss();
        } else {
            beginTransaction.hide(currentFragment)
                    .add(R.id.fl_fragment_container, fragment, String.valueOf(currentIndex))
                    .commitAllowingStateLoss();
        }
        // Also used by onActivityResult, so results go to whichever tab is showing.
        currentFragment = fragment;
        updateTabSelection(currentIndex);
    }

    public void showFragment(int mTabIndex) {
        this.mCurrentTabIndex = mTabIndex;
        currentFragment = fragments.get(mCurrentTabIndex);
        // replace clears any fragment already in the container. The index tag lets switchTab find
        // this fragment later.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment_container, currentFragment, String.valueOf(mTabIndex)).commitAllowingStateLoss();
        updateTabSelection(mTabIndex);
        navigationService.isTabEnabled(mTabIndex);
    }

    /**
     * 更新TabView的选中状态
     *
     * @param selectedIndex 选中的TabIndex
     */
    private void updateTabSelection(int selectedIndex) {
        // Setting selected on exactly one view switches its text color and icon through the state
        // lists built in setupTheme and setupIcons.
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setSelected(i == selectedIndex);
        }
    }

    public void setNavigationBarVisible(boolean navigationBarVisible) {
        navigationBar.setVisibility(navigationBarVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Sticky delivery means a matching event posted before this activity subscribed is still
     * handled once it subscribes. The handler runs on the main thread, because it changes views
     * and fragments.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(EventMessage eventMessage) {
        switch (eventMessage.getCode()) {
            case 10010:
                String wsUrl = (String) eventMessage.getData();
                break;
            case 10002:
                // This event closes the home screen.
                finish();
                break;
            case 10019:
                // 按 flag 切换到对应的 Tab
                String tabFlag = (String) eventMessage.getData();
                for (int i = 0; i < tabConfig.getTabbar().size(); i++) {
                    TabConfig.TabbarBean tabbarBean = tabConfig.getTabbar().get(i);
                    if (tabbarBean.getFlag().equals(tabFlag)) {
                        if (mCurrentTabIndex != i) {
                            mCurrentTabIndex = i;
                            switchTab(i);
                        }
                        return;
                    }
                }
                break;
            case 10027:
                // The data is a tab index; an index outside fragments throws
                // IndexOutOfBoundsException.
                int index = (Integer) eventMessage.getData();
                Fragment indexedFragment = fragments.get(index);
                if (indexedFragment instanceof EbizBaseFragment) {
                    ((EbizBaseFragment) indexedFragment).loadDataSafe();
                }
                break;
            case 10020:
                // The data is an unread count: above 0 shows the dot, and 0 or less removes it. A
                // null count throws on unboxing.
                Integer count = (Integer) eventMessage.getData();
                if (count > 0) {
                    showMessageDot();
                } else {
                    hideMessageDot();
                }
                break;
            default:
                break;
        }
    }

    private void showMessageDot() {
        // The dot needs a tab to attach to; setupTheme sets messageBadgeViewId only for a tab with
        // the badge flag.
        if (messageBadgeViewId == 0) {
            return;
        }
        // Reuses a dot that is already present, so repeated positive counts add only one dot.
        View dot = navigationBar.findViewById(badgeDotId);
        if (dot == null) {
            dot = new View(this);
            dot.setId(View.generateViewId());
            dot.setBackgroundResource(R.drawable.main_message_dot);
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                    SizeUtils.dp2px(9),
                    SizeUtils.dp2px(9));
            navigationBar.addView(dot, params);

            ConstraintSet set = new ConstraintSet();
            // Cloning copies the bar's current constraints, so applyTo keeps the existing layout
            // and only adds the dot's position.
            set.clone(navigationBar);
            // Places the dot on a circle around the badge tab view, 25 degrees clockwise from the
            // top, at radius SizeUtils.dp2px(20).
            set.constrainCircle(dot.getId(), messageBadgeViewId, SizeUtils.dp2px(20), 25f);
            set.applyTo(navigationBar);

            // Remembered so that hideMessageDot and later calls can find this dot. After it is
            // removed, the next show creates a new dot with a new id.
            badgeDotId = dot.getId();
        }
    }

    private void hideMessageDot() {
        View dot = navigationBar.findViewById(badgeDotId);
        if (dot != null) {
            navigationBar.removeView(dot);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVcsEvent(String tag) {
        if ("vcs_video_call_local".equals(tag)) {
            AppConfig appConfig = appConfigService.getAppConfig();
            AppConfig.DraraRaConfig draraRaConfig = appConfig.draraRa;
            if (!TextUtils.isEmpty(draraRaConfig.localRecordVideoUrl)) {
                RouteManager.getInstance().navigationH5(draraRaConfig.localRecordVideoUrl);
            }
        } else if ("vcs_video_call_both".equals(tag)) {
            AppConfig appConfig = appConfigService.getAppConfig();
            AppConfig.DraraRaConfig draraRaConfig = appConfig.draraRa;
            if (!TextUtils.isEmpty(draraRaConfig.remoteRecordVideoUrl)) {
                RouteManager.getInstance().navigationH5(draraRaConfig.remoteRecordVideoUrl);
            }
        } else if ("vcs_video_call_tripartite".equals(tag)) {
            AppConfig appConfig = appConfigService.getAppConfig();
            AppConfig.DraraRaConfig draraRaConfig = appConfig.draraRa;
            if (!TextUtils.isEmpty(draraRaConfig.tripartiteRecordVideoUrl)) {
                RouteManager.getInstance().navigationH5(draraRaConfig.tripartiteRecordVideoUrl);
            }
        } else if ("vcs_subscribe_miniProgram_msg".equals(tag)) {
            WeChatHelper.launchMiniProgram(this);
        }
    }

    /**
     * The negative attribute means "not selected". Entries are matched in order, so selected views
     * get the first color and all others the second.
     */
    private ColorStateList createTextColorList(int selectedColor, int unselectedColor) {
        return new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_selected},
                        new int[]{-android.R.attr.state_selected}
                },
                new int[]{selectedColor, unselectedColor});
    }

    private StateListDrawable createIconSelector(Drawable selectedDrawable, Drawable unselectedDrawable) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
        stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, unselectedDrawable);
        return stateListDrawable;
    }

    private Drawable loadDrawable(String path) {
        return Drawable.createFromPath(path);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the message path is refreshed each time this screen returns to
        // the front.
        refreshMessageCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RemoteAssistanceService.stop(this);
        // Stops remote assistance and closes the float window when the activity is destroyed, not
        // only when the app goes to the background.
        FloatWindowManager.getInstance().close();
    }

    private void checkAppUpdate() {
        AppUpdateChecker.checkUpdate(this, new AppUpdateChecker.UpdateListener() {
            @Override
            public void onUpdate(AppUpdateModel appUpdateModel) {
                // Called only when the checker reports an update; a failed check shows nothing.
                AppUpdateChecker.showUpdateDialog(MainActivity.this, appUpdateModel, false, null);
            }

            @Override
            public void onError2(Throwable throwable) {
            }
        }, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentFragment != null) {
            // Forwards results only to the visible tab's fragment; hidden tabs do not receive
            // them.
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
