/*
 * Drives the password-change screen under Robolectric against a local test server. open saves a
 * user whose first-login flag decides whether the old-password row shows, then builds the
 * activity. submit fills the three fields, taps submit and returns the toast that tap produced.
 * The first test walks the client-side checks, each answered by a toast with nothing sent. It then
 * makes a valid change that must reach the server and lead to the main screen. The second test
 * covers a first login and a refused change.
 */
package com.dalvevio.msp.mine.mvp.ui.activity;

import static com.dalvevio.msp.TabsTestServer.latestToast;
import static com.dalvevio.msp.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.dalvevio.msp.R;
import com.dalvevio.msp.TabsTestServer;
import com.dalvevio.msp.commonsdk.helper.AppStateHelper;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonservice.login.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ModifyPwdActivityTest {

    /**
     * The user must be saved before setup() runs the activity through its start, because the
     * screen is built from that stored state; the second test checks the hidden old-password row
     * right after open returns.
     */
    private static ModifyPwdActivity open(boolean firstLogin) {
        UserInfo user = new UserInfo();
        user.isFirstLogin = firstLogin;
        RouteManager.getInstance().getUserInfoService().saveUserInfo(user, true, true);
        AppStateHelper.getInstance().setState(1); // what the splash sets once the app has started
        return Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
    }

    /** Fills the three fields, taps submit and returns the toast it shows. */
    private static String submit(ModifyPwdActivity activity, String old, String password, String confirm) {
        ((EditText) activity.findViewById(R.id.et_old_pwd)).setText(old);
        ((EditText) activity.findViewById(R.id.et_new_pwd)).setText(password);
        ((EditText) activity.findViewById(R.id.et_confirm_new_pwd)).setText(confirm);
        // Clearing recorded toasts here means latestToast reflects only this tap, so a message
        // left from an earlier submit cannot pass for this one.
        ShadowToast.reset();
        activity.findViewById(R.id.tv_submit).performClick();
        ShadowLooper.idleMainLooper(); // the click binding takes the next tap once the looper has run
        return latestToast();
    }

    @Test
    public void passwordRulesThenTheChangeGoesToTheServer() throws Exception {
        // try-with-resources closes the server even when an assertion fails partway through.
        try (TabsTestServer server = new TabsTestServer()) {
            server.saveAppConfig();
            // Result "0" is the success answer only the final submit should see; the rejected
            // submits before it must never reach this path.
            server.answer("/password", "{\"result\":\"0\"}");
            ModifyPwdActivity activity = open(false);
            String weak = activity.getString(R.string.mine_setting_new_pwd_notice);
            // The old password is checked ahead of the new one, which is valid here, so the toast
            // is the old-password hint.
            assertEquals(activity.getString(R.string.mine_setting_original_pwd_hint), submit(activity, "", "abcd1234", "abcd1234"));
            // An empty new password gets the same rule notice as a weak one, not a separate empty
            // message.
            assertEquals(weak, submit(activity, "old12345", "", ""));
            // 8 to 12 letters and digits, not all digits and not all of one case
            for (String password : new String[]{"abcdefgh", "12345678", "abc_1234", "abc1234"}) {
                // Passing the candidate as the assertion message names the one that was wrongly
                // accepted. The four cover all letters, all digits, an underscore, and only seven
                // characters.
                assertEquals(password, weak, submit(activity, "old12345", password, password));
            }
            // With a valid new password, an empty confirmation has its own hint, while a mismatch
            // such as abcd1235 against abcd1234 gets the confirm notice.
            assertEquals(activity.getString(R.string.mine_setting_confirm_pwd_empty_hint), submit(activity, "old12345", "abcd1234", ""));
            assertEquals(activity.getString(R.string.mine_setting_confirm_pwd_notice), submit(activity, "old12345", "abcd1234", "abcd1235"));
            // None of the rejected submits above sent a request, so the server recorded nothing
            // for this path.
            assertNull(server.request("/password"));

            // The new password carries surrounding spaces that the confirmation lacks; the test
            // expects this pair to be accepted and sent.
            submit(activity, "old12345", " ABCDefgh ", "ABCDefgh");
            // The change completes asynchronously, so the test polls until the activity finishes
            // instead of asserting at once.
            until(activity::isFinishing);
            String body = server.request("/password").getBody().readUtf8();
            // both passwords go out in Base64
            assertTrue(body, body.contains("b2xkMTIzNDU=") && body.contains("QUJDRGVmZ2g=") && body.contains("passwordType"));
            // The success toast is fixed app text, not taken from the server answer, which carries
            // only result "0".
            assertEquals("密码修改成功", latestToast());
            assertEquals("com.dalvevio.msp.main.mvp.ui.activity.MainActivity",
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** The first password needs no old one; a refusal shows the server's message and keeps the page. */
    @Test
    public void firstPasswordSkipsTheOldOneAndARefusalKeepsThePage() throws Exception {
        try (TabsTestServer server = new TabsTestServer()) {
            server.saveAppConfig();
            // Result "1" with a resultMessage is a refusal; the test expects that message text as
            // the toast.
            server.answer("/password", "{\"result\":\"1\",\"resultMessage\":\"密码不能与近期使用的相同\"}");
            ModifyPwdActivity activity = open(true);
            // With isFirstLogin set, the old-password row is gone, so the empty old password
            // submitted below is not an error.
            assertEquals(View.GONE, activity.findViewById(R.id.ll_old_pwd).getVisibility());
            submit(activity, "", "abcd1234", "abcd1234");
            // A refusal does not finish the page, so the test waits on the toast instead.
            until(() -> "密码不能与近期使用的相同".equals(latestToast()));
            assertTrue(server.request("/password").getBody().readUtf8().contains("YWJjZDEyMzQ="));
            // The page stays open after the refusal, letting the user try another password.
            assertFalse(activity.isFinishing());
        }
    }
}
