package com.dalvevio.msp.commonsdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Pair;

import com.dalvevio.msp.commonsdk.R;
import com.dalvevio.msp.commonsdk.mvp.ui.dialog.CommonDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DownloadFileServiceTest {

    @Test
    public void downloadIsQueuedAndTheFinishedFileCanBeOpened() {
        // Robolectric keeps the public Download folder outside its external storage root; put it back inside.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadFileService.startDownload(activity, "合同.pdf", "http://127.0.0.1/files/contract.pdf", "DcLife-UA", "application/pdf");
        Intent start = shadowOf(activity).getNextStartedService();
        assertEquals(DownloadFileService.class.getName(), start.getComponent().getClassName());

        DownloadFileService service = Robolectric.buildService(DownloadFileService.class, start).create().startCommand(0, 1).get();
        DownloadManager manager = (DownloadManager) service.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadowManager = shadowOf(manager);
        assertEquals(1, shadowManager.getRequestCount());
        long id = shadowManager.getRequest(0) != null ? 0 : 1;
        DownloadManager.Request request = shadowManager.getRequest(id);
        ShadowDownloadManager.ShadowRequest queued = shadowOf(request);
        assertEquals("http://127.0.0.1/files/contract.pdf", queued.getUri().toString());
        assertTrue(queued.getDestination().getPath().endsWith("/Download/合同.pdf"));
        assertTrue(queued.getRequestHeaders().contains(new Pair<>("User-Agent", "DcLife-UA")));
        queued.setStatus(DownloadManager.STATUS_SUCCESSFUL);

        service.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        ShadowLooper.idleMainLooper();
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_positive).performClick();
        Intent open = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        service.onDestroy();
    }
}
