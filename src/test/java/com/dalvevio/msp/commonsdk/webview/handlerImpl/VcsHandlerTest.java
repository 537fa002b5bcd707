/*
 * Checks the dual-recording commands an H5 page sends through H5Page against the recording SDK.
 * Most tests first use pageWithSdk to save a full AppConfig and a logged-in agent and then start
 * the SDK through RouteManager.initVcsSdk. Outcomes are read from answer JSON, started activities,
 * a subscriber on EventBus2, the SDK's object-id store and its Room database. Permission state
 * decides the path a command takes. With grantVcsPermissions it opens the SDK screen at once;
 * without it a permission dialog appears, and cancelling that dialog produces a refusal.
 */
package com.dalvevio.msp.commonsdk.webview.handlerImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonsdk.webview.H5Page;
import com.dalvevio.msp.commonservice.appconfig.bean.AppConfig;
import com.dalvevio.msp.commonservice.login.bean.UserInfo;
import com.calvatra.arms.integration.EventBus2;
import com.dalvevio.msp.commonsdk.event.EventMessage;
import com.drarara.sdk.data.database.AppDatabase;
import com.drarara.sdk.data.database.entity.TransactionEntity;
import com.drarara.sdk.data.type.TransactionType;
import com.drarara.sdk.ui.play.VideoPreviewActivity;
import com.drarara.sdk.ui.tab.TabActivity;
import com.drarara.sdk.ui.web.WebActivity;
import com.drarara.sdk.upload.type.UploadState;
import com.drarara.sdk.util.ObjectIdUtil;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** The page's dual-recording commands: refusals without a policy (transaction) number, the SDK's kept object id,
 * the SDK's screens (list, new recording, rejected list, video preview) opened once their permissions are given,
 * the policies not yet uploaded. */
@RunWith(RobolectricTestRunner.class)
public class VcsHandlerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void refusesCallsWithoutTransactionNumber() throws Exception {
        H5Page page = H5Page.load("https://h5.example/vcs");
        // Both commands must reject an empty transactionNo with the same synchronous state "0" and
        // error message.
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
        // These are the config fields the SDK start-up reads: mini program, API base, WeChat,
        // Tencent credentials and face verification. They are saved before initVcsSdk runs.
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
        // The agent's jobNo "A001" is also the agent written into the transactions by the upload
        // query test.
        RouteManager.getInstance().getUserInfoService().saveUserInfo(agent, false, false);
        // initVcsSdk runs last, so the SDK starts with the config and agent above already saved.
        RouteManager.getInstance().initVcsSdk();
        return page;
    }

    @Test
    public void getSLObjectIDAnswersTheObjectIdKeptForTheOrder() throws Exception {
        H5Page page = pageWithSdk();
        // Stores the object id under order number T9; the command must look it up by the orderNo
        // the page sends.
        ObjectIdUtil.Companion.saveObjectId(RuntimeEnvironment.getApplication(), "T9", "obj-9");
        JSONObject answer = page.callJson("getSLObjectID", "{\"orderNo\":\"T9\"}");
        assertEquals("T9", answer.getString("orderNo"));
        assertEquals("obj-9", answer.getString("objectID"));
    }

    private void grantVcsPermissions() {
        // Granting these permissions up front lets the vcs commands open their screens directly
        // instead of showing a permission dialog.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void vcsRecordOpensTheRecordingListOnceItsPermissionsAreGiven() {
        grantVcsPermissions();
        H5Page page = pageWithSdk();
        page.call("vcs_record", "");
        Intent list = shadowOf(app).getNextStartedActivity();
        assertEquals(TabActivity.class.getName(), list.getComponent().getClassName());
    }

    /**
     * Records the data of each EventMessage with code 10022 and ignores every other code.
     */
    public static class Bus {
        final List<Object> closed = new ArrayList<>();

        @Subscribe
        public void onEvent(EventMessage message) {
            if (message.getCode() == 10022) {
                closed.add(message.getData());
            }
        }
    }

    @Test
    public void vcsCreateOpensANewRecordingAndVcsRejectTheRejectedList() {
        grantVcsPermissions();
        H5Page page = pageWithSdk();
        Bus bus = new Bus();
        // The subscriber is registered only for the call and removed in finally, so a failure does
        // not leave it on the shared bus. The check below therefore counts only events posted
        // during vcs_create.
        EventBus2.getInstance().register(bus);
        try {
            page.call("vcs_create", "{\"policyNo\":\"P1\"}");
        } finally {
            EventBus2.getInstance().unregister(bus);
        }
        Intent create = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), create.getComponent().getClassName());
        // The page's JSON reaches the SDK's WebActivity unchanged, as the "transaction_meta"
        // extra.
        assertEquals("{\"policyNo\":\"P1\"}", create.getStringExtra("transaction_meta"));
        // Exactly one code-10022 event, with data "sale", was posted while the recording was
        // opened.
        assertEquals(List.of("sale"), bus.closed);

        page.call("vcs_reject", "");
        Intent rejected = shadowOf(app).getNextStartedActivity();
        assertEquals(TabActivity.class.getName(), rejected.getComponent().getClassName());
        // Both vcs_record and vcs_reject open TabActivity; the "is_rebut" extra set to true is
        // what marks the rejected list.
        assertTrue(rejected.getBooleanExtra("is_rebut", false));
    }

    @Test
    public void openVcsVideoPreviewPageOpensThePoliciesVideoOrSaysStorageWasRefused() throws Exception {
        H5Page page = pageWithSdk();
        page.call("openVcsVideoPreviewPage", "{\"transactionNo\":\"T5\"}");
        // No permissions have been granted yet, so the command shows a permission dialog;
        // cancelling it must send the refusal answer.
        ShadowDialog.getLatestDialog().findViewById(com.calvatra.perimission.R.id.tv_cancel).performClick();
        JSONObject refused = new JSONObject(page.awaitAnswer());
        assertEquals("0", refused.getString("state"));
        assertEquals("获取存储权限失败", refused.getString("errorMessage"));

        grantVcsPermissions();
        // Once the permissions are granted, the same command answers state "1" synchronously and
        // starts the preview for T5.
        assertEquals("1", page.callJson("openVcsVideoPreviewPage", "{\"transactionNo\":\"T5\"}").getString("state"));
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("T5", preview.getStringExtra("transaction_no"));
    }

    @Test
    public void queryVcsNotUploadTransactionNosAnswersTheAgentsPoliciesStillToDo() throws Exception {
        H5Page page = pageWithSdk();
        AppDatabase db = AppDatabase.Companion.getInstance(app);
        try {
            for (String no : new String[]{"T1", "T2"}) {
                // T1 gets time 1 and T2 gets time 2. The answer "T2;T1" expected below means the
                // numbers are joined with ';', with the larger time first.
                long time = no.equals("T1") ? 1L : 2L;
                // insertTransaction is a suspend function, so it runs inside runBlocking with the
                // continuation c passed through.
                BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> db.transactionDao().insertTransaction(
                        new TransactionEntity(0, no, "R", "{}", TransactionType.TODO, time, 0L, "P", "A001",
                                UploadState.NOT_RECORD, null, 0L, null), c));
            }
            page.call("queryVcsNotUploadTransactionNos", "");
            assertEquals("T2;T1", new JSONObject(page.awaitAnswer()).getString("transactionNos"));
        } finally {
            // Closing the database and clearing the singleton lets later tests open a fresh
            // instance instead of this one.
            db.close();
            AppDatabase.Companion.destroyInstance();
        }
    }
}
