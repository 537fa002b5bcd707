/*
 * Drives the presenter's native commands the way an H5 page does: each test loads a page with
 * H5Page.load, issues a command through page.call, then plays the native side's part and reads the
 * page's answer with awaitAnswer. The native side's part is a started screen's result posted on
 * EventBus2, a picker callback, a drawn signature or a MockWebServer reply. Endpoints reach the
 * presenter through an AppConfig saved via RouteManager, each pointing at a local MockWebServer
 * that is started before and shut down after every test, so the requests sent can be checked.
 * Commands that answer later return null from call here, and their result must be awaited.
 */
package com.dalvevio.msp.webview.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.calvatra.arms.integration.EventBus2;
import com.calvatra.megvii.mvp.ui.activity.BankCardOcrActivity;
import com.calvatra.megvii.mvp.ui.activity.IdCardOcrActivity;
import com.calvatra.megvii.mvp.ui.activity.LivenessPrepareActivity;
import com.dalvevio.msp.commonsdk.event.EventMessage;
import com.dalvevio.msp.commonsdk.helper.AppCache;
import com.dalvevio.msp.commonsdk.model.WxAccessTokenResp;
import com.dalvevio.msp.commonsdk.route.RouteExtraModel;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonsdk.webview.H5Page;
import com.dalvevio.msp.commonservice.appconfig.bean.AppConfig;
import com.dalvevio.msp.commonservice.login.bean.UserInfo;
import com.dalvevio.msp.home.mvp.ui.activity.QrCodeScanActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The H5 page's native commands (WebViewPresenter), called as the page calls them. */
@RunWith(RobolectricTestRunner.class)
public class WebViewPresenterTest {
    /**
     * JUnit builds a new test instance for each test method, so each test has its own server and
     * its own queue of canned replies.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Used through its shadow to read started activities, to grant permissions and to install
     * packages, and as the context for the cache directory.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // Loopback with port 0 picks a free port, so server.url gives this run's address;
        // saveConfig must run after this start for its URLs to be valid.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void stopServer() throws Exception {
        // Stops the server so one test's port and recorded requests do not carry into the next.
        server.shutdown();
    }

    /** The app config as the launch-config response hands it in, its endpoints on this test's server. */
    private AppConfig saveConfig() {
        // A blank config with only the three endpoints that the upload, bind and face tests hit.
        AppConfig config = new AppConfig();
        config.setUploadImgApiOne(server.url("/upload").toString());
        config.setWxSysbindApi(server.url("/wx/bind").toString());
        config.setDcFaceVerifyApi(server.url("/face").toString());
        // Saved before the command runs; the tests set more fields, such as the CA and face
        // settings, on the returned object after this call.
        RouteManager.getInstance().getAppConfigService().saveAppConfig(config);
        return config;
    }

    /**
     * Puts a payload into the response envelope with code "0" and an empty message:
     * wrapped("{\"result\":\"0\"}") gives {"code":"0","message":"","content":{"result":"0"}}. The
     * content is pasted in raw, so it must already be valid JSON.
     */
    private static String wrapped(String content) {
        return "{\"code\":\"0\",\"message\":\"\",\"content\":" + content + "}";
    }

