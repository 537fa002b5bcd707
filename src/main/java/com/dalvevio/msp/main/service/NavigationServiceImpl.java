package com.dalvevio.msp.main.service;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.calvatra.arms.di.component.AppComponent;
import com.calvatra.arms.mvp.BaseView;
import com.calvatra.arms.utils.ServiceProviderFactory;
import com.dalvevio.msp.commonsdk.helper.RxHttpHelper;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonservice.main.bean.IconConfig;
import com.dalvevio.msp.commonservice.main.bean.TabConfig;
import com.dalvevio.msp.commonservice.main.service.NavigationListener;
import com.dalvevio.msp.commonservice.main.service.NavigationService;
import com.dalvevio.msp.main.mvp.model.api.MainApi;
import com.dalvevio.msp.main.mvp.ui.activity.MainActivity;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

/**
 * The main screen's navigation (/main/service/NavigationService): loads the tab bar config from
 * AppConfig tabConfigApi and keeps it for MainActivity, and tracks the current tab.
 */
public class NavigationServiceImpl implements NavigationService {
    private TabConfig tabConfig;
    private int currentTabIndex;

    @Override
    public void init(Context context) {
    }

    @Override
    public void queryNavigationConfig(Activity activity, boolean enableStateView, NavigationListener listener) {
        AppComponent appComponent = ServiceProviderFactory.obtainAppComponent(activity);
        String url = RouteManager.getInstance().getAppConfigService().getAppConfig().getTabConfigApi();
        appComponent.repositoryManager().obtainRetrofitService(MainApi.class)
                .getTabConfig(url)
                .compose(RxHttpHelper.<TabConfig>httpTransformer((BaseView) activity, enableStateView))
                .subscribe(new ErrorHandleSubscriber<TabConfig>(appComponent.rxErrorHandler()) {
                    @Override
                    public void onNext(TabConfig config) {
                        tabConfig = config;
                        if (listener != null) {
                            listener.onFinished(true);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        if (listener != null) {
                            listener.onFailure(t);
                        }
                    }
                });
    }

    @Override
    public TabConfig getTabConfig() {
        return tabConfig;
    }

    /**
     * MainActivity reports each tab it shows; the tab is enabled when the config has it.
     */
    @Override
    public boolean isTabEnabled(int tab) {
        currentTabIndex = tab;
        return tabConfig != null && tabConfig.getTabbar() != null
                && tab >= 0 && tab < tabConfig.getTabbar().size();
    }

    /**
     * Shows or hides the main screen's tab bar for a tab fragment.
     */
    @Override
    public void switchFragment(Fragment fragment, boolean visible) {
        if (fragment != null && fragment.getActivity() instanceof MainActivity) {
            ((MainActivity) fragment.getActivity()).setNavigationBarVisible(visible);
        }
    }

    /**
     * The tab config carries no icon files, so the tabs show their labels only.
     */
    @Override
    public IconConfig getIconConfig() {
        return null;
    }

    @Override
    public int getCurrentTabIndex() {
        return currentTabIndex;
    }
}
