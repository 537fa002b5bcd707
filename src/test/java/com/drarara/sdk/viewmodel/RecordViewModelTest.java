/*
 * Tests RecordViewModel's step rules against a MockWebServer whose responses are queued in request
 * order, with an in-memory Room database. recordOnTwoNodes queues a two-node tips answer, inserts
 * a transaction and lets TransactionViewModel fetch and store the tips, then starts
 * RecordViewModel on them and waits for its tabs and tips. next waits for an unhandled LiveData
 * event and consumes it, so each call sees only a newer event. Because responses are queued, a
 * test enqueues each extra answer before the call that needs it. initSdk can be called again
 * mid-test to turn skipping on.
 */
package com.drarara.sdk.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.dalvevio.msp.Waits;
import com.drarara.common.data.LiveDataEvent;
import com.drarara.sdk.DraraRaSdkTest;
import com.drarara.sdk.base.UIInfoModel;
import com.drarara.sdk.R;
import com.drarara.sdk.data.database.AppDatabase;
import com.drarara.sdk.data.database.entity.TransactionEntity;
import com.drarara.sdk.data.model.LocationModel;
import com.drarara.sdk.data.model.TRTCSignModel;
import com.drarara.sdk.data.type.RecordType;
import com.drarara.sdk.data.type.TransactionType;
import com.drarara.sdk.ui.record.data.RecordAction;
import com.drarara.sdk.ui.record.data.RecordState;
import com.drarara.sdk.ui.record.data.UrlModel;
import com.drarara.sdk.ui.record.tab.TabModel;
import com.drarara.sdk.upload.type.UploadState;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The recording's step rules: tabs from the stored tips, exit before the start, the audio gate and the skip prompt. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecordViewModelTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    private AppDatabase db;

    /**
     * Template for one tip; %s takes the subtitle. canPlayVoice is 0, which the audio test relies
     * on.
     */
    private static final String SECOND = "{\"auditCausePreset\":\"\",\"canPlayVoice\":0,\"faceLocation\":{\"isOpen\":false,"
            + "\"buckleScore\":\"0\",\"localFaceNumber\":\"1\",\"rtcDistalFaceNumber\":\"0\",\"rtcLocalFaceNumber\":\"0\"},"
            + "\"groupInfo\":\"g\",\"isAutoChoose\":0,\"subTitle\":\"%s\",\"templateContent\":{\"voiceContent\":\"请确认。\",\"speechContent\":\"请确认。\"},"
            + "\"templateDesc\":\"d\",\"templateType\":\"1\"}";

    private void initSdk(boolean skipEnabled) {
        // The last argument is the skip flag that the audio test switches.
        DraraRaSdkTest.startSdk(server, false, skipEnabled);
    }

    @Before
    public void setUp() throws Exception {
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        initSdk(false);
        db = DraraRaSdkTest.memoryDatabase(app);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        db.close();
        AppDatabase.Companion.destroyInstance();
    }

    /** tips stored the way the prompt screen stores them (POST vcs/api/tips), then the record view model started on them */
    private RecordViewModel recordOnTwoNodes() throws Exception {
        // Answers the tips request with nodes N1 and N2, each holding one tip from SECOND with
        // subtitles s1 and s2.
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"message\":\"ok\",\"content\":["
                + "{\"mainName\":\"开场\",\"mainNode\":\"N1\",\"mainTitle\":\"T1\",\"tipsList\":[" + String.format(SECOND, "s1") + "]},"
                + "{\"mainName\":\"告知\",\"mainNode\":\"N2\",\"mainTitle\":\"T2\",\"tipsList\":[" + String.format(SECOND, "s2") + "]}]}"));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> db.transactionDao().insertTransaction(
                new TransactionEntity(0, "T1", "R", "[]", TransactionType.TODO, 1L, 0L, "P", "A001", UploadState.NOT_RECORD, null, 0L, null), c));
        int id = (Integer) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> db.transactionDao().queryTransactionIdByTransactionNo("A001", "T1", c));
        TransactionViewModel tips = new TransactionViewModel();
        tips.init(app, id);
        tips.obtainTips("1", "广东省深圳市", "南山区", "", "");
        // An action on the tips view model's UI info marks the tips request as finished and
        // stored.
        Waits.until(() -> tips.getUiInfoModel() != null && tips.getUiInfoModel().getAction() != null);

        RecordViewModel viewModel = new RecordViewModel();
        viewModel.init(app, RecordType.LOCAL, id, 0, "rec", false);
        // the tabs come first, the steps after them
        Waits.until(() -> viewModel.getTabModels().size() == 3 && viewModel.getTipModels().size() == 2);
        return viewModel;
    }

    private static <T> T next(MutableLiveData<LiveDataEvent<T>> data) throws InterruptedException {
        Waits.until(() -> data.getValue() != null && !data.getValue().getHasBeenHandled());
        // getContentIfNotHandled marks the event handled, so a repeated wait needs a fresh event.
        return data.getValue().getContentIfNotHandled();
    }

    @Test
    public void tabsFollowTheStoredNodesAndStepBackBeforeTheStartExits() throws Exception {
        RecordViewModel viewModel = recordOnTwoNodes();
        List<TabModel> tabs = viewModel.getTabModels();
        assertEquals("N1", tabs.get(0).getText());
        assertEquals("N2", tabs.get(1).getText());
        // The trailing tab has fixed text after the node tabs, and the first node tab starts
        // selected.
        assertEquals("预检", tabs.get(2).getText());
        assertTrue(tabs.get(0).getTabSelected());

        // At tip index 0 there is no earlier step, so the view model posts EXIT; peekContent
        // checks it without consuming it.
        viewModel.onPreviousStep();
        Waits.until(() -> viewModel.getRecord().getValue() != null
                && viewModel.getRecord().getValue().peekContent().getAction() == RecordAction.EXIT);
    }

    @Test
    public void nextStepWaitsForTheAudioUnlessSkippingIsAllowed() throws Exception {
        RecordViewModel viewModel = recordOnTwoNodes();
        viewModel.startRecord();
        Waits.until(() -> viewModel.getRecordState() == RecordState.RECORD);
        viewModel.onNextStep(); // the tip has no voice, so its audio never counts as played
        // The step is refused with the audio-playing message and the index stays at 0.
        assertEquals(app.getString(R.string.drarara_record_audio_playing_tip), next(viewModel.getMessage()));
        assertEquals(0, viewModel.getTipIndex());

        initSdk(true); // skipping allowed: the unchecked tip offers the skip prompt instead
        viewModel.onNextStep();
        // With skipping on, the skip prompt replaces the refusal, but the index still does not
        // advance.
        String skip = next(viewModel.getSkip());
        assertNotNull(skip);
        assertEquals(app.getString(R.string.drarara_record_not_all_checked), skip);
        assertEquals(0, viewModel.getTipIndex());
    }

    @Test
    public void theSigLogsIntoImForTheVideoCallAndRemoteLocationsReachTheScreen() throws Exception {
        RecordViewModel viewModel = recordOnTwoNodes();
        // Queued after the tips answer, so it answers the sign request.
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"message\":\"ok\",\"content\":{\"sdkAppId\":1400000001,\"userSig\":\"sig\"}}"));
        viewModel.obtainTencentUserSign("A001");
        Waits.until(() -> viewModel.getRequestState().getValue() != null
                && viewModel.getRequestState().getValue().getInfo() instanceof TRTCSignModel);
        assertEquals("sig", ((TRTCSignModel) viewModel.getRequestState().getValue().getInfo()).getUserSig());
        server.takeRequest(); // the tips
        // Recorded requests come back in arrival order, so the sign request follows the tips
        // request.
        assertEquals("/vcs/api/secret/livePush?userId=A001", server.takeRequest().getPath());

        // a location message from the other party (IM text {type 21, data})
        V2TIMManager.getInstance().sendC2CTextMessage("{\"type\":21,\"typeDesc\":\"location\",\"data\":{\"province\":\"广东省\","
                + "\"city\":\"深圳市\",\"district\":\"南山区\",\"address\":\"科技园\"}}", "A001", null);
        Waits.until(() -> viewModel.getRequestState().getValue().getInfo() instanceof LocationModel);
        // The display text joins province and city; district and address are not part of it.
        assertEquals("广东省深圳市", ((LocationModel) viewModel.getRequestState().getValue().getInfo()).getLocation().getTextForDisplay());
    }

    @Test
    public void aReadAloudPdfLinkWithoutItsFileEndsItsLoadingView() throws Exception {
        RecordViewModel viewModel = recordOnTwoNodes();
        List<UIInfoModel<Object>> states = new ArrayList<>();
        // LiveData hands a new observer its current value at once; clearing drops that, leaving
        // only states caused by pdfFile.
        viewModel.getRequestState().observeForever(states::add);
        states.clear();

        // A read-aloud (broadcast Y) link of type t002 with only a risk code and no file, for tip
        // index 0.
        viewModel.pdfFile(viewModel.getCurrentModel(), new Gson().fromJson("{\"type\":\"t002\",\"riskCode\":\"R1\",\"broadcast\":\"Y\"}", UrlModel.class), 0);
        Waits.until(() -> states.size() >= 2);
        assertTrue(states.get(0).getShowLoadingView());
        // The first posted state shows the loading view and the second hides it.
        assertFalse(states.get(1).getShowLoadingView());
    }
}
