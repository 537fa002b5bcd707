/*
 * Robolectric tests that open each of the SDK's screens through the entry point a host app calls,
 * and check what each screen shows and which screen it opens next. Every test starts the SDK
 * against a local MockWebServer and uses an in-memory database that it fills through the DAOs. A
 * plain AppCompatActivity acts as the host. nextStarted captures the Intent the host started, and
 * the target activity is then built from that Intent so it receives the same extras. findText and
 * find search the decor view tree depth-first for a view with given text or of a given type.
 */
package com.drarara.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagingSource;
import com.drarara.common.data.LiveDataEvent;
import com.drarara.sdk.DraraRaSdkTest;
import com.drarara.sdk.data.database.entity.SecondTipEntity;
import com.drarara.sdk.data.database.entity.TipEntity;
import com.drarara.sdk.data.type.RecordType;
import com.drarara.sdk.data.type.TemplateType;
import com.drarara.sdk.ui.record.RecordActivity;
import com.drarara.sdk.ui.record.data.RecordAction;
import com.drarara.sdk.ui.record.data.RecordModel;
import com.drarara.sdk.viewmodel.RecordViewModel;

import com.dalvevio.msp.vcskit.api.VcsKitFacade;
import com.drarara.sdk.DraraRaSDK;
import com.drarara.sdk.R;
import com.drarara.sdk.data.database.AppDatabase;
import com.drarara.sdk.data.database.entity.TransactionEntity;
import com.drarara.sdk.data.type.TransactionType;
import com.drarara.sdk.data.type.WebType;
import com.drarara.sdk.ui.play.VideoPlayActivity;
import com.drarara.sdk.ui.prompt.PromptActivity;
import com.drarara.sdk.ui.play.VideoPreviewActivity;
import com.drarara.sdk.ui.success.RecordSuccessActivity;
import com.drarara.sdk.ui.tab.TabActivity;
import com.drarara.sdk.ui.web.WebActivity;
import com.drarara.sdk.upload.type.UploadState;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.material.tabs.TabLayout;


