package com.dalvevio.msp.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalvevio.msp.commonsdk.helper.AppStateHelper;
import com.dalvevio.msp.commonsdk.preference.PreferenceHelper;
import com.dalvevio.msp.commonservice.login.bean.UserInfo;
import com.dalvevio.msp.login.mvp.ui.activity.ForgetPwdActivity;
import com.dalvevio.msp.login.mvp.ui.activity.SmsCodeVerifyActivity;
import com.dalvevio.msp.login.mvp.ui.activity.VisitorRegisterActivity;
import com.dalvevio.msp.login.mvp.ui.activity.WxBindActivity;
import com.dalvevio.msp.login.mvp.ui.dialog.VisitorRegisterDialog;
import com.dalvevio.msp.login.util.LoggedAccounts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.RecordedRequest;

/** The screens that follow the login screen: forgotten password, SMS check, WeChat bind, visitor registration. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
    private LoginServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        AppStateHelper.getInstance().setState(1);
        server = new LoginServer();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private void click(int id) {
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String body(String path) throws Exception {
        return server.body(path);
    }

    @Test
    public void forgetPasswordChecksTheNewPasswordAndSendsItEncoded() throws Exception {
        activity = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        server.ok("\"sessionId\":\"s7\"");
        type(R.id.et_phone_num, "13800138000");
        click(R.id.tv_send_code);
        assertTrue(body("/sendSms").contains("13800138000"));
        assertFalse(view(R.id.tv_send_code).isEnabled());

        click(R.id.tv_new_pwd_transformation);
        assertFalse(((EditText) view(R.id.et_new_pwd)).getTransformationMethod() instanceof PasswordTransformationMethod);
        type(R.id.et_sms_code, "654321");
        type(R.id.et_new_pwd, "12345678");
        type(R.id.et_confirm_new_pwd, "12345678");
        click(R.id.tv_submit);
        assertEquals(1, server.server.getRequestCount()); // all digits: refused

        type(R.id.et_new_pwd, "Abc12345");
        type(R.id.et_confirm_new_pwd, "Abc12346");
        click(R.id.tv_submit);
        assertEquals(1, server.server.getRequestCount()); // not equal: refused

        type(R.id.et_confirm_new_pwd, "Abc12345");
        server.ok("");
        click(R.id.tv_submit);
        String body = body("/forgetPwd");
        String encoded = Base64.encodeToString("Abc12345".getBytes(), Base64.NO_WRAP);
        assertTrue(body, body.contains(encoded) && body.contains("s7") && body.contains("654321"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void smsCheckSendsOnEntryAndRemembersTheAccount() throws Exception {
        UserInfo info = new UserInfo();
        info.setPhoneNo("13800138000");
        info.setJobNo("J42");
        PreferenceHelper.getInstance().putString("userInfo", JSON.toJSONString(info));
        server.ok("\"sessionId\":\"s9\"");
        activity = Robolectric.buildActivity(SmsCodeVerifyActivity.class).setup().get();
        assertTrue(body("/sendSms").contains("13800138000"));
        assertTrue(((TextView) view(R.id.tv_desc)).getText().toString().contains("138****8000"));

        type(R.id.et_sms_code, "111222");
        server.ok("");
        click(R.id.tv_submit);
        String body = body("/checkSms");
        assertTrue(body, body.contains("111222") && body.contains("s9"));
        assertTrue(LoggedAccounts.isLoggedAccount("J42"));
        assertTrue(PreferenceHelper.getInstance().getBoolean("isLogged", false));
    }

    @Test
    public void visitorRegistrationChecksTheNameThenRegistersAndLogsIn() throws Exception {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), VisitorRegisterActivity.class)
                .putExtra("mobile", "13800138000").putExtra("smsId", "s1").putExtra("smsCode", "123456")
                .putExtra("openId", "");
        activity = Robolectric.buildActivity(VisitorRegisterActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        VisitorRegisterDialog dialog = null;
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) activity)
                .getSupportFragmentManager().getFragments()) {
            if (f instanceof VisitorRegisterDialog) dialog = (VisitorRegisterDialog) f;
        }
        assertNotNull(dialog);
        dialog.getView().findViewById(R.id.tv_continue).performClick();
        assertEquals("13800138000", ((TextView) view(R.id.tv_mobile)).getText().toString());

        ((CheckBox) view(R.id.cb_policy)).setChecked(true);
        for (String bad : new String[]{"张", "Ann", "张a"}) {
            type(R.id.et_name, bad);
            click(R.id.tv_submit);
        }
        assertEquals(0, server.server.getRequestCount());

        type(R.id.et_name, "张三");
        view(R.id.rb_woman).performClick();
        server.ok("");
        server.content("1", "");
        click(R.id.tv_submit);
        String register = body("/register");
        assertTrue(register, register.contains("张三") && register.contains("13800138000") && register.contains("1"));
        String login = body("/login");
        assertTrue(login, login.contains("agentLoginMobile") && login.contains("s1") && login.matches("(?s).*isVisitor\\W+1.*"));
    }
}
