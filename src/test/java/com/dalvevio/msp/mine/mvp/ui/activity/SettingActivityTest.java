package com.dalvevio.msp.mine.mvp.ui.activity;

import static com.dalvevio.msp.TabsTestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvatra.bdlocation.LocationPrefs;
import com.dalvevio.msp.R;
import com.dalvevio.msp.TabsTestServer;
import com.dalvevio.msp.commonsdk.helper.AppStateHelper;
import com.dalvevio.msp.commonsdk.route.RouteHub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /** Opens the settings screen. */
    private static SettingActivity open() {
        AppStateHelper.getInstance().setState(1); // what the splash sets once the app has started
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void versionRowChecksForAnUpdate() throws Exception {
        try (TabsTestServer server = new TabsTestServer()) {
            server.saveAppConfig();
            SettingActivity activity = open();
            assertTrue(((TextView) activity.findViewById(R.id.csv_app_version).findViewById(R.id.tv_value))
                    .getText().toString().contains("1.0"));
            activity.findViewById(R.id.csv_app_version).performClick();
            waitFor(() -> server.request("/version") != null);
            assertTrue(server.request("/version").getBody().readUtf8().contains("android"));
        }
    }

    @Test
    public void clientQrRowShowsTheAppShareLinkAsACode() throws Exception {
        try (TabsTestServer server = new TabsTestServer()) {
            // the app parameters come through the main module's parameter service
            server.answer("/parameters", "{\"app_share\":{\"flag\":\"share\",\"extra\":{\"url\":\"https://h5.example/share\"}}}");
            server.saveAppConfig();
            SettingActivity activity = open();
            activity.findViewById(R.id.csv_client_qr_code).performClick();
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            android.widget.ImageView code = ((androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager()
                    .getFragments().get(0)).getDialog().findViewById(R.id.iv_qr_code);
            waitFor(() -> code.getDrawable() != null);
        }
    }
}
