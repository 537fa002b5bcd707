package com.dalvevio.msp.login;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.core.TestProviders;
import com.dalvevio.msp.commonservice.main.bean.IconConfig;
import com.dalvevio.msp.commonservice.main.bean.TabConfig;
import com.dalvevio.msp.commonservice.main.service.NavigationListener;
import com.dalvevio.msp.commonservice.main.service.NavigationService;
import com.dalvevio.msp.commonservice.push.PushService;

import java.util.ArrayList;
import java.util.List;

/** The main and push modules' services as the login module sees them (those modules are not in these tests). */
final class TestServices {
    private TestServices() {
    }

    static class Push implements PushService {
        final List<String> aliases = new ArrayList<>();

        @Override public void init(Context context) { }
        @Override public void setAlias(String alias) { aliases.add(alias); }
        @Override public void setPushEnabled(boolean enabled, String alias) { }
        @Override public void setBadgeNumber(int num) { }
        @Override public void register() { }
        @Override public void unregister() { }
        @Override public void init() { }
        @Override public void handleNotificationOpened(boolean isRunning, String extras) { }
        @Override public void bindAccount(String account) { aliases.add(account); }
        @Override public void unbindAccount() { aliases.add(""); }
    }

    /** Navigation data always loads. */
    static class Navigation implements NavigationService {
        @Override public void init(Context context) { }
        @Override public void queryNavigationConfig(Activity activity, boolean enableStateView, NavigationListener listener) {
            listener.onFinished(true);
        }
        @Override public TabConfig getTabConfig() { return null; }
        @Override public boolean isTabEnabled(int tab) { return true; }
        @Override public void switchFragment(Fragment fragment, boolean addToBackStack) { }
        @Override public IconConfig getIconConfig() { return null; }
        @Override public int getCurrentTabIndex() { return 0; }
    }

    static Push install() {
        Push push = new Push();
        TestProviders.put("/push/service/PushService", push);
        TestProviders.put("/main/service/NavigationService", new Navigation());
        return push;
    }
}