    @Test
    public void authAndScanOpenTheirScreensAndHandTheirResultsToThePage() throws Exception {
        H5Page page = H5Page.load("https://h5.example/auth");
        // Each row holds the command name, the JSON argument the page sends, the screen it must
        // open and the event code on which that screen's result is posted back.
        Object[][] commands = {
                {"id_auth", "{\"front\":\"1\",\"stage\":\"s1\"}", IdCardOcrActivity.class, 10015},
                {"bank_auth", "{\"scan\":\"1\",\"stage\":\"s2\"}", BankCardOcrActivity.class, 10016},
                {"face_auth", "{\"name\":\"张三\",\"number\":\"110101\"}", LivenessPrepareActivity.class, 10017},
        };
        // Kept so the extras each screen was opened with can be checked after the loop.
        List<Intent> opened = new ArrayList<>();
        for (Object[] command : commands) {
            // These commands answer only after the result event, so the direct return is null.
            assertNull(page.call((String) command[0], (String) command[1]));
            // getNextStartedActivity takes the oldest started intent off the queue, so each pass
            // sees the screen its own command opened.
            Intent started = shadowOf(app).getNextStartedActivity();
            opened.add(started);
            assertEquals(((Class<?>) command[2]).getName(), started.getComponent().getClassName());
            // A fastjson object as the native result payload; the answer is read back with
            // org.json, hence the fully qualified name here.
            com.alibaba.fastjson.JSONObject result = new com.alibaba.fastjson.JSONObject();
            result.put("state", "0");
            // The error text ends with the row's event code, so each round's answer can be matched
            // to its own command, for example the text ending in 10015 for id_auth.
            result.put("error", "失败" + command[3]);
            // Posting on the row's code plays the opened screen's result; the page gets an answer
            // only if the presenter listens on that code.
            EventBus2.getInstance().post(new EventMessage((Integer) command[3], result));
            assertEquals("失败" + command[3], new JSONObject(page.awaitAnswer()).getString("error"));
        }
        // Route extras travel as a JSON string under "extra"; front "1" must come out as
        // isIdCardFront true and stage as h5Stage.
        RouteExtraModel idCard = JSON.parseObject(opened.get(0).getStringExtra("extra"), RouteExtraModel.class);
        assertTrue(idCard.isIdCardFront());
        assertEquals("s1", idCard.getH5Stage());
        // The name argument of the third row must reach the liveness screen's extras unchanged.
        assertEquals("张三", JSON.parseObject(opened.get(2).getStringExtra("extra"), RouteExtraModel.class).getName());

        // scanCallback takes an empty argument and opens the scanner with the callBack flag set,
        // so its result returns to the page.
        assertNull(page.call("scanCallback", ""));
        Intent scan = shadowOf(app).getNextStartedActivity();
        assertEquals(QrCodeScanActivity.class.getName(), scan.getComponent().getClassName());
        assertTrue(JSON.parseObject(scan.getStringExtra("extra"), RouteExtraModel.class).isCallBack());
        // The scanned text posted on 10012 must come back to the page as the result field.
        EventBus2.getInstance().post(new EventMessage(10012, "POLICY-001"));
        assertEquals("POLICY-001", new JSONObject(page.awaitAnswer()).getString("result"));
    }

