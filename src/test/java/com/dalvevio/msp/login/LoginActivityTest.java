/*
 * Drives LoginActivity under Robolectric against a LoginServer that answers each app API from a
 * queue of canned replies. The tests then check the paths and decoded form bodies the activity
 * sent, the preferences and route services it filled, and which activity it started or whether it
 * finished. Each test starts from app state 1 and environment PRD, with the two replies the screen
 * uses on creation already queued: a graph id and the captcha image. LoginServer runs Rx work on
 * the trampoline scheduler, so requests complete within the triggering call. Replies are therefore
 * queued before an action, and requests are read afterwards in the order they were sent.
 */
package com.dalvevio.msp.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.calvatra.arms.integration.EventBus2;
import com.dalvevio.msp.commonsdk.event.EventMessage;
import com.dalvevio.msp.commonsdk.helper.AppStateHelper;
import com.dalvevio.msp.commonsdk.model.WxAccessTokenResp;
import com.dalvevio.msp.commonsdk.preference.PreferenceHelper;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.login.mvp.ui.activity.LoginActivity;
import com.dalvevio.msp.login.mvp.ui.activity.VisitorRegisterActivity;
import com.dalvevio.msp.login.mvp.ui.activity.WxBindActivity;
import com.dalvevio.msp.login.mvp.ui.dialog.SwitchEnvDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/** The login screen: captcha, tabs, SMS code, SMS login, password login, WeChat, environment switch. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * MockWebServer hands queued replies out in order, so each reply must be queued before the
     * action whose request it answers.
     */
    private LoginServer server;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        // State and environment are set before the activity is built so the screen starts from
        // them; the environment test relies on PRD being preselected.
        AppStateHelper.getInstance().setState(1);
        PreferenceHelper.getInstance().putString("app_env", "PRD");
        server = new LoginServer();
        // Answers /graphId with graphId g1, which the screen then uses in its
        // /showGraph?graphId=g1 call; the "png" body below answers that image request.
        server.ok("\"content\":{\"graphId\":\"g1\"}");
        server.server.enqueue(new MockResponse().setBody("png"));
        // setup() runs create, start and resume, and the two captcha requests are issued during
        // it.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // Also resets the Rx scheduler hooks so the next test's LoginServer installs its own.
        server.close();
    }

    /**
     * The generic return lets callers assign to EditText, CheckBox and so on without a cast; a
     * wrong type fails with ClassCastException at the assignment.
     */
    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    /** ButterKnife lets the next click through only after the main looper ran. */
    private void click(int id) {
        click(view(id));
    }

    /**
     * Used wherever more clicks follow, as with the five logo taps, so that each tap is counted.
     */
    private void click(View target) {
        target.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A number of the wrong length sends no request, as the ten-digit case shows.
     */
    private void sendCode(String phone) {
        ((EditText) view(R.id.et_phone_num)).setText(phone);
        click(R.id.tv_send_code);
    }

    @Test
    public void screenLoadsCaptchaAndSwitchesTabs() throws Exception {
        // take() waits at most one second and returns null on timeout, so a request that was never
        // sent shows up as a NullPointerException here.
        assertEquals("/graphId", server.take().getPath());
        assertEquals("/showGraph?graphId=g1", server.take().getPath());
        assertEquals(View.VISIBLE, view(R.id.et_phone_num).getVisibility());
        assertEquals(View.GONE, view(R.id.et_account_num).getVisibility());
        ((ViewGroup) view(R.id.ctl_login_type)).getChildAt(1).performClick();
        assertEquals(View.GONE, view(R.id.et_phone_num).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.et_graph_code).getVisibility());
        // a tap on the terms text ticks the policy box
        CheckBox policy = view(R.id.cb_policy);
        click(R.id.tv_terms);
        assertTrue(policy.isChecked());
    }

    @Test
    public void smsCodeNeedsElevenDigitsThenCountsDown() throws Exception {
        // The two start-up captcha requests are drained so the next body() reads this test's own
        // call.
        server.take();
        server.take();
        // Ten digits: the request count stays at 2, the two captcha calls, so no /sendSms went
        // out.
        sendCode("1380013800");
        assertEquals(2, server.server.getRequestCount());

        // The sessionId reply is queued only now, to answer the valid eleven-digit number.
        server.ok("\"sessionId\":\"s1\"");
        sendCode("13800138000");
        String body = server.body("/sendSms");
        assertTrue(body, body.contains("smslogin") && body.contains("13800138000"));
        TextView send = view(R.id.tv_send_code);
        // Once a code is sent, the button is disabled and shows the countdown text.
        assertFalse(send.isEnabled());
        assertTrue(send.getText().toString(), send.getText().toString().contains("秒后重新获取"));
    }

    @Test
    public void smsLoginOfAnAgentSavesTheSessionAndLeavesForMain() throws Exception {
        // The captcha requests are left queued here and are drained by the three takes after
        // login, together with /sendSms.
        server.ok("\"sessionId\":\"s1\"");
        sendCode("13800138000");
        ((EditText) view(R.id.et_sms_code)).setText("123456");
        ((CheckBox) view(R.id.cb_policy)).setChecked(true);
        // Three replies for the chain one login triggers, used in this order: /login, then
        // /userInfo, then /tabs.
        server.ok("\"token\":\"tk2\",\"isFirstLogin\":\"0\"");
        server.ok("\"jobNo\":\"J1\",\"phoneNo\":\"13800138000\"");
        server.ok("\"tabbar\":[{\"flag\":\"home\",\"label\":\"首页\"}]");
        click(R.id.tv_login);
        // These three takes are /graphId, /showGraph and /sendSms.
        server.take();
        server.take();
        server.take();
        String body = server.body("/login");
        assertTrue(body, body.contains("agentLoginMobile") && body.contains("s1") && body.contains("123456"));
        assertEquals("/userInfo", server.take().getPath());
        assertEquals("/tabs", server.take().getPath());
        assertEquals("tk2", PreferenceHelper.getInstance().getString("token"));
        assertTrue(PreferenceHelper.getInstance().getBoolean("isLogged", false));
        assertEquals("13800138000", PreferenceHelper.getInstance().getString("login_phone"));
        assertEquals("J1", RouteManager.getInstance().getUserInfoService().getUserInfo().getJobNo());
        assertEquals("首页", RouteManager.getInstance().getNavigationService().getTabConfig().getTabbar().get(0).getLabel());
        // Leaving for the main screen is checked as the activity finishing.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void smsLoginOfANewVisitorGoesToVisitorRegistration() throws Exception {
        server.ok("\"sessionId\":\"s1\"");
        sendCode("13800138000");
        ((EditText) view(R.id.et_sms_code)).setText("123456");
        click(R.id.tv_login);
        // 3 is the two captcha calls plus /sendSms.
        assertEquals(3, server.server.getRequestCount()); // policy not agreed: nothing sent

        ((CheckBox) view(R.id.cb_policy)).setChecked(true);
        // The reply carries isTip "0" and no isFirstLogin field.
        server.ok("\"token\":\"tk1\",\"isTip\":\"0\"");
        click(R.id.tv_login);
        // 4 is the earlier three plus /login; a visitor triggers no /userInfo or /tabs request.
        assertEquals(4, server.server.getRequestCount());
        assertEquals("tk1", PreferenceHelper.getInstance().getString("token"));
        // isTip "0": a new visitor goes on to visitor registration with the phone and the code
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VisitorRegisterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800138000", next.getStringExtra("mobile"));
        // smsId carries the sessionId that /sendSms returned.
        assertEquals("s1", next.getStringExtra("smsId"));
    }

    @Test
    public void passwordLoginStopsAtTheHiddenKey() {
        ((ViewGroup) view(R.id.ctl_login_type)).getChildAt(1).performClick();
        ((EditText) view(R.id.et_account_num)).setText("A001");
        ((EditText) view(R.id.et_password)).setText("secret");
        ((EditText) view(R.id.et_graph_code)).setText("abcd");
        ((CheckBox) view(R.id.cb_policy)).setChecked(true);
        try {
            // performClick is called directly, without idling, because the exception escapes from
            // the click itself.
            view(R.id.tv_login).performClick();
        } catch (Throwable expected) {
            // CryptoUtils reads the key file, which is hidden configuration (not shipped)
        }
        // Still only the two captcha calls: no /login was sent.
        assertEquals(2, server.server.getRequestCount());
    }

    @Test
    public void unboundWechatOpensTheBindScreen() throws Exception {
        WxAccessTokenResp token = new WxAccessTokenResp();
        token.setOpenid("oid1");
        // Result "3" for the bind-state query leads to the bind screen.
        server.content("3", "");
        // Event code 10029 carrying the WeChat token makes the activity query /wxBindState with
        // the token's openid.
        EventBus2.getInstance().post(new EventMessage(10029, token));
        // The two captcha requests are drained first.
        server.take();
        server.take();
        assertTrue(server.body("/wxBindState").contains("oid1"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WxBindActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("oid1", next.getStringExtra("openId"));

        // a bound account logs in with its agent code
        server.ok("\"content\":{\"openId\":\"oid1\",\"agentCode\":\"A9\",\"wxAuthCode\":\"w1\"}");
        // Replies are served in queue order: the result "0" reply carrying agentCode and
        // wxAuthCode answers /wxBindState, and this result "1" reply answers the /login that
        // follows.
        server.content("1", "");
        EventBus2.getInstance().post(new EventMessage(10029, token));
        // Skips /wxBindState, whose body the first half already checked.
        server.take();
        String body = server.body("/login");
        assertTrue(body, body.contains("wxLogin") && body.contains("A9") && body.contains("w1"));
    }

    @Test
    public void fiveTapsOnTheLogoOpenTheEnvironmentSwitch() {
        // The main looper clock is moved on 10 seconds before tapping; after that, each tap is
        // followed only by idle(), which runs due tasks without advancing the clock.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        for (int i = 0; i < 4; i++) {
            click(R.id.iv_logo);
        }
        // Four taps are not enough: no dialog yet.
        assertNull(envDialog());
        click(R.id.iv_logo);
        SwitchEnvDialog dialog = envDialog();
        assertNotNull(dialog);
        // With app_env PRD from setUp, the PRD button starts selected.
        assertTrue(dialog.getView().findViewById(R.id.btn_prd).isSelected());
        // PRE asks first; PRD stores the choice and reloads the config, which is hidden configuration
        click(dialog.getView().findViewById(R.id.btn_pre));
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        // The environment is set to PRE by hand so that tapping PRD is a change whose result can
        // be read back from the preference.
        PreferenceHelper.getInstance().putString("app_env", "PRE");
        Throwable stopped = null;
        try {
            click(dialog.getView().findViewById(R.id.btn_prd));
        } catch (Throwable hidden) {
            stopped = hidden; // CryptoUtils could not read the key file
        }
        assertNotNull(stopped);
        // PRD was stored before the throw, so the preference reads PRD despite the exception.
        assertEquals("PRD", PreferenceHelper.getInstance().getString("app_env"));
    }

    /**
     * Returns the first SwitchEnvDialog among the activity's support fragments, or null when none
     * has been added.
     */
    private SwitchEnvDialog envDialog() {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SwitchEnvDialog) return (SwitchEnvDialog) f;
        }
        return null;
    }
}
