package com.dalvevio.msp.commonsdk.webview.handlerImpl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonsdk.webview.H5Page;
import com.dalvevio.msp.commonservice.appconfig.bean.AppConfig;
import com.dalvevio.msp.commonservice.login.bean.UserInfo;
import com.drarara.sdk.ui.tab.TabActivity;
import com.drarara.sdk.util.ObjectIdUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The page's dual-recording commands: refusals without a policy (transaction) number, the SDK's kept object id,
 * the SDK's list opened once its permissions are given. */
@RunWith(RobolectricTestRunner.class)
public class VcsHandlerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void refusesCallsWithoutTransactionNumber() throws Exception {
        H5Page page = H5Page.load("https://h5.example/vcs");
        for (String command : new String[]{"deleteVcsTransactionData", "openVcsRejectReasonPage"}) {
            JSONObject answer = page.callJson(command, "{\"transactionNo\":\"\"}");
            assertEquals("0", answer.getString("state"));
            assertEquals("保险单号为空", answer.getString("errorMessage"));
        }
    }

    /** A page, with the dual-recording SDK started as the main screen starts it for the logged-in agent. */
    private static H5Page pageWithSdk() {
        H5Page page = H5Page.load("https://h5.example/vcs");
        AppConfig config = new AppConfig();
        config.draraRa = new AppConfig.DraraRaConfig();
        config.draraRa.miniProgramId = "gh_1";
        config.draraRa.miniProgramPath = "pages/record";
        config.draraRa.miniProgramWebpageUrl = "https://vcs.example/mini";
        config.vcsBaseApi = "https://vcs.example/";
        config.setQueryAgentWxInfoUrl("https://vcs.example/agent/wx");
        config.setWxAppId("wx0001");
        config.tencentSecretId = "sid";
        config.tencentSecretKey = "skey";
        config.setDcFaceVerifyApi("https://vcs.example/face");
        config.setDcFaceAppId("face-app");
        config.setDcFacePrivateKey("face-key");
        RouteManager.getInstance().getAppConfigService().saveAppConfig(config);
        UserInfo agent = new UserInfo();
        agent.setJobNo("A001");
        agent.setName("王五");
        agent.setBranchType("ch1");
        agent.setCompany("org1");
        RouteManager.getInstance().getUserInfoService().saveUserInfo(agent, false, false);
        RouteManager.getInstance().initVcsSdk();
        return page;
    }

    @Test
    public void getSLObjectIDAnswersTheObjectIdKeptForTheOrder() throws Exception {
        H5Page page = pageWithSdk();
        ObjectIdUtil.Companion.saveObjectId(RuntimeEnvironment.getApplication(), "T9", "obj-9");
        JSONObject answer = page.callJson("getSLObjectID", "{\"orderNo\":\"T9\"}");
        assertEquals("T9", answer.getString("orderNo"));
        assertEquals("obj-9", answer.getString("objectID"));
    }

    @Test
    public void vcsRecordOpensTheRecordingListOnceItsPermissionsAreGiven() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        H5Page page = pageWithSdk();
        page.call("vcs_record", "");
        Intent list = shadowOf(app).getNextStartedActivity();
        assertEquals(TabActivity.class.getName(), list.getComponent().getClassName());
    }
}
