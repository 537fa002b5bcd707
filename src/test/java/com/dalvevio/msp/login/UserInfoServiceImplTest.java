/*
 * Drives the user info service against a local login server and collects every event-bus message
 * code the test instance receives. setUp sets the app state, starts the server and registers this
 * instance on the bus, and tearDown undoes both. One test checks a user info refresh that succeeds
 * and one that fails. The other checks that two logout calls clear the session, post one event and
 * start the login screen once.
 */
package com.dalvevio.msp.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.calvatra.arms.integration.EventBus2;
import com.dalvevio.msp.TestUser;
import com.dalvevio.msp.commonsdk.event.EventMessage;
import com.dalvevio.msp.commonsdk.helper.AppStateHelper;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonservice.login.bean.UserInfo;
import com.dalvevio.msp.commonservice.login.service.UserInfoListener;
import com.dalvevio.msp.commonservice.login.service.UserInfoService;
import com.dalvevio.msp.login.mvp.ui.activity.ForgetPwdActivity;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The app-wide user service: token, logged-in flag, user info refresh. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoServiceImplTest {
    private LoginServer server;
    /**
     * Codes of every EventMessage posted while this instance is registered, in arrival order;
     * JUnit builds a new instance per test method, so each test starts with an empty list.
     */
    private final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventMessage message) {
        events.add(message.getCode());
    }

    @Before
    public void setUp() throws Exception {
        AppStateHelper.getInstance().setState(1);
        server = new LoginServer();
        // Without this registration onEvent never runs, and the event assertions would see an
        // empty list.
        EventBus2.getInstance().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus2.getInstance().unregister(this);
        server.close();
    }

    @Test
    public void refreshSavesTheUserInfoAndReportsIt() throws Exception {
        UserInfoService service = RouteManager.getInstance().getUserInfoService();
        // The service calls need an Android context; a ForgetPwdActivity set up by Robolectric
        // serves as a live one.
        ForgetPwdActivity activity = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        List<UserInfo> loaded = new ArrayList<>();
        List<Throwable> failed = new ArrayList<>();
        UserInfoListener listener = new UserInfoListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                loaded.add(userInfo);
            }

            @Override
            public void onFailure(Throwable t) {
                failed.add(t);
            }
        };
        // The server's next answer carries this user info fragment; the later asserts read jobNo
        // J7 back from both the listener and the service.
        server.ok("\"jobNo\":\"J7\",\"phoneNo\":\"13900000000\"");
        // The outcome is read on the very next lines, so the request and the listener call must
        // have completed by the time fetchUserInfo returns.
        service.fetchUserInfo(activity, false, listener);
        assertEquals("/userInfo", server.take().getPath());
        assertEquals("J7", loaded.get(0).getJobNo());
        assertEquals("J7", service.getUserInfo().getJobNo());
        // A successful refresh must also post event code 10004 on the bus.
        assertTrue(events.contains(10004));

        // An answer with code 401 and empty content must send the second refresh to onFailure, so
        // failed grows to exactly one entry.
        server.content("401", "");
        service.fetchUserInfo(activity, false, listener);
        assertEquals(1, failed.size());
    }

    /** Two expired-token answers in a row (or a second logout) tell the app and open the login screen once. */
    @Test
    public void logoutClearsTheSessionAndOpensLoginOnce() {
        // TestUser.logIn returns a service holding token tk1 for J7, so the later nulls show that
        // the logout cleared them.
        UserInfoService service = TestUser.logIn("tk1", "J7");
        ForgetPwdActivity activity = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        // Drops codes posted by the login itself, so only the logout's codes are compared.
        events.clear();
        service.startLogin(activity, true);
        // The second call must neither post another event nor start a second screen.
        service.startLogin(activity, true);
        // Runs queued main-thread work, so any posted event or started screen is in place before
        // the asserts.
        ShadowLooper.idleMainLooper();
        assertNull(service.getLoginToken());
        assertFalse(service.isLoggedIn());
        // Exactly one 10002 code: the repeated logout posts nothing more.
        assertEquals(List.of(10002), events);
        assertEquals("com.dalvevio.msp.login.mvp.ui.activity.LoginActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity consumes the recorded intent, so null here shows that only one
        // login screen was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
