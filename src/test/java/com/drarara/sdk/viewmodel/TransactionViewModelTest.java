package com.drarara.sdk.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.room.Room;

import com.drarara.sdk.DraraRaSdkTest;
import com.drarara.sdk.base.UIInfoModel;
import com.drarara.sdk.data.database.AppDatabase;
import com.drarara.sdk.data.database.TipAndSecondTip;
import com.drarara.sdk.data.database.entity.TransactionEntity;
import com.drarara.sdk.data.type.TemplateType;
import com.drarara.sdk.data.type.TransactionType;
import com.drarara.sdk.upload.type.UploadState;

import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The prompt screen's tips job: POST vcs/api/tips, tips and their second tips stored in Room. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransactionViewModelTest {
    /**
     * JUnit creates a new instance for each test method, so every test gets its own server and
     * database.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    private AppDatabase db;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, so the test never depends on a fixed one being
        // open.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        DraraRaSdkTest.startSdk(server, false, false);
        db = DraraRaSdkTest.memoryDatabase(app);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        db.close();
        AppDatabase.Companion.destroyInstance();
    }

    /**
     * One second-level tip as JSON; %s fills subTitle so the three copies differ. Its templateType
     * "1" is what the first test later expects to read back as TemplateType.TEXT.
     */
    private static final String SECOND = "{\"auditCausePreset\":\"\",\"canPlayVoice\":1,\"faceLocation\":{\"isOpen\":true,"
            + "\"buckleScore\":\"5\",\"localFaceNumber\":\"1\",\"rtcDistalFaceNumber\":\"0\",\"rtcLocalFaceNumber\":\"0\"},"
            + "\"groupInfo\":\"g\",\"isAutoChoose\":0,\"subTitle\":\"%s\",\"templateContent\":{},\"templateDesc\":\"d\",\"templateType\":\"1\"}";

    @Test
    public void tipsAreFetchedWithTheRecordMetaAndStoredWithTheirSecondTips() throws Exception {
        // Two main tips: N1 carries second tips s1 and s2, N2 carries s3. After storing, N1 should
        // therefore have 2 second tips and the list should hold 2 entries.
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"message\":\"ok\",\"content\":["
                + "{\"mainName\":\"开场\",\"mainNode\":\"N1\",\"mainTitle\":\"T1\",\"tipsList\":[" + String.format(SECOND, "s1") + "," + String.format(SECOND, "s2") + "]},"
                + "{\"mainName\":\"告知\",\"mainNode\":\"N2\",\"mainTitle\":\"T2\",\"tipsList\":[" + String.format(SECOND, "s3") + "]}]}"));
        // The row must exist before init, because the view model is built from its id. The id is
        // read back by the same "A001" and "T1" values the entity was created with. The cast to
        // Integer is needed because runBlocking returns Object to Java.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> db.transactionDao().insertTransaction(
                new TransactionEntity(0, "T1", "R", "[]", TransactionType.TODO, 1L, 0L, "P", "A001", UploadState.NOT_RECORD, null, 0L, null), c));
        int id = (Integer) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> db.transactionDao().queryTransactionIdByTransactionNo("A001", "T1", c));

        TransactionViewModel viewModel = new TransactionViewModel();
        viewModel.init(app, id);
        viewModel.obtainTips("1", "广东省深圳市", "南山区", "", "");
        UIInfoModel<Object> info = null;
        // Polls for at most 200 rounds of 20 ms, about 4 seconds. Each round drains the main
        // looper so work posted to it runs. The loop stops as soon as the UI model has a non-null
        // action.
        for (int i = 0; i < 200 && (info == null || info.getAction() == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            info = viewModel.getUiInfoModel();
        }
        // A List action means the tips arrived. The model's text is used as the failure message so
        // a wrong state shows up in the report.
        assertTrue(String.valueOf(info), info.getAction() instanceof List);

        // Only one request was queued and made, so this is the tips call.
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/vcs/api/tips", request.getPath());
        String body = request.getBody().readUtf8();
        // The body must carry recodeType and the two location arguments joined with no separator:
        // "广东省深圳市" + "南山区".
        assertTrue(body, body.contains("recodeType") && body.contains("广东省深圳市南山区"));

        List<TipAndSecondTip> stored = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> db.tipDao().queryTipAndSecondTips(id, c));
        assertEquals(2, stored.size());
        // The order of the stored rows is not assumed; the row whose main node is N1 is picked
        // whichever index it has.
        TipAndSecondTip first = stored.get(0).getTip().getMainNode().equals("N1") ? stored.get(0) : stored.get(1);
        assertEquals(2, first.getSecondTips().size());
        assertEquals(TemplateType.TEXT, first.getSecondTips().get(0).getTemplateType());
    }

    /** the prompt screen's view model on a stored to-do transaction with this meta */
    private TransactionViewModel onMeta(String meta) throws Exception {
        // Uses transaction number "T2", and the id is read back with the same values.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> db.transactionDao().insertTransaction(
                new TransactionEntity(0, "T2", "R", meta, TransactionType.TODO, 1L, 0L, "P", "A001", UploadState.NOT_RECORD, null, 0L, null), c));
        int id = (Integer) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> db.transactionDao().queryTransactionIdByTransactionNo("A001", "T2", c));
        TransactionViewModel viewModel = new TransactionViewModel();
        viewModel.init(app, id);
        return viewModel;
    }

    @Test
    public void unansweredChoicesOfferNoVideoCallAndNoSameParty() throws Exception {
        // Both choice keys hold empty value arrays, so neither video call support nor same-party
        // can be true.
        TransactionViewModel viewModel = onMeta("[{\"key\":\"isRecodeType\",\"type\":\"enums\",\"value\":[]},"
                + "{\"key\":\"sameToAppnt\",\"type\":\"enums\",\"value\":[]}]");
        assertFalse((Boolean) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> viewModel.isSupportVideoCall(c)));
        assertFalse((Boolean) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> viewModel.isSameToAppnt(c)));
    }

    @Test
    public void withoutIdNumbersTheAgentIsNotSelfInsured() throws Exception {
        // The meta holds only an insuranceNo text entry and no ID numbers, so isSelfInsure must
        // come out false.
        TransactionViewModel viewModel = onMeta("[{\"key\":\"insuranceNo\",\"type\":\"text\",\"value\":\"T2\"}]");
        assertFalse((Boolean) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> viewModel.isSelfInsure(c)));
    }
}
