/*
 * Tests sharing a proposal to WeChat as a mini program against RemoteVideoServer, with extra
 * answers for the sharing info and for a thumbnail it serves itself. Without WeChat installed the
 * share fails at once. Once a package with WeChat's package name and signature is installed, the
 * share reports start, then fetches the user id, the sharing info and the thumbnail in that order,
 * and starts an activity in WeChat's package. A thumbnail above 128K ends the share with its own
 * error.
 */
package com.calvatra.syncit.share;

import static com.calvatra.syncit.rtc.launcher.RemoteVideoServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import com.calvatra.syncit.rtc.launcher.RemoteVideoServer;
import com.calvatra.syncit.share.api.model.ProposalMetadata;
import com.calvatra.syncit.share.callback.ShareCallback;
import com.calvatra.syncit.share.callback.ShareResult;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShareClientTest {
    private RemoteVideoServer server;
    /**
     * Each callback appends one string, "start" or the result's name and message, so tests check
     * the order of events by index.
     */
    private final List<String> events = new ArrayList<>();
    private final ShareCallback callback = new ShareCallback() {
        @Override
        public void onShareFinish(ShareResult shareResult) {
            events.add(shareResult.name() + ": " + shareResult.getMessage());
        }

        @Override
        public void onShareStart() {
            events.add("start");
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new RemoteVideoServer();
        server.answers.put("/freecast/mini/sharing/info", RemoteVideoServer.ok("{\"webpageUrl\":\"https://h5/p\","
                + "\"miniprogramType\":0,\"userName\":\"gh_1\",\"path\":\"pages/p\",\"withShareTicket\":\"1\","
                + "\"title\":\"T\",\"desc\":\"D\",\"imageData\":\"" + server.server.url("/thumb.png") + "\"}"));
        // A 1024-byte body keeps the thumbnail well under the 128K limit tested below.
        server.answers.put("/thumb.png", new MockResponse().setBody(new Buffer().write(new byte[1024])));
    }

    @After
    public void tearDown() throws Exception {
        server.server.shutdown();
    }

    private void share() {
        ShareParams params = new ShareParams.Builder("wx123", server.baseUrl(), "A001")
                .proposalMetadata(new ProposalMetadata("P1", "https://h5/p")).buildProposalParams();
        ShareClient.shareWxMiniProgram(server.activity, params, callback);
    }

    /** WeChat as the SDK recognises it: package com.tencent.mm signed with WeChat's certificate. */
    private void installWeChat() throws Exception {
        // Reads the signature string from the WeChat SDK class by reflection, so the installed
        // package carries the signature that the SDK compares against.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.tencent.mm";
        info.signatures = new Signature[] {new Signature((String) signature.get(null))};
        shadowOf(server.activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void sharesTheProposalAsMiniProgram() throws Exception {
        share();
        // The first share fails before it makes any request and is read with no await, so the
        // error is reported before share() returns.
        assertEquals("ERROR_WX_NOT_INSTALLED: 设备未安装微信", events.get(0));

        installWeChat();
        share();
        await(() -> events.size() == 3);
        assertEquals("start", events.get(1));
        assertEquals("SUCCESS: 分享成功", events.get(2));
        // The SDK's launch of WeChat is read from the application shadow's started activities.
        android.content.Intent toWeChat = shadowOf(server.activity.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        RecordedRequest userId = server.server.takeRequest();
        assertEquals("/advice/user/get", userId.getPath());
        // The user id request carries the agent number A001 from ShareParams, and its answer 10086
        // then appears as userId in the sharing-info request.
        assertTrue(userId.getBody().readUtf8().contains("\"agentNo\":\"A001\""));
        RecordedRequest info = server.server.takeRequest();
        assertEquals("/freecast/mini/sharing/info", info.getPath());
        String body = info.getBody().readUtf8();
        assertTrue(body, body.contains("\"proposalNo\":\"P1\"") && body.contains("\"userId\":\"10086\""));
        assertEquals("/thumb.png", server.server.takeRequest().getPath());
    }

    @Test
    public void aThumbOver128KEndsTheShare() throws Exception {
        installWeChat();
        // 128 * 1024 + 1 = 131073 bytes, one byte over the limit.
        server.answers.put("/thumb.png", new MockResponse().setBody(new Buffer().write(new byte[128 * 1024 + 1])));
        share();
        await(() -> events.size() == 2);
        assertEquals("ERROR_REQUEST_THUMB_DATA: 小程序消息封面图片大于128K", events.get(1));
    }
}
