/*
 * Drives the SDK's screens end to end under Robolectric. Each screen is opened the way a host app
 * opens it: a plain host activity calls the SDK entry point, and the intent it starts is used to
 * build the real screen. Setup starts the mock server, initialises the SDK against it and installs
 * the in-memory database, so screens, requests and stored rows all share state. The tests cover
 * the create page's bridge messages and scan, the prompt screen's start with its tips request,
 * record type, recreation and environment check, and the video preview's upload and re-upload.
 * Dialogs, started activities and started services are found through helpers that poll or inspect
 * Robolectric's shadows.
 */
package com.drarara.sdk.ui;

import static com.drarara.sdk.ui.SdkScreensTest.find;
import static com.drarara.sdk.ui.SdkScreensTest.findText;
import static com.drarara.sdk.ui.SdkScreensTest.insert;
import static com.drarara.sdk.ui.SdkScreensTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.dalvevio.msp.Waits;
import com.dalvevio.msp.vcskit.api.VcsKitFacade;
import com.drarara.sdk.DraraRaSDK;
import com.drarara.sdk.DraraRaSdkTest;
import com.drarara.sdk.R;
import com.drarara.sdk.data.database.AppDatabase;
import com.drarara.sdk.data.database.entity.TransactionEntity;
import com.drarara.sdk.data.database.entity.TransactionFileEntity;
import com.drarara.sdk.upload.type.FileType;
import com.drarara.sdk.data.type.RecordType;
import com.drarara.sdk.data.type.TransactionType;
import com.drarara.sdk.ui.play.VideoPreviewActivity;
import com.drarara.sdk.ui.play.VideoPreviewView;
import com.drarara.sdk.ui.prompt.PromptActivity;
import com.drarara.sdk.ui.record.RecordActivity;
import com.drarara.sdk.ui.web.QrCodeActivity;
import com.drarara.sdk.ui.web.WebActivity;
import com.drarara.sdk.upload.UploadService;
import com.drarara.sdk.upload.type.UploadState;
import com.hjhrq1991.library.BridgeWebView;
import com.king.zxing.CameraScan;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

