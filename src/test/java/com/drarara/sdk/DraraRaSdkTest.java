/*
 * Exercises the SDK's entry object and its transaction data paths against a mock HTTP server and
 * an in-memory Room database. Each test starts the server on loopback and initialises the SDK with
 * that server as its base address and agent A001 as its user. It then installs an in-memory
 * database as the database singleton; teardown shuts both down and clears the singleton. Kotlin
 * suspend functions are driven from Java through await, which blocks until the call ends. The two
 * setup helpers are public static so that the screen tests reuse the same setup.
 */
package com.drarara.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import androidx.paging.PagingSource;
import androidx.room.Room;

import com.drarara.common.retrofit.ResponseResult;
import com.drarara.sdk.data.database.AppDatabase;
import com.drarara.sdk.data.database.entity.TransactionEntity;
import com.drarara.sdk.data.repository.TransactionRepository;
import com.drarara.sdk.data.sdk.AgentInfo;
import com.drarara.sdk.data.sdk.FaceConfig;
import com.drarara.sdk.data.sdk.MiniProgramType;
import com.drarara.sdk.data.sdk.TencentCloud;
import com.drarara.sdk.data.sdk.WeChat;
import com.drarara.sdk.data.type.TransactionType;
import com.drarara.sdk.upload.type.UploadState;
import com.drarara.sdk.util.ObjectIdUtil;
import com.drarara.sdk.util.TransactionUtils;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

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
import org.robolectric.annotation.Config;

