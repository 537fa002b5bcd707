/*
 * Exercises the app update dialog against a MockWebServer that serves a four-byte body. The first
 * test shows an optional update and checks its texts and cancel button. It binds a
 * Robolectric-built DownloadService so that the download button's bind reaches it, waits for the
 * install button and checks the install intent. It ends with two version checks that decide
 * whether a dialog appears at all. The second test throttles the body so the download is still
 * running when the dialog is dismissed, then waits for the closing toast.
 */
package com.dalvevio.msp.commonsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvevio.msp.Waits;
import com.dalvevio.msp.commonsdk.R;
import com.dalvevio.msp.commonsdk.mvp.model.AppUpdateModel;
import com.dalvevio.msp.commonsdk.mvp.ui.dialog.UpdateDialog;
import com.king.app.updater.service.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateCheckerTest {

    @Test
    public void newerVersionShowsDialogDownloadsApkAndOffersInstall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A set-up AppCompatActivity hosts the dialog.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        try (MockWebServer server = new MockWebServer()) {
            // The single response is queued before start, so the first request, the APK download,
            // gets it.
            server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[]{'P', 'K', 3, 4})));
            server.start(InetAddress.getByName("127.0.0.1"), 0);
            AppUpdateModel model = new AppUpdateModel();
            model.setVname("1.3.0");
            model.setMsg("修复问题\\n优化体验");
            model.setUpVersionNum("10300");
            model.setMinVersionNum("9");
            model.setApkAddress(server.url("/app.apk").toString());

            // The installed app is 1.0, below 1.3.0 but above the minimum: an optional update.
            UpdateDialog dialog = AppUpdateChecker.showUpdateDialog(activity, model, false, null);
            // Idling the main looper lets the dialog build its view before the view is read.
            ShadowLooper.idleMainLooper();
            assertNotNull(dialog);
            View root = dialog.getView();
            assertEquals("V1.3.0", ((TextView) root.findViewById(R.id.tv_version_name)).getText().toString());
            assertEquals("修复问题\n优化体验", ((TextView) root.findViewById(R.id.tv_update_info)).getText().toString());
            assertEquals(View.VISIBLE, root.findViewById(R.id.tv_cancel_update).getVisibility());

            // Robolectric does not start a bound service by itself. Registering this instance's
            // binder for the DownloadService component makes a bindService for that component
            // connect to it.
            DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
            shadowOf(app).setComponentNameAndServiceForBindService(
                    new ComponentName(app, DownloadService.class), service.onBind(new Intent()));
            root.findViewById(R.id.tv_immediately_update).performClick();
            ShadowLooper.idleMainLooper();
            // takeRequest waits up to five seconds and returns null on timeout, in which case
            // getPath throws instead of the assertion failing.
            assertEquals("/app.apk", server.takeRequest(5, TimeUnit.SECONDS).getPath());
            // Polls at most 50 times at 100 ms, about five seconds, idling the main looper each
            // round so that progress callbacks posted from the download thread run. It stops as
            // soon as the install button shows.
            for (int i = 0; i < 50 && root.findViewById(R.id.tv_install).getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(View.VISIBLE, root.findViewById(R.id.tv_install).getVisibility());

            // Robolectric's external storage root, as the device's, holds the app's external files.
            org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(android.os.Environment
                    .getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
            // FileProvider keeps its roots statically, from the first test that used it.
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
            root.findViewById(R.id.tv_install).performClick();
            // getNextStartedActivity removes the intent it returns, so each started activity is
            // read only once.
            Intent install = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("com.dalvevio.msp.fileprovider", install.getData().getAuthority());
        }
        // Up to date: no dialog.
        AppUpdateModel same = new AppUpdateModel();
        // With equal version numbers, showUpdateDialog returns null and builds no dialog, so this
        // model needs no name, message or address.
        same.setUpVersionNum("100");
        same.setMinVersionNum("100");
        assertNull(AppUpdateChecker.showUpdateDialog(activity, same, false, null));

        // A two-digit part counts by its value: 1.10.0 is below 2.0.0.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.10.0";
        AppUpdateModel newer = new AppUpdateModel();
        newer.setUpVersionNum("20000");
        // A minimum of "0" keeps the update optional.
        newer.setMinVersionNum("0");
        assertNotNull(AppUpdateChecker.showUpdateDialog(activity, newer, false, null));
    }

    @Test
    public void aDownloadThatGoesOnAfterTheDialogClosedEndsWithItsToast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        try (MockWebServer server = new MockWebServer()) {
            // throttleBody sends one byte every 100 ms, so the four bytes take about 400 ms, long
            // enough to dismiss the dialog mid-download.
            server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[]{'P', 'K', 3, 4}))
                    .throttleBody(1, 100, TimeUnit.MILLISECONDS));
            server.start(InetAddress.getByName("127.0.0.1"), 0);
            AppUpdateModel model = new AppUpdateModel();
            model.setUpVersionNum("10300");
            model.setMinVersionNum("9");
            model.setApkAddress(server.url("/app.apk").toString());
            UpdateDialog dialog = AppUpdateChecker.showUpdateDialog(activity, model, false, null);
            ShadowLooper.idleMainLooper();
            DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
            shadowOf(app).setComponentNameAndServiceForBindService(
                    new ComponentName(app, DownloadService.class), service.onBind(new Intent()));
            // Waits.click resets ButterKnife's debounce first and then idles the looper after the
            // click.
            Waits.click(dialog.getView().findViewById(R.id.tv_immediately_update));
            // Waiting for the request proves the download has begun before the dialog is
            // dismissed.
            server.takeRequest(5, TimeUnit.SECONDS);

            // the dialog closes while the file still comes in
            dialog.dismiss();
            ShadowLooper.idleMainLooper();
            // Polls for up to ten seconds until a toast has been shown.
            Waits.until(() -> ShadowToast.shownToastCount() > 0);
        }
    }
}