/** The SDK's transaction web page with its scan, the prompt screen's checks and start, and the preview's uploads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkPagesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    private AppDatabase db;

    /**
     * TIPS has one main node with a single tip, so storing it yields exactly one tip row.
     */
    private static final String TIPS = "{\"code\":200,\"message\":\"ok\",\"content\":[{\"mainName\":\"开场\",\"mainNode\":\"N1\",\"mainTitle\":\"T1\","
            + "\"tipsList\":[{\"auditCausePreset\":\"\",\"canPlayVoice\":1,\"faceLocation\":{\"isOpen\":false,\"buckleScore\":\"0\","
            + "\"localFaceNumber\":\"1\",\"rtcDistalFaceNumber\":\"0\",\"rtcLocalFaceNumber\":\"0\"},\"groupInfo\":\"g\",\"isAutoChoose\":0,"
            + "\"subTitle\":\"s1\",\"templateContent\":{\"voiceContent\":\"请确认。\",\"speechContent\":\"请确认。\"},\"templateDesc\":\"d\",\"templateType\":\"1\"}]}]}";

    @Before
    public void setUp() throws Exception {
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        // The environment check is off by default; the environment test initialises the SDK again
        // with it on.
        initSdk(false);
        db = DraraRaSdkTest.memoryDatabase(app);
        com.drarara.sdk.util.ViewExtensionsKt.setLastClickTime(0L); // the start button takes one tap in 800 ms, across screens
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        db.close();
        AppDatabase.Companion.destroyInstance();
    }

    private void initSdk(boolean environmentCheck) {
        DraraRaSdkTest.startSdk(server, environmentCheck, false);
    }

    private TransactionEntity transaction(String no) {
        try {
            // Agent A001 is the user set by startSdk, so every lookup filters on it.
            return (TransactionEntity) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, c) -> db.transactionDao().queryByTransactionNo("A001", no, c));
        } catch (InterruptedException e) {
            // The exception is wrapped as unchecked so that the helper can be called inside Waits
            // lambdas.
            throw new IllegalStateException(e);
        }
    }

    private static View dialog(AppCompatActivity activity) {
        return dialogWith(activity, null);
    }

    /** the shown dialog (holding the text, if given) */
    private static View dialogWith(AppCompatActivity activity, String text) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Only dialog fragments whose view exists count, so a dialog that has been added but
            // not yet laid out reads as missing, and the waiting loops try again.
            if (fragment instanceof DialogFragment && fragment.getView() != null
                    && (text == null || findText(fragment.getView(), text) != null)) return fragment.getView();
        }
        return null;
    }

    /** the page calls a handler the screen registered on its bridge web view */
    private static void pageCalls(BridgeWebView web, String message) throws Exception {
        // The bridge web view exposes a native object under NATIVE_NAME. Calling its send method
        // is how the page's script reaches the screen's handlers.
        Object bridge = shadowOf(web).getJavascriptInterface(BridgeWebView.NATIVE_NAME);
        Method send = bridge.getClass().getMethod("send", String.class);
        send.setAccessible(true);
        send.invoke(bridge, message);
        // Handlers may post work to the main thread, so the looper is drained before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AppCompatActivity openCreatePage() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        VcsKitFacade.openWebPage(host, null); // the host's "vcs_create" route
        // nextStarted hands back the intent the host launched, and that intent becomes the
        // WebActivity's launch intent.
        return (AppCompatActivity) Robolectric.buildActivity(WebActivity.class, nextStarted(host)).setup().get();
    }

    @Test
    public void createPageSavesTheSubmittedTransactionAndOpensItsPrompt() throws Exception {
        AppCompatActivity web = openCreatePage();
        BridgeWebView bridge = find(web.getWindow().getDecorView(), BridgeWebView.class);
        // The page reports itself loaded before the next-step button is pressed.
        pageCalls(bridge, "{\"handlerName\":\"businessPageLoad\",\"data\":null}");
        find(web.getWindow().getDecorView(), com.drarara.sdk.ui.web.WebView.class).getNextStep().performClick();

        // the page answers the screen's submitTransactionInfo call
        Field id = BridgeWebView.class.getDeclaredField("uniqueId");
        // The screen's call to the page waits for a reply tagged java_cb_ plus the bridge's
        // uniqueId value, so this reply is addressed to that pending call.
        id.setAccessible(true);
        // The page returns the form as key/type/value entries. The risk name is an enum list, and
        // its single value is what becomes the transaction title below.
        String data = "{\"code\":\"ok\",\"result\":[{\"key\":\"insuranceNo\",\"type\":\"text\",\"value\":\"P1\"},"
                + "{\"key\":\"appntName\",\"type\":\"text\",\"value\":\"张三\"},{\"key\":\"riskName\",\"type\":\"enums\",\"value\":[\"安心保\"]}]}";
        pageCalls(bridge, new JSONObject().put("responseId", "java_cb_" + id.get(bridge)).put("responseData", data).toString());

        Intent prompt = nextStarted(web);
        assertEquals(PromptActivity.class.getName(), prompt.getComponent().getClassName());
        TransactionEntity saved = transaction("P1");
        assertEquals("安心保", saved.getTransactionTitle());
        // The prompt is launched with the database id of the row just saved, not with the policy
        // number.
        assertEquals(saved.getId(), prompt.getIntExtra("transaction_id", -1));
    }

    @Test
    public void scannedPolicyNumberOfAStoredTransactionOffersToRecordItAgain() throws Exception {
        insert(db, "P2", TransactionType.TODO);
        AppCompatActivity web = openCreatePage();
        pageCalls(find(web.getWindow().getDecorView(), BridgeWebView.class), "{\"handlerName\":\"webCallOcr\",\"data\":null}");
        org.robolectric.shadows.ShadowActivity.IntentForResult scan = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(QrCodeActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scan is started for a result with request code 1001, which receiveResult then
        // answers.
        assertEquals(1001, scan.requestCode);

        shadowOf(web).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra(CameraScan.SCAN_RESULT, "P2"));
        // The lookup of the scanned number finishes asynchronously, so the test polls for the
        // dialog.
        Waits.until(() -> dialog(web) != null);
        assertNotNull(findText(dialog(web), "重录"));
    }

    private PromptActivity openPrompt(String no) throws Exception {
        return promptController(no).get();
    }

    private ActivityController<PromptActivity> promptController(String no) throws Exception {
        // Camera, microphone and location permissions are granted up front so the screen's
        // permission checks pass.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Registered figures for the data directory give the screen free storage to report.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2_000_000, 1_000_000, 1_000_000);
        insert(db, no, TransactionType.TODO);
        // The prompt is started by row id, so the id is read back after the insert.
        int id = (Integer) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> db.transactionDao().queryTransactionIdByTransactionNo("A001", no, c));
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PromptActivity.Companion.start(host, id);
        // setup() runs the screen through create, start and resume. The controller is returned so
        // that a test can recreate the screen.
        return Robolectric.buildActivity(PromptActivity.class, nextStarted(host)).setup();
    }

    /** a tap on start once the place is known (the location fix is the Baidu stand-in's), then the tips request */
    private void startAt(PromptActivity prompt) throws Exception {
        // The reply is queued before the tap because the tips request is sent from the tap.
        server.enqueue(new MockResponse().setBody(TIPS));
        for (String[] value : new String[][]{{"provinceAndCity", "广东省深圳市"}, {"district", "南山区"}}) {
            Field field = PromptActivity.class.getDeclaredField(value[0]);
            field.setAccessible(true);
            // These two private fields hold the place, and the location extra below is the two
            // values joined with nothing between them.
            field.set(prompt, value[1]);
        }
        prompt.findViewById(R.id.btn_start).performClick();
    }

    @Test
    public void promptLoadsTheTipsForTheLocalRecordingAndStartsIt() throws Exception {
        PromptActivity prompt = openPrompt("P3");
        startAt(prompt);
        Intent record = nextStarted(prompt);
        assertEquals(RecordActivity.class.getName(), record.getComponent().getClassName());
        assertEquals(RecordType.LOCAL, record.getSerializableExtra("record_type"));
        assertEquals("广东省深圳市南山区", record.getStringExtra("location_info"));
        RecordedRequest tips = server.takeRequest();
        assertTrue(tips.getPath(), tips.getPath().contains("vcs/api/tips"));
        // TIPS carries one tip, and it is stored under the transaction's row id.
        assertEquals(1, db.tipDao().queryTips(transaction("P3").getId()).size());
    }

    @Test
    public void videoCallDialogShowsTheRoomNumberAndStartsTheCall() throws Exception {
        // Choosing both recording types before start leads to the video call dialog rather than
        // straight to recording.
        ActivityController<PromptActivity> controller = promptController("P4");
        ((android.widget.RadioGroup) controller.get().findViewById(R.id.rg_record_type)).check(R.id.rb_both);
        startAt(controller.get());
        Waits.until(() -> dialog(controller.get()) != null);
        // a turn of the device makes the screen and its dialog anew
        PromptActivity prompt = controller.recreate().get();
        Waits.until(() -> dialog(prompt) != null);
        View dialog = dialog(prompt);
        int number = com.drarara.media.util.VideoCallUtil.Companion.getCallNumber(app, "P4");
        String content = ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString();
        // VideoCallUtil derives the room number from the policy number P4, and the recreated
        // dialog must show that same number.
        assertTrue(content, content.contains(String.valueOf(number)));

        dialog.findViewById(R.id.btn_step2).performClick();
        Intent record = nextStarted(prompt);
        assertEquals(RecordType.BOTH, record.getSerializableExtra("record_type"));
        assertEquals(number, record.getIntExtra("video_call_number", 0));
        // The place was written into the first screen instance, yet the recreated instance still
        // passes it on.
        assertEquals("广东省深圳市南山区", record.getStringExtra("location_info"));
    }

    @Test
    public void environmentCheckMarksTheNetworkAndAsksToTestTheBroadcast() throws Exception {
        // Initialising again with the environment check switched on replaces the settings from
        // setup.
        initSdk(true);
        PromptActivity prompt = openPrompt("P5");
        TextView start = prompt.findViewById(R.id.btn_start);
        // With the check on, the start button is labelled for the environment check instead of for
        // starting.
        assertEquals(app.getString(R.string.drarara_prompt_environment_check), start.getText().toString());
        start.performClick();
        Waits.until(() -> dialog(prompt) != null);
        assertEquals(app.getString(R.string.drarara_prompt_state_normal),
                ((TextView) prompt.findViewById(R.id.tv_network_state)).getText().toString());
        // After the check, the dialog offers to start a broadcast test.
        assertNotNull(findText(dialog(prompt), "开始播报"));
    }

    /** a recorded transaction in the given upload state, its preview opened the way the host opens it */
    private VideoPreviewView openPreview(String no, UploadState state, String uploadId) throws Exception {
        // The files only need to exist with some content: a few bytes of video and an empty tips
        // list.
        File dir = app.getExternalFilesDir("DCIM");
        File video = new File(dir, no + ".mp4");
        try (FileWriter w = new FileWriter(video)) {
            w.write("video-bytes");
        }
        File tips = new File(dir, no + ".json");
        try (FileWriter w = new FileWriter(tips)) {
            w.write("[]");
        }
        // The transaction carries the requested upload state. The file row below points at both
        // files and stores the given upload id at half progress.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> db.transactionDao().insertTransaction(
                new TransactionEntity(0, no, "R", "[]", TransactionType.TODO, 1L, 0L, "P", "A001", state, null, 0L, null), c));
        int id = transaction(no).getId();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> db.transactionFileDao().insertTransactionFile(
                new TransactionFileEntity("obj-" + no, id, no, "", FileType.VIDEO, 1L, 10L, video.length(),
                        video.getPath(), tips.getPath(), 0.5f, uploadId, ""), c));
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DraraRaSDK.INSTANCE.openVideoPreviewPage(host, no);
        preview = (AppCompatActivity) Robolectric.buildActivity(VideoPreviewActivity.class, nextStarted(host)).setup().get();
        VideoPreviewView view = find(preview.getWindow().getDecorView(), VideoPreviewView.class);
        // The preview tags its upload button with the code of the state it shows, so a matching
        // tag means the stored state has been rendered.
        Waits.until(() -> Integer.valueOf(state.getCode()).equals(view.getBtnUpload().getTag()));
        return view;
    }

    /**
     * The preview screen is kept so that the re-upload test can search its dialogs.
     */
    private AppCompatActivity preview;

    private void assertUploadStarted(String no) throws InterruptedException {
        Waits.until(() -> transaction(no).getUploadState() == UploadState.WAITING);
        Waits.until(() -> shadowOf(app).peekNextStartedService() != null); // started after the state is saved
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(UploadService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void previewUploadsTheRecordedVideo() throws Exception {
        VideoPreviewView view = openPreview("V1", UploadState.NOT_UPLOAD, null);
        // In the NOT_UPLOAD state the plain upload button is shown, and one tap is enough to queue
        // the upload.
        view.getBtnUpload().performClick();
        assertUploadStarted("V1");
    }

    @Test
    public void previewShowsAnUploadAtNoProgressAsUploading() throws Exception {
        VideoPreviewView view = openPreview("V3", UploadState.FAILED, "U1");
        int id = transaction("V3").getId();
        // the upload service starts the file again from 0
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> db.transactionFileDao().updateUploadedProgressById("obj-V3", 0f, c));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> db.transactionDao().updateTransactionUploadStateById(id, UploadState.UPLOADING, 2L, c));
        // With progress at 0 and the state set to UPLOADING, the button must still show uploading.
        Waits.until(() -> Integer.valueOf(UploadState.UPLOADING.getCode()).equals(view.getBtnUpload().getTag()));
        // The re-upload button stays hidden while an upload is shown as running.
        assertEquals(View.GONE, view.getBtnReUpload().getVisibility());
    }

    @Test
    public void previewReuploadStartsTheUploadAfresh() throws Exception {
        VideoPreviewView view = openPreview("V2", UploadState.FAILED, "U1");
        view.getBtnReUpload().performClick();
        String reupload = app.getString(R.string.drarara_video_preview_btn_reupload);
        // Tapping re-upload first asks for confirmation in a dialog holding the same label, and
        // that dialog's button with the label confirms.
        Waits.until(() -> dialogWith(preview, reupload) != null);
        findText(dialogWith(preview, reupload), reupload).performClick();
        assertUploadStarted("V2");
        TransactionFileEntity file = db.transactionFileDao().queryTransactionFileByTransactionId(transaction("V2").getId());
        assertEquals("", file.getUploadId());
        // A re-upload discards the earlier upload id and progress, so the upload starts afresh.
        assertEquals(0f, file.getUploadedProgress(), 0f);
    }
}