    @Test
    public void caSignHandsTheSignatureImageToThePage() throws Exception {
        H5Page page = H5Page.load("https://h5.example/sign");
        AppConfig config = saveConfig();
        // CA settings are put on the config before ca_sign is called.
        config.setCaChannel("999999");
        config.setCaEncType("RSA");
        // ca_sign opens a signing dialog instead of answering at once.
        assertNull(page.call("ca_sign", "{\"name\":\"张三\",\"number\":\"110101199001011234\",\"keyword\":\"投保人签名\"}"));
        Dialog board = ShadowDialog.getLatestDialog();
        // The drawing pad is the first child of the custom_sign_view container inside that dialog.
        View pad = ((ViewGroup) board.findViewById(com.calvatra.bjca.R.id.custom_sign_view)).getChildAt(0);
        // A 300 by 200 layout gives the pad a size, so the touches fall inside it and the
        // signature image has a width to check below.
        pad.layout(0, 0, 300, 200);
        // One stroke: down at (10,10), move to (80,60), up at (120,40), 10 ms apart, all within
        // the 300 by 200 pad.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 80, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 120, 40, 0));
        // Confirming the dialog is what sends the answer to the page.
        board.findViewById(com.calvatra.bjca.R.id.btn_ok).performClick();

        JSONObject answer = new JSONObject(page.awaitAnswer());
        // Success is state "1" here, while the face test below sees failure as "0".
        assertEquals("1", answer.getString("state"));
        assertTrue(answer.getString("woNo").matches("\\d+"));
        // The base64 field must decode to an image as wide as the laid-out pad, 300 pixels.
        byte[] png = Base64.decode(answer.getString("base64"), Base64.DEFAULT);
        assertEquals(300, BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
    }

    @Test
    public void uploadImgSendsThePickedImageAndAnswersTheStoredPath() throws Exception {
        H5Page page = H5Page.load("https://h5.example/upload");
        saveConfig();
        // The one canned reply for the upload; its path is what the page must receive.
        server.enqueue(new MockResponse().setBody(wrapped("{\"result\":\"0\",\"path\":\"/img/1.jpg\"}")));
        // A real 40 by 30 JPEG in the cache directory, so the upload has an image file with bytes
        // to send.
        File image = new File(app.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        // uploadImg opens the picker; its static listener, called next, delivers the user's pick.
        assertNull(page.call("uploadImg", "{\"bizType\":\"claim\"}"));
        LocalMedia media = new LocalMedia();
        media.setPath(image.getPath());
        media.setRealPath(image.getPath());
        media.setMimeType("image/jpeg");
        // Handing the one picked media to the listener is what starts the upload.
        PictureSelectionConfig.listener.onResult(new ArrayList<>(List.of(media)));

        assertEquals("/img/1.jpg", new JSONObject(page.awaitAnswer()).getString("path"));
        // Waits up to 5 seconds; the path shows bizType sent as a query parameter and the body
        // names the JPEG mime type.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/upload?bizType=claim", request.getPath());
        assertTrue(request.getBody().readUtf8().contains("image/jpeg"));
    }

    @Test
    public void faceVerifyPassesTheServersRefusalOfTheBizTokenToThePage() throws Exception {
        H5Page page = H5Page.load("https://h5.example/face");
        // Camera permission is granted up front so face_verify goes on to the request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        AppConfig config = saveConfig();
        config.setDcFaceAppId("app-1");
        // A new 1024-bit RSA key each run, stored Base64 without line breaks as the config's
        // private key.
        KeyPairGenerator keys = KeyPairGenerator.getInstance("RSA");
        keys.initialize(1024);
        config.setDcFacePrivateKey(Base64.encodeToString(keys.generateKeyPair().getPrivate().getEncoded(), Base64.NO_WRAP));
        // The server refuses the token; its subMsg must become the page's message.
        server.enqueue(new MockResponse().setBody("{\"code\":\"40004\",\"subCode\":\"INVALID\",\"subMsg\":\"bizToken已失效\"}"));

        // The return of call is not checked; the answer is awaited instead.
        page.call("face_verify", "{\"bizToken\":\"bt-1\"}");
        JSONObject answer = new JSONObject(page.awaitAnswer());
        assertEquals("0", answer.getString("state"));
        assertEquals("bizToken已失效", answer.getString("message"));
        // The token the page sent must appear in the request body.
        assertTrue(server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8().contains("bt-1"));
    }

    @Test
    public void installedAppsAnswerTheKeptList() {
        H5Page page = H5Page.load("https://h5.example/apps");
        // getInstalledApp answers at once with the exact string kept in AppCache.
        AppCache.saveInstalledApps("[{\"packageName\":\"com.tencent.mm\"}]");
        assertEquals("[{\"packageName\":\"com.tencent.mm\"}]", page.call("getInstalledApp", ""));
    }

    @Test
    public void mapNavOpensGaodeOrSaysNoMapAppIsThere() {
        H5Page page = H5Page.load("https://h5.example/map");
        String place = "{\"destination\":\"人民广场\",\"gaodelat\":31.23,\"gaodelon\":121.47}";
        // With no map package installed, nothing may be started.
        page.call("map_nav", place);
        assertNull(shadowOf(app).getNextStartedActivity());

        PackageInfo gaode = new PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        // Once the package is known to the package manager, the same call must start its route
        // intent.
        shadowOf(app.getPackageManager()).installPackage(gaode);
        page.call("map_nav", place);
        Intent nav = shadowOf(app).getNextStartedActivity();
        // The intent targets that package with a route URI carrying the given latitude.
        assertEquals("com.autonavi.minimap", nav.getPackage());
        assertTrue(nav.getDataString().startsWith("androidamap://route"));
        assertTrue(nav.getDataString().contains("31.23"));
    }

    @Test
    public void wxLoginBindBindsTheOpenIdToTheAgent() throws Exception {
        H5Page page = H5Page.load("https://h5.example/wx");
        saveConfig();
        UserInfo user = new UserInfo();
        user.setJobNo("A1001");
        // The agent's job number the bind request must carry.
        RouteManager.getInstance().getUserInfoService().saveUserInfo(user, false, false);
        server.enqueue(new MockResponse().setBody(wrapped("{\"result\":\"0\"}")));

        // wx_login_bind waits for the login result event before binding.
        assertNull(page.call("wx_login_bind", ""));
        WxAccessTokenResp wechat = new WxAccessTokenResp();
        wechat.setOpenid("oid-9");
        // The openid posted on 10029 triggers the bind request to /wx/bind.
        EventBus2.getInstance().post(new EventMessage(10029, wechat));

        assertEquals("1", new JSONObject(page.awaitAnswer()).getString("state"));
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/wx/bind", request.getPath());
        String body = request.getBody().readUtf8();
        // The body is the failure message, so a mismatch shows what was sent.
        assertTrue(body, body.contains("oid-9") && body.contains("A1001"));
    }
}
