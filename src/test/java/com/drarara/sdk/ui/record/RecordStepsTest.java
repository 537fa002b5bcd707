/*
 * Robolectric tests of the record screen, each running a transaction with a single step of one
 * template type. recordStep stores the transaction, a tip and one second-level tip, starts a local
 * recording, waits until the step is being handled, and fills the shared record and viewModel
 * fields that the helpers read. The dispatcher answers by request path and records every request,
 * so tests can assert which endpoints the step called. The volatile fields faceCheck and
 * faceCheckDelay shape the face-check answer. Step views are found by type, and the tests act on
 * them through clicks, view model calls, or events posted as the views would post them.
 */
package com.drarara.sdk.ui.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.dalvevio.msp.DcLifeApp;
import com.dalvevio.msp.Waits;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonservice.appconfig.bean.AppConfig;
import com.dalvevio.msp.commonservice.login.bean.UserInfo;
import com.drarara.sdk.DraraRaSDK;
import com.drarara.sdk.DraraRaSdkTest;
import com.drarara.sdk.R;
import com.drarara.sdk.data.database.AppDatabase;
import com.drarara.sdk.data.database.entity.SecondTipEntity;
import com.drarara.sdk.data.database.entity.TipEntity;
import com.drarara.sdk.data.database.entity.TransactionEntity;
import com.drarara.sdk.data.type.RecordType;
import com.drarara.sdk.data.type.TemplateType;
import com.drarara.sdk.data.type.TransactionType;
import com.drarara.sdk.eventbus.RecordActionEvent;
import com.drarara.sdk.eventbus.RecordActionType;
import com.drarara.sdk.ui.record.data.CheckState;
import com.drarara.sdk.ui.record.data.RecognitionState;
import com.drarara.sdk.ui.record.data.Recognize;
import com.drarara.sdk.ui.record.data.RecordState;
import com.drarara.sdk.ui.record.data.TipItemModel;
import com.drarara.sdk.ui.record.data.TipWrapModel;
import com.drarara.sdk.ui.record.dialog.AgentLicenseView;
import com.drarara.sdk.ui.record.dialog.LocalSignatureView;
import com.drarara.sdk.ui.record.dialog.PDFView;
import com.drarara.sdk.ui.record.dialog.QrCodeView;
import com.drarara.sdk.ui.record.dialog.WebDialogView;
import com.drarara.sdk.ui.record.type.AuditItemView;
import com.drarara.sdk.ui.record.type.AuditNodeItemView;
import com.drarara.sdk.ui.record.type.AuditScoreItemView;
import com.drarara.sdk.ui.record.type.CopyCAItemView;
import com.drarara.sdk.ui.record.type.CopyItemView;
import com.drarara.sdk.ui.record.type.FaceIDItemView;
import com.drarara.sdk.ui.record.type.IDCardItemView;
import com.drarara.sdk.ui.record.type.SignVoiceItemView;
import com.drarara.sdk.ui.record.type.SignatureItemView;
import com.drarara.sdk.ui.record.type.TextItemView;
import com.drarara.sdk.ui.record.type.VoiceItemView;
import com.drarara.sdk.ui.record.type.view.TemplateLocalSignView;
import com.drarara.sdk.upload.type.UploadState;
import com.drarara.sdk.viewmodel.RecordViewModel;
import com.hjhrq1991.library.BridgeWebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSpeechRecognizer;