/** The SDK's entry and its transaction data jobs, against a local server and an in-memory Room. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DraraRaSdkTest {
    private final Context context = org.robolectric.RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    AppDatabase db;

    /**
     * This is the Java shape of a suspend function: it receives the coroutine's continuation and
     * returns either its result or the suspension marker.
     */
    @SuppressWarnings("rawtypes")
    interface Suspend {
        Object call(kotlin.coroutines.Continuation c);
    }

    /** runs a suspending call to its end */
    @SuppressWarnings("unchecked")
    static <T> T await(Suspend block) throws InterruptedException {
        // runBlocking supplies the continuation and holds the calling thread until the suspended
        // call finishes. The result is cast unchecked to whatever type the caller assigns it to.
        return (T) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> block.call(c));
    }

    /** starts the SDK on the local server as the host app does, with its environment-check and skip switches */
    public static void startSdk(MockWebServer server, boolean environmentCheck, boolean skipEnabled) {
        // The server's root URL becomes the SDK's base address, so every request in these tests
        // lands on the mock server.
        DraraRaSDK.INSTANCE.init(server.url("/").toString(), new WeChat("", "", MiniProgramType.PREVIEW, "", ""),
                new TencentCloud(0, "", ""), new FaceConfig(false, "", "", ""), environmentCheck, skipEnabled);
        // Agent A001 becomes the user id, and the tests' database queries filter on it.
        DraraRaSDK.INSTANCE.updateUser(new AgentInfo("A001", "Agent", "ch1", "org1", ""));
    }

    /** the SDK's database in memory, set as its single instance */
    public static AppDatabase memoryDatabase(Context context) throws Exception {
        // Queries run on one background thread, but main-thread access is also allowed, so tests
        // and screens can call the DAOs directly.
        AppDatabase db = Room.inMemoryDatabaseBuilder(context, AppDatabase.class)
                .setQueryExecutor(Executors.newSingleThreadExecutor()).allowMainThreadQueries().build();
        Field instance = AppDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Writing the static instance field makes the SDK's own database lookups return this
        // in-memory database.
        instance.set(null, db);
        return db;
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 asks for any free port, and the server must be running before startSdk reads its
        // URL.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        // the SDK's own settings point it at the local server
        startSdk(server, false, false);
        db = memoryDatabase(context);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        db.close();
        // Clearing the singleton after closing keeps the next test from reaching a closed
        // database.
        AppDatabase.Companion.destroyInstance();
    }

    @Test
    public void updateUserBuildsTheTokenFromTheAgent() throws Exception {
        assertEquals("A001", DraraRaSDK.INSTANCE.getUserId());
        // The token is URL-encoded Base64 of DES ciphertext. The test undoes the URL encoding,
        // decodes the Base64, and then decrypts with the key below.
        byte[] sealed = Base64.decode(URLDecoder.decode(DraraRaSDK.INSTANCE.getToken(), "UTF-8"), Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec("DES_KEY_PLACEHOLDER".getBytes())));
        String json = new String(cipher.doFinal(sealed));
        // The decrypted JSON must name the agent's id as its account.
        assertTrue(json, json.contains("\"account\":\"A001\""));
    }

    @Test
    public void refreshStoresTheServerListsAndPagesThem() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"message\":\"ok\",\"content\":{"
                + "\"insuranceAppSearchesWaiting\":[{\"appntName\":\"P1\",\"auditState\":\"1\",\"insuranceNo\":\"T1\",\"makeTime\":\"100\",\"riskName\":\"R1\",\"riskParam\":\"{}\"}],"
                + "\"insuranceAppSearchesRejected\":[],"
                + "\"insuranceAppSearchesUploaded\":[{\"appntName\":\"P2\",\"auditState\":\"waiting\",\"insuranceNo\":\"T2\",\"makeTime\":\"200\",\"riskName\":\"R2\"}],"
                + "\"insuranceAppSearchesTermination\":[]}}"));
        TransactionRepository repository = new TransactionRepository(context);
        // The repository fetches the lists from the server and stores them before returning its
        // result, which the page queries below depend on.
        Object result = await(c -> repository.obtainTransactionList(c));
        assertTrue(result.toString(), result instanceof ResponseResult.Success);

        RecordedRequest request = server.takeRequest();
        assertEquals("/vcs/api/transaction/getInsuranceAppSearchListByUser", request.getPath());
        // Requests carry the SDK's token in this header.
        assertEquals(DraraRaSDK.INSTANCE.getToken(), request.getHeader("x-ycore-auth-user-token"));

        PagingSource<Integer, ?> uploaded = db.transactionDao().queryUploadedListByTime("A001");
        // A refresh load with no key and a load size of 10 reads the first page.
        PagingSource.LoadResult<Integer, ?> page = await(c -> uploaded.load(new PagingSource.LoadParams.Refresh<>(null, 10, false), c));
        List<?> items = ((PagingSource.LoadResult.Page<Integer, ?>) page).getData();
        // Only T2 came in the uploaded list, so the page holds one item.
        assertEquals(1, items.size());
        List<String> todo = await(c -> TransactionUtils.INSTANCE.queryWaitUploadInsurancesNo(context, "A001", c));
        // T1 came in the waiting list and is the one transaction still waiting to be uploaded.
        assertEquals(List.of("T1"), todo);
    }

    @Test
    public void deleteRemovesTheTransactionAndObjectIdIsKept() throws Exception {
        await(c -> db.transactionDao().insertTransaction(new TransactionEntity(0, "T9", "R", "{}", TransactionType.TODO,
                1L, 0L, "P", "A001", UploadState.NOT_UPLOAD, null, 0L, null), c));
        // The entity's NOT_UPLOAD state is what puts T9 in the not-uploaded list.
        assertEquals(List.of("T9"), await(c -> db.transactionDao().queryNotUploadTransactionNoList("A001", c)));

        await(c -> TransactionUtils.INSTANCE.deleteTransactionDataByTransactionNo(context, "T9", c));
        assertNull(await(c -> db.transactionDao().queryByTransactionNo("A001", "T9", c)));

        ObjectIdUtil.Companion.saveObjectId(context, "T9", "obj-9");
        String[] objectId = new String[1];
        // The callback writes into a one-element array because a lambda can only capture
        // effectively final locals. The assertion right after the call relies on the callback
        // having already run.
        DraraRaSDK.INSTANCE.queryObjectIdByTransactionNo(context, "T9", id -> {
            objectId[0] = id;
            return kotlin.Unit.INSTANCE;
        });
        assertEquals("obj-9", objectId[0]);
    }
}
