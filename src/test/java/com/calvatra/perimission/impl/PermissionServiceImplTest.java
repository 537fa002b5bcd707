/*
 * Drives the permission service, looked up by its ARouter path, through a camera request on a bare
 * activity. It shows a rationale dialog with the given reason, then the system prompt that the
 * dialog's next button triggers. A denial is fed back to the activity, which brings up a second
 * dialog whose next button opens the app's details settings. Each step idles the main looper
 * before checking dialogs or started activities, because the service's work runs there.
 */
package com.calvatra.perimission.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvatra.perimission.R;
import com.calvatra.permission.PermissionService;
import com.calvatra.permission.bean.Permission;
import com.calvatra.permission.callback.PermissionCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionServiceImplTest {

    /**
     * Records each callback outcome as a string: "granted", or "denied:" followed by the first
     * denied permission's name.
     */
    private final List<String> outcome = new ArrayList<>();

    /** The reason is shown before the system prompt; a permanent refusal leads to the app's settings page. */
    @Test
    public void rationaleThenForwardToSettings() {
        // ARouter has to be initialised with the application before the service path below can
        // resolve to an instance.
        ARouter.init(RuntimeEnvironment.getApplication());
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        ((PermissionService) ARouter.getInstance().build("/permission/PermissionService").navigation()).requestCameraPermission(activity, "用于人脸核验", new PermissionCallback() {
            @Override
            public void onRequestPermissionSuccess() {
                outcome.add("granted");
            }

            @Override
            public void onRequestPermissionFailure(List<Permission> denied) {
                outcome.add("denied:" + denied.get(0).name);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        Dialog rationale = ShadowDialog.getLatestDialog();
        RecyclerView list = rationale.findViewById(R.id.recyclerView);
        // Measuring and laying out the list by hand makes it create its rows, so getChildAt(0) has
        // a row to read the reason from.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        TextView reason = list.getChildAt(0).findViewById(R.id.tv_reason);
        assertEquals("用于人脸核验", reason.getText().toString());
        rationale.findViewById(R.id.tv_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // Passing PERMISSION_DENIED back through the activity with the recorded request code is
        // how the service sees the refusal and moves on to the settings dialog.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();

        Dialog forward = ShadowDialog.getLatestDialog();
        // The settings prompt must be a new dialog that is showing, not the rationale dialog
        // reused.
        assertTrue(forward != rationale && forward.isShowing());
        forward.findViewById(R.id.tv_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    }
}