import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The SDK's screens, opened the way the SDK opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkScreensTest {
    /**
     * Resolves string resources for the assertions, so they compare against the same text the
     * screens load.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A fresh server for each test instance, started in setUp and shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();
    private AppDatabase db;

    @Before
    public void setUp() throws Exception {
        // Binds to loopback on port 0, so the system picks a free port and parallel runs don't
        // collide.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        // Queues four identical successful answers, each carrying four empty list arrays, so the
        // list requests made while the screens start get well-formed empty content.
        for (int i = 0; i < 4; i++) {
            server.enqueue(new MockResponse().setBody("{\"code\":200,\"message\":\"ok\",\"content\":{"
                    + "\"insuranceAppSearchesWaiting\":[],\"insuranceAppSearchesRejected\":[],"
                    + "\"insuranceAppSearchesUploaded\":[],\"insuranceAppSearchesTermination\":[]}}"));
        }
        // The server must already be running here, because the SDK is pointed at its URL.
        DraraRaSdkTest.startSdk(server, false, false);
        // The tests insert rows into this database and read them back through its DAOs.
        db = DraraRaSdkTest.memoryDatabase(app);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // The database is closed before the companion's instance is destroyed, so the next test's
        // setUp starts with nothing left over from this one.
        db.close();
        AppDatabase.Companion.destroyInstance();
    }

    /**
     * Calls the suspending DAO insert through runBlocking, passing the continuation c in by hand.
     * The row uses createTime 1, state NOT_RECORD and the key "A001", which is the same key the
     * DAO queries in these tests take.
     */
    static void insert(AppDatabase db, String no, TransactionType type) throws InterruptedException {
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> db.transactionDao().insertTransaction(
                new TransactionEntity(0, no, "R", "{}", type, 1L, 0L, "P", "A001", UploadState.NOT_RECORD, null, 0L, null), c));
    }

    /** waits (main looper and background threads) until the activity has started another one */
    static Intent nextStarted(Activity from) throws InterruptedException {
        // Polls up to 100 times, 20 ms apart, so it waits about two seconds. Each round idles the
        // main looper so that posted work, including results from background threads, can run and
        // start the activity. A null return means nothing was started in that time.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(20);
        }
        return null;
    }

    static TextView findText(View view, String text) {
        // contentEquals compares the character content, so a styled CharSequence with the same
        // characters still matches. The first match in depth-first order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View view, Class<T> type) {
        // isInstance also matches subclasses, and the root view itself is checked before its
        // children.
        if (type.isInstance(view)) return (T) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void transactionTabsShowTheThreeListsAndTheTitleOpensTheCreatePage() throws Exception {
        // setup() takes the host through create, start and resume, so it can start activities the
        // way a real host would.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        VcsKitFacade.openTabPage(host); // the host's "vcs_record" route
        Intent intent = nextStarted(host);
        // The tab screen is built from the captured Intent, so it receives whatever extras
        // openTabPage put on it.
        Activity tabs = Robolectric.buildActivity(TabActivity.class, intent).setup().get();
        TabLayout tabLayout = find(tabs.getWindow().getDecorView(), TabLayout.class);
        // Only the first and third tab labels are checked by text. The middle tab is covered by
        // the count alone.
        assertEquals(3, tabLayout.getTabCount());
        assertEquals(app.getString(R.string.drarara_tab_name_unupload), tabLayout.getTabAt(0).getText().toString());
        assertEquals(app.getString(R.string.drarara_tab_name_rebut), tabLayout.getTabAt(2).getText().toString());

        // The create-transaction title is found by its text, and clicking it must start the web
        // screen.
        findText(tabs.getWindow().getDecorView(), app.getString(R.string.drarara_title_web_type_create_transaction)).performClick();
        Intent create = nextStarted(tabs);
        assertEquals(WebActivity.class.getName(), create.getComponent().getClassName());
        // The page kind travels as a serializable enum extra named "web_type".
        assertEquals(WebType.WebCreateTransaction, create.getSerializableExtra("web_type"));
    }

    @SuppressWarnings("unchecked")
    static PagingSource.LoadResult.Page<Integer, TransactionEntity> load(PagingSource<Integer, TransactionEntity> source,
            PagingSource.LoadParams<Integer> params) throws InterruptedException {
        // Runs the suspending PagingSource.load to completion and casts the result to Page. Any
        // other kind of LoadResult would throw ClassCastException here instead of returning.
        return (PagingSource.LoadResult.Page<Integer, TransactionEntity>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> source.load(params, c));
    }

    @Test
    public void aListPageLoadedAboveTheShownOneEndsRightWhereItBegins() throws Exception {
        // Ten rebut rows, where row i has number "Ti" and createTime i, so sorting by time gives
        // the order T10 down to T1.
        for (int i = 1; i <= 10; i++) {
            // The loop counter is copied into an effectively final local so the lambda can capture
            // it.
            long createTime = i;
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> db.transactionDao().insertTransaction(
                    new TransactionEntity(0, "T" + createTime, "R", "{}", TransactionType.REBUT, createTime, 0L, "P", "A001", UploadState.NOT_RECORD, null, 0L, null), c));
        }
        // newest first (T10 ... T1): a refresh at row 6 shows T4 ... T1, the page above it is T6, T5
        PagingSource<Integer, TransactionEntity> source = db.transactionDao().queryRebutListByTime("A001");
        // Refresh key 6 with load size 4: in the order T10..T1 it skips six rows, so the page
        // holds T4, T3, T2, T1.
        PagingSource.LoadResult.Page<Integer, TransactionEntity> shown = load(source, new PagingSource.LoadParams.Refresh<>(6, 4, false));
        assertEquals("T4", shown.getData().get(0).getTransactionNo());
        // A prepend of size 2 from the refreshed page's prevKey must return exactly the two rows
        // just before T4, which are T6 and T5. A key that left a gap or an overlap would show up
        // as other numbers here.
        PagingSource.LoadResult.Page<Integer, TransactionEntity> above = load(source, new PagingSource.LoadParams.Prepend<>(shown.getPrevKey(), 2, false));
        assertEquals(2, above.getData().size());
        assertEquals("T6", above.getData().get(0).getTransactionNo());
        assertEquals("T5", above.getData().get(1).getTransactionNo());
    }

    @Test
    public void rebutReasonPageOpensFromTheSdkWithItsTitle() throws Exception {
        // A REBUT row for T5 is stored first, so the page can open from local data.
        insert(db, "T5", TransactionType.REBUT);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The callback receives the loading flag. Kotlin's function type needs it to return Unit.
        DraraRaSDK.INSTANCE.openRebutReasonPage(host, "T5", loading -> kotlin.Unit.INSTANCE);
        Intent intent = nextStarted(host);
        assertEquals(WebType.WebRebutReason, intent.getSerializableExtra("web_type"));
        assertEquals("T5", intent.getStringExtra("transaction_no"));

        Activity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // The web screen's title must be the rebut-reason title.
        assertNotNull(findText(web.getWindow().getDecorView(), app.getString(R.string.drarara_title_web_type_rebut_transaction)));

        // not on the device, and the server's list fails: the loading ends on the main thread, with the server's message
        server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public MockResponse dispatch(okhttp3.mockwebserver.RecordedRequest request) {
                return new MockResponse().setBody("{\"code\":500,\"message\":\"查询失败\"}");
            }
        });
        // CopyOnWriteArrayList because the callback may run on another thread while the test
        // thread reads the list.
        java.util.List<Boolean> endedOnMain = new java.util.concurrent.CopyOnWriteArrayList<>();
        // T9 is not stored, so the SDK has to ask the server, and that request fails.
        DraraRaSDK.INSTANCE.openRebutReasonPage(host, "T9", loading -> {
            // Only the call that ends loading is recorded, together with whether it ran on the
            // main looper.
            if (!loading) endedOnMain.add(Looper.myLooper() == Looper.getMainLooper());
            return kotlin.Unit.INSTANCE;
        });
        // Waits for both the end of loading and the toast, because they may arrive in either
        // order.
        com.dalvevio.msp.Waits.until(() -> !endedOnMain.isEmpty() && org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        // Exactly one end-of-loading call, and it was on the main thread.
        assertEquals(java.util.List.of(true), endedOnMain);
        // The toast shows the message from the server's failing answer.
        assertEquals("查询失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoPreviewOpensFromTheSdkAndReportsMissingVideo() throws Exception {
        insert(db, "T6", TransactionType.TODO);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The preview screen is started with only the transaction number.
        DraraRaSDK.INSTANCE.openVideoPreviewPage(host, "T6");
        Intent intent = nextStarted(host);
        assertEquals("T6", intent.getStringExtra("transaction_no"));

        // The cast gives access to getSupportFragmentManager, which the wait below needs.
        AppCompatActivity preview = (AppCompatActivity) Robolectric.buildActivity(VideoPreviewActivity.class, intent).setup().get();
        // no recorded file for the transaction: the page says so
        for (int i = 0; i < 50 && preview.getSupportFragmentManager().getFragments().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Exactly one fragment is added, which is the page's report that the video is missing.
        assertEquals(1, preview.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void recordSuccessOpensThePreviewOfItsTransaction() throws Exception {
        insert(db, "T7", TransactionType.TODO);
        // runBlocking returns Object, so the id is cast back to Integer. The row is looked up by
        // key "A001" and number "T7".
        int id = (Integer) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> db.transactionDao().queryTransactionIdByTransactionNo("A001", "T7", c));
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The success page takes the database id, not the transaction number.
        RecordSuccessActivity.Companion.start(host, id);
        Activity success = Robolectric.buildActivity(RecordSuccessActivity.class, nextStarted(host)).setup().get();
        assertNotNull(findText(success.getWindow().getDecorView(), app.getString(R.string.drarara_title_transcribe_success)));

        // Clicking the success button must open the preview of the same transaction.
        findText(success.getWindow().getDecorView(), app.getString(R.string.drarara_transcribe_success_btn)).performClick();
        Intent preview = nextStarted(success);
        assertEquals(VideoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("T7", preview.getStringExtra("transaction_no"));
        // The success page finishes itself once it has started the preview.
        assertTrue(success.isFinishing());
    }

    @Test
    public void videoPlayHandsTheFileToThePlayer() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The path is just a string. It only has to reach the player, not point to a real file.
        VideoPlayActivity.Companion.start(host, "/sdcard/DCIM/T8.mp4");
        Activity play = Robolectric.buildActivity(VideoPlayActivity.class, nextStarted(host)).setup().get();
        StyledPlayerView playerView = find(play.getWindow().getDecorView(), StyledPlayerView.class);
        // The player view's Player is cast to SimpleExoPlayer so its current media item can be
        // read.
        SimpleExoPlayer player = (SimpleExoPlayer) playerView.getPlayer();
        // The media item's URI string is exactly the path that was passed to start.
        assertEquals("/sdcard/DCIM/T8.mp4", player.getCurrentMediaItem().playbackProperties.uri.toString());
    }

    @Test
    public void promptScreenShowsStorageAndTheRecordTypes() throws Exception {
        insert(db, "T4", TransactionType.TODO);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PromptActivity.Companion.start(host, 1);
        Activity prompt = Robolectric.buildActivity(PromptActivity.class, nextStarted(host)).setup().get();
        View root = prompt.getWindow().getDecorView();
        assertNotNull(findText(root, app.getString(R.string.drarara_title_prompt)));
        TextView free = prompt.findViewById(R.id.tv_free_storage);
        // The text itself is the assertion message, so a failure shows what was displayed. Any
        // non-empty free-storage text passes.
        assertTrue(free.getText().toString(), free.getText().length() > 0);
        assertNotNull(prompt.findViewById(R.id.rb_local));
        assertEquals(app.getString(R.string.drarara_prompt_record), ((TextView) prompt.findViewById(R.id.btn_start)).getText().toString());
        // a tap on a record type's label picks that type
        prompt.findViewById(R.id.tv_tripartite).performClick();
        // Idling runs the work the click posted before the checked radio button is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the label for the tripartite type checks the matching radio button in the group.
        assertEquals(R.id.rb_tripartite, ((android.widget.RadioGroup) prompt.findViewById(R.id.rg_record_type)).getCheckedRadioButtonId());
    }

    @Test
    public void recordScreenShowsTheStoredTipsAndEndsOnTheSuccessPage() throws Exception {
        insert(db, "T9", TransactionType.TODO);
        int id = (Integer) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> db.transactionDao().queryTransactionIdByTransactionNo("A001", "T9", c));
        // A first-level tip named "N1" for the transaction. Its id is read back below because the
        // second-level tip refers to it.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> db.tipDao().insertTip(new TipEntity(0, id, 1, "N1", "开场", "T1"), c));
        // queryTips is called directly, without runBlocking, so it does not suspend.
        int tipId = db.tipDao().queryTips(id).get(0).getId();
        // A TEXT second-level tip titled "S1" under that tip, with the prompt held in its JSON
        // template.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> db.tipDao().insertSecondTip(new SecondTipEntity(0, tipId, 1, "S1",
                "g", true, false, "", "", "", TemplateType.TEXT, false, 0, 1, 0, 0,
                "{\"voiceContent\":\"请确认。\",\"speechContent\":\"请确认。\"}"), c));
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecordActivity.Companion.start(host, RecordType.LOCAL, 0, id, "广东省深圳市", false, true); // as the prompt screen starts a local recording
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class, nextStarted(host)).setup().get();
        View root = record.getWindow().getDecorView();
        // Waits up to 100 rounds of 20 ms for "S1", the last of the stored texts to appear.
        for (int i = 0; i < 100 && findText(root, "S1") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(findText(root, "N1"));
        // This text is not among the stored values, so the screen must add it itself.
        assertNotNull(findText(root, "预检"));
        assertNotNull(findText(root, "S1"));

        // the recording ends: the success page of the same transaction, and the record screen closes
        RecordViewModel viewModel = new ViewModelProvider(record).get(RecordViewModel.class);
        // Setting FINISHED on the record LiveData, wrapped in a LiveDataEvent, does what the end
        // of a recording does.
        viewModel.getRecord().setValue(new LiveDataEvent<>(new RecordModel(RecordAction.FINISHED, null, null, null)));
        Intent next = nextStarted(record);
        // The screen may start other activities first, so started Intents are taken one after
        // another until the success page appears or none are left.
        while (next != null && !RecordSuccessActivity.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName())) {
            next = nextStarted(record);
        }
        assertNotNull(next);
        // The success page gets the database id under "transaction_id". The default of -1 would
        // fail the comparison.
        assertEquals(id, next.getIntExtra("transaction_id", -1));
        assertTrue(record.isFinishing());
    }
}
