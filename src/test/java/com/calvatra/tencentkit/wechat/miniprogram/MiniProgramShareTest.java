/*
 * Checks that a mini-program share reports an error code through its callback when WeChat cannot
 * be used. Two setups are tried: no package under WeChat's name, then a package under that name
 * with a non-matching signature. Each callback appends its code to the shared codes list, so one
 * assertion checks both results in call order.
 */
package com.calvatra.tencentkit.wechat.miniprogram;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MiniProgramShareTest {

    /**
     * JUnit makes a new instance for each test method, so this list starts empty and collects
     * codes in callback order.
     */
    private final List<Integer> codes = new ArrayList<>();

    /**
     * Returns a new card for every call, so the two shares in the test do not share one object.
     */
    private static WxMiniProgramInfo card() {
        WxMiniProgramInfo info = new WxMiniProgramInfo();
        info.userName = "gh_0123456789ab";
        info.path = "pages\\/proposal?id=1";
        info.webpageUrl = "https://example.org/proposal/1";
        info.title = "计划书";
        return info;
    }

    /** No WeChat, or a package under WeChat's name without WeChat's signature: the card is not offered (1004). */
    @Test
    public void weChatNotInstalledIsReported() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        MiniProgramShare.shareMiniProgram(activity, "wx0123456789abcdef", card(), (code, msg) -> codes.add(code));

        // Registered with Robolectric's package manager under WeChat's name but with an arbitrary
        // signature. The expected second 1004 therefore shows the share is refused even though a
        // package of that name exists.
        PackageInfo impostor = new PackageInfo();
        impostor.packageName = "com.tencent.mm";
        impostor.signatures = new Signature[] {new Signature("0123456789abcdef")};
        shadowOf(activity.getPackageManager()).installPackage(impostor);
        MiniProgramShare.shareMiniProgram(activity, "wx0123456789abcdef", card(), (code, msg) -> codes.add(code));
        assertEquals(List.of(1004, 1004), codes);
    }
}
