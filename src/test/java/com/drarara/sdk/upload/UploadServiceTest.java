/*
 * Tests that UploadService sends a recorded video to a mock CMS in blocks, merges it and clears it
 * from the device, and that a refused block fails the upload with no resend. A MockWebServer
 * dispatcher fakes the SDK config and every CMS endpoint, and records each call. setUp must start
 * the server before startSdk because the config body embeds the server's own URL. startUpload
 * writes the video and tips files, inserts the transaction and file rows into an in-memory Room
 * database, and starts the service. Each test then idles the main looper in a bounded poll until
 * the row disappears or reaches FAILED.
 */
package com.drarara.sdk.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.room.Room;

import com.drarara.sdk.DraraRaSdkTest;
import com.drarara.sdk.data.database.AppDatabase;
import com.drarara.sdk.data.database.entity.TransactionEntity;
import com.drarara.sdk.data.database.entity.TransactionFileEntity;
import com.drarara.sdk.data.type.TransactionType;
import com.drarara.sdk.upload.type.FileType;
import com.drarara.sdk.upload.type.UploadState;
import com.drarara.sdk.util.ObjectIdUtil;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Block upload of a recorded video to the CMS, with state in Room, until the merge succeeds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    /**
     * Requests arrive on the server's thread and are read on the test thread, hence the
     * synchronized list; each entry is "METHOD path" with the query string cut off.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    /** the CMS refuses every block (not a token error), and its state query says the block is missing */
    private volatile boolean blocksRefused;
    private AppDatabase db;

    @Before
    public void setUp() throws Exception {
        // Branch order matters: the refused branches must precede the general /profile branch, and
        // endsWith("/merge") must precede contains("/merge/"), so "POST /rbu/vb/obj-1/merge" gets
        // "ok" while "GET /rbu/vb/obj-1/merge/u1" gets "success"; anything unmatched, such as a
        // block POST, gets a block MD5.
        server.setDispatcher(new Dispatcher() {
            @NonNull
            @Override
            public MockResponse dispatch(@NonNull RecordedRequest request) {
                // For example "GET /rbu/vb/obj-1/uploads?x=1" is logged as "GET
                // /rbu/vb/obj-1/uploads", so the assertions can compare exact strings.
                String path = request.getPath().replaceFirst("\\?.*", "");
                calls.add(request.getMethod() + " " + path);
                String content;
                if (path.startsWith("/vcs/api/client/config")) {
                    // ipAddr is this server's URL, so CMS calls come back to the same dispatcher;
                    // the block paths asserted below carry the bucket vb and the file's object id
                    // obj-1.
                    content = "{\"allowRtc\":false,\"cmsToken\":\"ct\",\"encrypt\":false,\"frameSize\":\"\",\"photoLimitCount\":1,"
                            + "\"cmsLocation\":{\"accKey\":\"\",\"id\":\"\",\"secret\":\"\",\"type\":\"\",\"ipAddr\":\"" + server.url("/")
                            + "\",\"vcsCommitUrl\":\"cb\",\"videoBucket\":\"vb\",\"pdfBucket\":\"pb\",\"photoBucket\":\"ph\"}}";
                } else if (path.endsWith("/uploads")) {
                    content = "{\"uploadId\":\"u1\"}";
                } else if (blocksRefused && path.endsWith("/profile")) {
                    // In the refused case the state query reports block state 0 with blocks
                    // incomplete.
                    content = "{\"BlockState\":\"0\",\"X-Ycore-Blocks\":\"1\",\"X-Ycore-Blocks-Complete\":\"no\",\"X-Ycore-Blocks-merge-Complete\":\"no\"}";
                } else if (blocksRefused && path.equals("/rbu/vb/obj-1")) {
                    // The refusal is HTTP 200 with code 500 inside the envelope, not an HTTP error
                    // status.
                    return new MockResponse().setBody("{\"code\":500,\"message\":\"refused\"}");
                } else if (path.endsWith("/profile")) {
                    // Normal case: the block is complete and the merge is not yet done, which
                    // leads the service on to the merge calls.
                    content = "{\"BlockState\":\"1\",\"X-Ycore-Blocks\":\"1\",\"X-Ycore-Blocks-Complete\":\"yes\",\"X-Ycore-Blocks-merge-Complete\":\"no\"}";
                } else if (path.endsWith("/merge")) {
                    content = "\"ok\"";
                } else if (path.contains("/merge/")) {
                    content = "\"success\"";
                } else {
                    content = "{\"X-Ycore-Block-MD5\":\"m\"}";
                }
                // All other answers share the {code, message, content} envelope with code 200.
                return new MockResponse().setBody("{\"code\":200,\"message\":\"ok\",\"content\":" + content + "}");
            }
        });
        // Port 0 lets the OS pick a free port on loopback.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        DraraRaSdkTest.startSdk(server, false, false);
        db = DraraRaSdkTest.memoryDatabase(app);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        db.close();
        // Resets the database singleton so the next test starts with nothing stored.
        AppDatabase.Companion.destroyInstance();
    }

    @Test
    public void recordedVideoIsUploadedInBlocksMergedAndTheTransactionCleared() throws Exception {
        int id = startUpload();
        // Up to 300 rounds of idle plus 20 ms, ending as soon as the transaction row is gone;
        // idling runs work posted to the main looper.
        for (int i = 0; i < 300 && BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> db.transactionDao().queryTransactionById(id, c)) != null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(calls.toString(), "obj-1", ObjectIdUtil.Companion.queryObjectIdByTransactionNo(app, "T1"));
        assertTrue(calls.toString(), calls.contains("GET /rbu/vb/obj-1/uploads"));
        assertTrue(calls.toString(), calls.contains("POST /rbu/vb/obj-1"));
        assertTrue(calls.toString(), calls.contains("POST /rbu/vb/obj-1/merge"));
        assertTrue(calls.toString(), calls.contains("GET /rbu/vb/obj-1/merge/u1"));
        // the merged transaction leaves the device: rows and files
        assertNull(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> db.transactionDao().queryTransactionById(id, c)));
        // Besides the row, the video file written by startUpload has to be deleted.
        assertFalse(new File(app.getExternalFilesDir("DCIM"), "T1.mp4").exists());
    }

    @Test
    public void aBlockTheServerRefusesEndsTheUploadAsFailedWithoutSendingItAgain() throws Exception {
        // Set before startUpload so the first block request already meets the refusal.
        blocksRefused = true;
        int id = startUpload();
        for (int i = 0; i < 300 && state(id) != UploadState.FAILED; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(calls.toString(), UploadState.FAILED, state(id));
        // The extra 500 ms after FAILED leaves time for a resend to show up; exactly one block
        // POST must be logged.
        Thread.sleep(500);
        assertEquals(calls.toString(), 1, Collections.frequency(calls, "POST /rbu/vb/obj-1"));
    }

    private UploadState state(int id) throws InterruptedException {
        // Throws if the row no longer exists, so call this only while the transaction is expected
        // to remain.
        return ((TransactionEntity) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> db.transactionDao().queryTransactionById(id, c))).getUploadState();
    }

    /** a recorded video of transaction T1 handed to the upload service; gives the transaction's id */
    private int startUpload() throws Exception {
        File dir = app.getExternalFilesDir("DCIM");
        File video = new File(dir, "T1.mp4");
        try (FileWriter w = new FileWriter(video)) {
            // The 11 bytes written here become the file row's size through video.length().
            w.write("video-bytes");
        }
        File tips = new File(dir, "T1.json");
        try (FileWriter w = new FileWriter(tips)) {
            // An empty JSON array as the tips file.
            w.write("[]");
        }
        // Stored as WAITING so the service treats it as queued for upload.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> db.transactionDao().insertTransaction(
                new TransactionEntity(0, "T1", "R", "[]", TransactionType.TODO, 1L, 0L, "P", "A001", UploadState.WAITING, null, 0L, null), c));
        // The generated id is read back by agent code A001 and transaction number T1.
        int id = (Integer) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> db.transactionDao().queryTransactionIdByTransactionNo("A001", "T1", c));
        // The file row ties object id obj-1 and both file paths to the transaction id, as a VIDEO.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> db.transactionFileDao().insertTransactionFile(
                new TransactionFileEntity("obj-1", id, "T1", "", FileType.VIDEO, 1L, 10L, video.length(),
                        video.getPath(), tips.getPath(), 0f, null, ""), c));

        // Robolectric only records the start request; the next line takes that intent and runs the
        // service's onCreate.
        UploadUtilsKt.startUploadVideo(app, id);
        Robolectric.buildService(UploadService.class, shadowOf(app).getNextStartedService()).create();
        return id;
    }
}
