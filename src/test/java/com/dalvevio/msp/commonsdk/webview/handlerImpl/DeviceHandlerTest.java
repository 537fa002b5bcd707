/*
 * Checks the page's device bridge handlers: device info, confirm and alert dialogs, toast and
 * runtime permissions. Calls go through H5Page. Dialog commands answer only when a button is
 * tapped, so the test finds the latest dialog, clicks the button by its view id, and then reads
 * the reply. Toasts and permissions are checked through Robolectric's shadows.
 */
package com.dalvevio.msp.commonsdk.webview.handlerImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.widget.TextView;

import com.dalvevio.msp.commonsdk.webview.H5Page;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The page's device commands: device info, alert and confirm dialogs, toast, runtime permissions. */
@RunWith(RobolectricTestRunner.class)
public class DeviceHandlerTest {

    @Test
    public void answersDeviceInfo() throws Exception {
        // getDeviceInfo answers synchronously with the OS type, the platform release, the model
        // and a non-empty uuid.
        JSONObject info = H5Page.load("https://h5.example/device").callJson("getDeviceInfo", "");
        assertEquals("Android", info.getString("osType"));
        assertEquals(Build.VERSION.RELEASE, info.getString("osVersion"));
        assertEquals(Build.MODEL, info.getString("model"));
        assertFalse(info.getString("uuid").isEmpty());
    }

    @Test
    public void confirmAnswersTheTappedButton() throws Exception {
        H5Page page = H5Page.load("https://h5.example/device");
        // A confirm gets no immediate answer, so call returns null until a button in the dialog is
        // tapped.
        assertNull(page.call("confirm", "{\"title\":\"提示\",\"message\":\"提交吗\",\"buttonLabels\":[\"提交\",\"取消\"]}"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The negative button is tapped; with labels ["提交","取消"] it answers index "1", the second
        // label.
        dialog.findViewById(com.dalvevio.msp.commonsdk.R.id.tv_negative).performClick();
        H5Page.idle();
        // The tap answers on the main thread, so after idle the reply is the last evaluated
        // message, with no waiting.
        JSONObject answer = new JSONObject(page.lastMessage().getString("responseData"));
        assertEquals("1", answer.getString("buttonIndex"));
        assertEquals("1", answer.getString("state"));

        // An alert with empty data is refused at once with state "0".
        assertEquals("0", page.callJson("alert", "").getString("state"));
    }

    @Test
    public void alertAnswersWhenTapped() throws Exception {
        H5Page page = H5Page.load("https://h5.example/device");
        assertNull(page.call("alert", "{\"title\":\"提示\",\"message\":\"已提交\",\"buttonName\":\"好的\"}"));
        ShadowDialog.getLatestDialog().findViewById(com.dalvevio.msp.commonsdk.R.id.tv_single).performClick();
        // Here awaitAnswer is used because the reply to the tap may be posted after the click
        // returns.
        assertEquals("1", new JSONObject(page.awaitAnswer()).getString("state"));
    }

    @Test
    public void toastShowsThePagesText() {
        H5Page page = H5Page.load("https://h5.example/device");
        page.call("toast", "{\"text\":\"已保存\",\"duration\":3}");
        // The toast is a custom one, so the text is looked up in its android.R.id.message view.
        assertTrue(ShadowToast.showedCustomToast("已保存", android.R.id.message));
    }

    @Test
    public void requestPermissionsAnswersGrantedOrTheRefusedOnes() throws Exception {
        // The camera permission is granted before the page loads, so the request answers state "1"
        // with no prompt to handle.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        H5Page page = H5Page.load("https://h5.example/device");
        // The data is a JSON array of entries, each with a short permission name and a
        // description.
        page.call("requestPermissions", "[{\"permission\":\"camera\",\"description\":\"拍摄保单\"}]");
        assertEquals("1", new JSONObject(page.awaitAnswer()).getString("state"));
    }
}