/** The record screen with one step of each template type: the step view it shows and what the step's action does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecordStepsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    /**
     * Written on the server's threads in dispatch and read on the test thread, so the list must
     * allow concurrent access.
     */
    private final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    private AppDatabase db;
    private RecordActivity record;
    private RecordViewModel viewModel;
    /**
     * A raw JSON literal placed as the face-check answer's content. It is volatile because the
     * server thread reads it after a test changes it.
     */
    private volatile String faceCheck = "true";
    /**
     * The header delay for face-check answers in milliseconds, 0 unless a test sets it.
     */
    private volatile long faceCheckDelay;

    @Before
    public void setUp() throws Exception {
        // The dispatcher is set before start, so no request can reach the default queue.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                String path = request.getPath();
                // .pdf paths get raw file bytes rather than a JSON envelope, and this check comes
                // first.
                if (path.endsWith(".pdf")) return new MockResponse().setBody("%PDF-1.4");
                String content = "\"\"";
                // The PDF URL answer points back at this server's /files/p.pdf, which the branch
                // above then serves.
                if (path.contains("tippdf/url")) content = "\"" + server.url("/files/p.pdf") + "\"";
                if (path.contains("sign/download/")) content = "\"signed.png\"";
                if (path.contains("sign/faceCheck")) content = faceCheck;
                MockResponse response = new MockResponse().setBody("{\"code\":200,\"message\":\"ok\",\"content\":" + content + "}");
                // Only face-check answers are delayed, which lets a test keep a check pending
                // while it looks at the screen.
                return path.contains("sign/faceCheck") ? response.setHeadersDelay(faceCheckDelay, java.util.concurrent.TimeUnit.MILLISECONDS) : response;
            }
        });
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        initSdk(false);
        db = DraraRaSdkTest.memoryDatabase(app);
    }

    @After
    public void tearDown() throws Exception {
        if (record != null) EventBus.getDefault().unregister(record); // the record screen of the next test alone handles its steps' events
        server.shutdown();
        db.close();
        AppDatabase.Companion.destroyInstance();
    }

    private void initSdk(boolean skipEnabled) {
        DraraRaSdkTest.startSdk(server, false, skipEnabled);
    }

    /** a transaction with one step of the type (stored as the prompt screen stores tips), recorded locally until the step is handled */
    private void recordStep(TemplateType type, boolean faceOpen, String template) throws Exception {
        // Transaction "T1" under key "A001", which matches the key the id lookup below takes.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> db.transactionDao().insertTransaction(
                new TransactionEntity(0, "T1", "R", "{}", TransactionType.TODO, 1L, 0L, "P", "A001", UploadState.NOT_RECORD, null, 0L, null), c));
        int id = (Integer) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> db.transactionDao().queryTransactionIdByTransactionNo("A001", "T1", c));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> db.tipDao().insertTip(new TipEntity(0, id, 1, "N1", "开场", "T1"), c));
        int tipId = db.tipDao().queryTips(id).get(0).getId();
        // The "d" and "S1" values here make up the "[d] S1" text waited for below. The template
        // type, face flag and template JSON come from the caller.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> db.tipDao().insertSecondTip(new SecondTipEntity(0, tipId, 1, "S1",
                "g", false, false, "", "", "d", type, faceOpen, 0, 1, 0, 0, template), c));
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecordActivity.Companion.start(host, RecordType.LOCAL, 0, id, "", false, false);
        // The Intent is read straight from the shadow, without polling, because start records it
        // before returning.
        record = Robolectric.buildActivity(RecordActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        viewModel = new ViewModelProvider(record).get(RecordViewModel.class);
        Waits.until(() -> findText(root(), "[d] S1") != null); // the step shown before the recording starts
        viewModel.startRecord(); // as the screen does once its screen capture has started
        // Both conditions are needed. The recording must be running and the single item must be in
        // HANDLING.
        Waits.until(() -> viewModel.getRecordState() == RecordState.RECORD && item().getCheckState() == CheckState.HANDLING);
        for (int i = 0; i < 25; i++) { // the step's handling runs on a background thread
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * The step the view model is on now, read fresh on each call.
     */
    private TipWrapModel step() {
        return viewModel.getCurrentModel();
    }

    /**
     * recordStep stores exactly one second-level tip, so the item at index 0 is that step.
     */
    private TipItemModel item() {
        return viewModel.getCurrentModel().getItems().get(0);
    }

    private View root() {
        return record.getWindow().getDecorView();
    }

    /**
     * The view is looked up again after the wait, so the caller gets the instance present at that
     * moment.
     */
    private <T extends View> T shown(Class<T> type) throws InterruptedException {
        Waits.until(() -> find(root(), type) != null);
        return find(root(), type);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return (T) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View clickable(View view) {
        // Returns the first view with a click listener in depth-first order, which may be the
        // given view itself.
        if (view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** the step's tick, once the step view is bound to the handled item */
    private void tick(Class<? extends View> stepView) throws InterruptedException {
        // The tick is clicked only when it is enabled, because a click before then would do
        // nothing.
        Waits.until(() -> find(root(), stepView) != null && find(root(), stepView).findViewById(R.id.ivCheck).isEnabled());
        find(root(), stepView).findViewById(R.id.ivCheck).performClick();
    }

    private boolean requested(String path) {
        // A substring match over every request so far, so query strings or prefixes don't prevent
        // a match.
        for (RecordedRequest request : requests) if (request.getPath().contains(path)) return true;
        return false;
    }

    /** the signing page (H5 in the local signature view) reports its result through the bridge's noticeApp handler */
    private void signingPageReports(String json) throws Exception {
        // BridgeWebView registers an object under NATIVE_NAME, and calling its send method feeds
        // the bridge a message as if the page had sent it.
        BridgeWebView web = find(shown(LocalSignatureView.class), BridgeWebView.class);
        Object bridge = shadowOf(web).getJavascriptInterface(BridgeWebView.NATIVE_NAME);
        Method send = bridge.getClass().getMethod("send", String.class);
        // setAccessible lets reflection call the public method even when the interface's class
        // itself is not public.
        send.setAccessible(true);
        // The data is JSON-quoted, so the handler receives the report as a string value. For
        // example, {"signObjectId":"OBJ1"} becomes "{\"signObjectId\":\"OBJ1\"}".
        send.invoke(bridge, "{\"handlerName\":\"noticeApp\",\"data\":" + org.json.JSONObject.quote(json) + "}");
    }

    /** a link in the step's text, tapped as the text view posts it */
    private void tapLink() {
        // URL_CLICK for the current step at index 0, carrying the item's first link, which is the
        // event the step's text view posts when a link is tapped.
        EventBus.getDefault().post(new RecordActionEvent(RecordActionType.URL_CLICK, step(), 0, item().getLinkByIndex(0), null, null));
    }

    private static String link(String json) {
        // The link JSON goes inside an anchor's href with its quotes escaped, so the template
        // stays valid JSON. For example, {"type":"t002"} becomes href='{\"type\":\"t002\"}'.
        return "{\"speechContent\":\"请看<a href='" + json.replace("\"", "\\\"") + "'>材料</a>\",\"voiceContent\":\"请看材料\"}";
    }

    @Test
    public void textStepIsTickedAndTheLastTickFinishesTheRecording() throws Exception {
        recordStep(TemplateType.TEXT, false, "{\"speechContent\":\"请确认。\",\"voiceContent\":\"请确认。\"}");
        tick(TextItemView.class);
        // The tick marks the item CHECKED.
        Waits.until(() -> item().getCheckState() == CheckState.CHECKED);
        // With a single step, this tick is the last one, and the recording moves to
        // RECORD_FINISHED.
        Waits.until(() -> viewModel.getRecordState() == RecordState.RECORD_FINISHED);
    }

    @Test
    @Config(application = DcLifeApp.class) // the host app, whose main screen starts the SDK with its Tencent keys
    public void voiceStepPassesOnTheKeywordTheRecognizerHears() throws Exception {
        // Host configuration sends the SDK's API to the mock server and supplies the recognizer
        // credentials before the SDK is started from the route manager.
        AppConfig config = new AppConfig();
        config.draraRa = new AppConfig.DraraRaConfig();
        config.vcsBaseApi = server.url("/").toString();
        config.tencentAppId = 1;
        config.tencentSecretId = "sid";
        config.tencentSecretKey = "skey";
        RouteManager.getInstance().getAppConfigService().saveAppConfig(config);
        UserInfo agent = new UserInfo();
        // The agent's job number must be "A001" to match the stored transaction's key.
        agent.setJobNo("A001");
        RouteManager.getInstance().getUserInfoService().saveUserInfo(agent, false, false);
        RouteManager.getInstance().initVcsSdk();
        recordStep(TemplateType.VOICE, false, "{\"speechContent\":\"请回答同意\",\"voiceContent\":\"请回答同意\","
                + "\"voiceParam\":\"同意|是的\",\"executeRole\":\"投保人\",\"executeName\":\"张三\"}");
        shown(VoiceItemView.class);
        // A VOICE item carries a VoiceRecognize, which is listening once the step is handled.
        Recognize.VoiceRecognize recognize = (Recognize.VoiceRecognize) item().getRecognize();
        assertEquals(RecognitionState.RECOGNIZING, recognize.getState());
        Waits.until(() -> ShadowSpeechRecognizer.getLatestSpeechRecognizer() != null);
        ShadowSpeechRecognizer recognizer = Shadow.extract(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        // The recognizer has been handed an intent, so it is listening when the result is fed in.
        Waits.until(() -> recognizer.getLastRecognizerIntent() != null); // listening to the recording's audio
        Bundle heard = new Bundle();
        // The heard phrase contains one of the configured keywords as part of a longer sentence.
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of("好的，同意。")));
        recognizer.triggerOnResults(heard);
        Waits.until(() -> recognize.getState() == RecognitionState.SUCCEED);
        // The stored voice result is the whole configured keyword string, not the phrase that was
        // heard.
        assertEquals("同意|是的", recognize.getVoiceResult());
        assertTrue(item().isItemCompleted());
    }

    @Test
    public void caSignatureStepOpensTheSigningPageAndItsResultLetsTheStepBeTicked() throws Exception {
        // signUrl points at the mock server. signData is a JSON string nested inside the template,
        // which is why its quotes are escaped twice.
        recordStep(TemplateType.SIGNATURE_CA, false, "{\"speechContent\":\"请签字\",\"voiceContent\":\"请签字\",\"signType\":\"kanban\","
                + "\"signUrl\":\"" + server.url("/sign.html") + "\",\"signData\":\"{\\\"fileCode\\\":\\\"F1\\\"}\",\"executeRole\":\"投保人\"}");
        shown(SignatureItemView.class);
        signingPageReports("{\"signObjectId\":\"OBJ1\"}");
        // The reported object id is downloaded, and then the signing view is closed.
        Waits.until(() -> requested("vcs/api/sign/download/OBJ1"));
        Waits.until(() -> find(root(), LocalSignatureView.class) == null);
        assertTrue(item().isItemCompleted());
        // Only after the signature is completed can the step's tick be clicked.
        tick(SignatureItemView.class);
        Waits.until(() -> item().getCheckState() == CheckState.CHECKED);
    }

    @Test
    public void signatureWithVoiceStepOpensTheLocalSigningPageFromItsSignBox() throws Exception {
        recordStep(TemplateType.SIGNATURE_VOICE, false, "{\"speechContent\":\"请签字\",\"voiceContent\":\"请签字\",\"signType\":\"kanban\","
                + "\"voiceParam\":\"同意\",\"executeRole\":\"投保人\",\"executeName\":\"张三\",\"signVoiceContent\":\"请说同意\",\"signSpeechContent\":\"请说同意\"}");
        SignVoiceItemView view = shown(SignVoiceItemView.class);
        // The signing view is not opened by the step itself.
        assertNull(find(root(), LocalSignatureView.class));
        // The sign box's first clickable descendant opens the local signing view.
        clickable(find(view, TemplateLocalSignView.class)).performClick();
        shown(LocalSignatureView.class);
    }

    @Test
    public void copyStepShowsTheSigningQrCodeAndStoresTheSignedCopy() throws Exception {
        recordStep(TemplateType.COPY, false, "{\"speechContent\":\"请抄录\",\"voiceContent\":\"请抄录\",\"riskCare\":\"本人已阅读\",\"executeRole\":\"投保人\"}");
        CopyItemView view = shown(CopyItemView.class);
        // The QR button shows the signing QR dialog and sets the object id on the view model.
        view.findViewById(R.id.mbQRCodeCopy).performClick();
        shown(QrCodeView.class);
        String objectId = viewModel.getQrCodeObjectId();
        // The object id is 32 characters long.
        assertEquals(32, objectId.length());

        // The result button downloads the signature for that object id, and the dispatcher answers
        // "signed.png".
        view.findViewById(R.id.mbCopyResult).performClick();
        Waits.until(() -> "signed.png".equals(item().getSignatureResult()));
        assertTrue(requested("vcs/api/sign/download/" + objectId));
        assertTrue(item().isItemCompleted());
    }

    @Test
    public void caCopyStepStoresTheCopyTheSigningPageReports() throws Exception {
        recordStep(TemplateType.COPY_CA, false, "{\"speechContent\":\"请抄录\",\"voiceContent\":\"请抄录\","
                + "\"signUrl\":\"" + server.url("/copy.html") + "\",\"signData\":\"{\\\"fileCode\\\":\\\"F1\\\"}\",\"executeRole\":\"投保人\"}");
        shown(CopyCAItemView.class);
        // A copy object id is reported too, but the download checked below is the one for the
        // signature object id.
        signingPageReports("{\"signObjectId\":\"OBJ2\",\"copyObjectId\":\"CP2\"}");
        Waits.until(() -> "signed.png".equals(item().getSignatureResult()));
        assertTrue(requested("vcs/api/sign/download/OBJ2"));
    }

    @Test
    public void idCardStepComparesTheRecognizedCardWithTheInsured() throws Exception {
        recordStep(TemplateType.ID_CARD, false, "{\"speechContent\":\"请出示身份证\",\"voiceContent\":\"请出示身份证\","
                + "\"executeRole\":\"投保人\",\"cardName\":\"张三\",\"cardId\":\"110101199001011234\"}");
        shown(IDCardItemView.class);
        Recognize.IDCardRecognize recognize = (Recognize.IDCardRecognize) item().getRecognize();
        assertEquals(RecognitionState.RECOGNIZING, recognize.getState());

        // The name differs from the stored card name, and its surrounding spaces are trimmed
        // before it is stored. The id matches.
        viewModel.updateIDCardRecognizeResult(" 李四 ", "110101199001011234"); // what the OCR hands back
        Waits.until(() -> recognize.getState() == RecognitionState.FAILED);
        // A mismatch counts as one failure and sets the state to FAILED.
        assertEquals(1, recognize.getFailedCount());
        assertEquals("李四", recognize.getIdCardName());
    }

    /** a face-ID step for the policyholder, shown and waiting for its capture */
    private Recognize.FaceIDAuthRecognize faceIdStep() throws Exception {
        // faceOpen is true here, unlike every other step in these tests.
        recordStep(TemplateType.FACE_ID, true, "{\"speechContent\":\"请看镜头\",\"voiceContent\":\"请看镜头\","
                + "\"executeRole\":\"投保人\",\"cardName\":\"张三\",\"cardId\":\"110101199001011234\"}");
        shown(FaceIDItemView.class);
        Recognize.FaceIDAuthRecognize recognize = (Recognize.FaceIDAuthRecognize) item().getRecognize();
        // The recognize object is only in RECOGNIZING once the step is handled, so it is waited
        // for before being returned.
        Waits.until(() -> recognize.getState() == RecognitionState.RECOGNIZING);
        return recognize;
    }

    @Test
    public void faceIdStepSendsTheCapturedFaceForVerification() throws Exception {
        Recognize.FaceIDAuthRecognize recognize = faceIdStep();

        // the screen's capture: the preview's picture goes on the item, then the view model verifies it
        recognize.setFaceResult(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // Index 0 is the only item of the step.
        viewModel.updateFaceIDAuthState(step(), 0);
        Waits.until(() -> recognize.getState() == RecognitionState.SUCCEED);
        RecordedRequest check = null;
        // The last face-check request is kept, and its body must carry the stored card id.
        for (RecordedRequest request : requests) if (request.getPath().contains("vcs/api/sign/faceCheck")) check = request;
        assertTrue(check.getBody().readUtf8().contains("110101199001011234"));
        assertTrue(item().isItemCompleted());
    }

    @Test
    public void faceIdStepHidesTheFailedResultWhileTheNextCaptureIsChecked() throws Exception {
        // The face-check answer's content becomes false, so the first capture fails.
        faceCheck = "false";
        Recognize.FaceIDAuthRecognize recognize = faceIdStep();
        recognize.setFaceResult(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        viewModel.updateFaceIDAuthState(step(), 0);
        String failed = app.getString(R.string.drarara_record_face_auth_failed);
        Waits.until(() -> recognize.getState() == RecognitionState.FAILED && findText(root(), failed) != null);

        // a second capture: while the server checks it, the first one's outcome is no longer shown
        faceCheckDelay = 3000;
        viewModel.updateFaceIDAuthState(step(), 0);
        // Back in RECOGNIZING, the failure text from the first capture is gone from the screen.
        Waits.until(() -> recognize.getState() == RecognitionState.RECOGNIZING && findText(root(), failed) == null);
    }

    @Test
    public void pdfStepLinkDownloadsTheDocumentIntoThePdfDialog() throws Exception {
        // A "t002" link asks for a PDF by file code.
        recordStep(TemplateType.PDF, false, link("{\"type\":\"t002\",\"fileCode\":\"F1\"}"));
        shown(TextItemView.class);
        tapLink();
        shown(PDFView.class);
        assertTrue(requested("vcs/api/tippdf/url"));
        // The PDF path comes from the tippdf answer, which points at /files/p.pdf.
        assertTrue(viewModel.getPdfWrapModel().getPdf().endsWith("p.pdf"));
    }

    @Test
    public void webStepLinkOpensThePageWithTheAgentsToken() throws Exception {
        // The page URL ends with "token=", so the agent's token is appended directly.
        String page = server.url("/page?token=").toString();
        recordStep(TemplateType.WEB, false, link("{\"type\":\"t004\",\"fileCode\":\"" + page + "\",\"fileName\":\"说明\"}"));
        shown(TextItemView.class);
        tapLink();
        WebView web = find(shown(WebDialogView.class), WebView.class);
        // The web dialog loads the page URL followed by the SDK's token.
        assertEquals(page + DraraRaSDK.INSTANCE.getToken(), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void licenceStepLinkShowsTheAgentsLicence() throws Exception {
        // A "t003" link carries the licence image URL, a title and a countdown.
        recordStep(TemplateType.AGENT_LICENSE, false, link("{\"type\":\"t003\",\"url\":\"" + server.url("/lic.png") + "\",\"title\":\"执业证\",\"cutdown\":3}"));
        shown(TextItemView.class);
        tapLink();
        AgentLicenseView licence = shown(AgentLicenseView.class);
        // The licence dialog shows the title from the link.
        assertNotNull(findText(licence, "执业证"));
    }

    @Test
    public void auditPageScoresTheStepsAndRerecordsANode() throws Exception {
        initSdk(true); // the next step without waiting for the audio
        recordStep(TemplateType.TEXT, false, "{\"speechContent\":\"请确认。\",\"voiceContent\":\"请确认。\",\"buckleScore\":10}");
        tick(TextItemView.class);
        Waits.until(() -> viewModel.getRecordState() == RecordState.RECORD_FINISHED);
        // After the recording has finished, the bottom toolbar's next-step button opens the audit.
        find(root(), RecordBottomToolView.class).getNextStep().performClick();
        shown(AuditScoreItemView.class);
        AuditItemView node = shown(AuditItemView.class);
        assertEquals(RecordState.AUDIT, viewModel.getRecordState());
        // "T1" is both the transaction number and the tip's last stored field.
        assertNotNull(findText(node, "T1"));

        // Re-recording a node moves the recording to RERECORD and shows the text step again.
        find(node, AuditNodeItemView.class).getRerecord().performClick();
        Waits.until(() -> viewModel.getRecordState() == RecordState.RERECORD);
        shown(TextItemView.class);
    }

    private static TextView findText(View view, String text) {
        // Same exact-content, depth-first search as the screen tests use.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
