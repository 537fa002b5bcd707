/*
 * Tests the start of face verification against a local MockWebServer. verify() builds a Config
 * that points at the server and sends a signed token-validation request. Depending on the reply,
 * the manager either starts the capture screen or reports a failure through the callback. Each
 * test generates a fresh RSA key pair, so the request signature can be checked with the public
 * half. The work finishes off the test thread, so waitForScreenOrFailures polls the main looper
 * and the shadow activity until a screen starts or enough failures have arrived.
 */
package com.dalvevio.face.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.dalvevio.face.sdk.config.Config;
import com.dalvevio.face.sdk.ui.FaceDetectActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class FaceVerifyManagerTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * Filled by the callback as "code:msg" strings, in the order the failures arrive. It
     * accumulates across the verify calls within one test.
     */
    private final List<String> failures = new ArrayList<>();
    private KeyPair keys;
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 takes a free port; server.url later yields the matching address for the Config.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // Each test gets a new 2048-bit key. The private half is passed as its encoded bytes in
        // Base64 with no line breaks.
        generator.initialize(2048);
        keys = generator.generateKeyPair();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity = Robolectric.setupActivity(AppCompatActivity.class);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Starts one verification with the given Base64 private key. Success is ignored, and each
     * failure is recorded for the assertions.
     */
    private void verify(String privateKey) {
        com.dalvevio.face.sdk.config.Config config = new com.dalvevio.face.sdk.config.Config(
                server.url("/gateway").toString(), "app-1", privateKey, "biz-token-1");
        FaceVerifyManager.INSTANCE.verify(activity, config, new FaceVerifyManager.VerifyCallback() {
            @Override
            public void onSuccess(String base64) {
            }

            @Override
            public void onFailure(String code, String msg) {
                failures.add(code + ":" + msg);
            }
        });
    }

    /**
     * Polls up to 100 times with 50 ms pauses, about five seconds in all. Each round runs queued
     * main-thread work and then checks for a started activity. It returns the intent as soon as
     * one appears, null once failures reach failureCount, and null after the last round.
     * failureCount is a running total, so the second call in the failure test passes 2.
     */
    private Intent waitForScreenOrFailures(int failureCount) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null || failures.size() >= failureCount) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** The biz token is checked with a signed face.validateBizToken call; "10000" opens the face capture screen. */
    @Test
    public void validBizTokenOpensFaceCapture() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":\"10000\",\"msg\":\"Success\"}"));
        verify(Base64.encodeToString(keys.getPrivate().getEncoded(), Base64.NO_WRAP));

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        // A TreeMap sorts the keys, so joining them below gives key=value pairs in ascending key
        // order, the string the signature must cover.
        Map<String, String> form = new TreeMap<>();
        for (String pair : request.getBody().readUtf8().split("&")) {
            String[] kv = pair.split("=", 2);
            // Values are URL-decoded first, so the rebuilt string holds raw values rather than
            // their encoded form.
            form.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        assertEquals("face.validateBizToken", form.get("method"));
        assertEquals("biz-token-1", JSON.parseObject(form.get("biz_content")).getString("bizToken"));
        // The sign field is taken out before rebuilding because it cannot be part of the content
        // it signs.
        String sign = form.remove("sign");
        StringBuilder content = new StringBuilder();
        form.forEach((k, v) -> content.append(content.length() > 0 ? "&" : "").append(k).append('=').append(v));
        Signature rsa = Signature.getInstance("SHA256withRSA");
        rsa.initVerify(keys.getPublic());
        rsa.update(content.toString().getBytes(StandardCharsets.UTF_8));
        // SHA256withRSA over the UTF-8 bytes of the sorted string must verify with the public half
        // of the key that verify() was given.
        assertTrue(rsa.verify(Base64.decode(sign, Base64.DEFAULT)));

        // A single failure would also end the wait, so the empty-failures check tells a started
        // screen apart from an early failure.
        Intent next = waitForScreenOrFailures(1);
        assertEquals(FaceDetectActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(failures.isEmpty());
    }

    /** A refused token reports the server's reason; an unusable private key sends nothing and fails. */
    @Test
    public void refusedTokenOrUnusableKeyFails() throws Exception {
        server.enqueue(new MockResponse().setBody(
                "{\"code\":\"40004\",\"msg\":\"Business Failed\",\"sub_code\":\"isv.invalid-biz-token\",\"sub_msg\":\"bizToken无效\"}"));
        verify(Base64.encodeToString(keys.getPrivate().getEncoded(), Base64.NO_WRAP));
        // The refusal ends the wait through the failure count, with no screen started.
        assertNull(waitForScreenOrFailures(1));

        // This string does not yield a usable private key. The failure happens before any request
        // is sent, so the server's request count stays at one.
        verify("bm90IGEga2V5");
        assertNull(waitForScreenOrFailures(2));
        // The refusal reports the server's sub_code and sub_msg rather than its code and msg. The
        // key failure reports -1 with the client's own message.
        assertEquals(List.of("isv.invalid-biz-token:bizToken无效", "-1:bizToken验证请求失败"), failures);
        assertEquals(1, server.getRequestCount());
    }
}
