/*
 * Drives a WeChat web-page share from the builder to its share dialog, then checks which scene
 * buttons the sheet shows and what choosing one reports. The builder returns the dialog, and the
 * test attaches a listener that records each reported scene number. Idling the main looper runs
 * the pending fragment work and the click's follow-up. The final toast shows that, with no WeChat
 * installed, the flow ends at the "not installed" message.
 */
package com.calvatra.tencentkit.wechat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.calvatra.tencentkit.R;
import com.calvatra.tencentkit.wechat.ui.ShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WechatShareParamsTest {

    /** A web page share offers only the scenes H5 allows; without WeChat the choice ends at "not installed". */
    @Test
    public void shareWebPageToWeChatFriend() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        List<Integer> scenes = new ArrayList<>();
        ShareDialog dialog = new WechatShareParams.Builder()
                .setAppId("wx0123456789abcdef")
                .setTitle("产品介绍")
                .setUrl("https://example.org/product/1")
                .setDescription("点击查看")
                .setScene(0)
                .setExtraText("0")
                .setFragmentManager(activity.getSupportFragmentManager())
                .showShareDialog();
        // Attached before the looper is idled, so the click performed further down reaches this
        // listener.
        dialog.setOnShareResultListener(scenes::add);
        // Runs the pending fragment work so that requireView below finds a created view.
        shadowOf(Looper.getMainLooper()).idle();

        // The cast reaches requireView, which ShareDialog exposes only as a DialogFragment.
        View sheet = ((DialogFragment) dialog).requireView();
        assertEquals(View.GONE, sheet.findViewById(R.id.tv_share_friend_circle).getVisibility());
        sheet.findViewById(R.id.tv_share_friend).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(0), scenes);
        // The text comes from the message TextView inside the toast's own view rather than from
        // ShadowToast's recorded text.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("您还没有安装微信", toast.getText().toString());
    }
}
