/*
 * Downloads a file through the system DownloadManager and then hands it to the user. APK files go
 * straight to the package installer, and other files get a dialog asking whether to open them.
 * startDownload sends the URL, name, user agent and MIME type as intent extras. onStartCommand
 * derives a safe file name and calls enqueueDownload, which records the download id in downloadIds
 * and polls its status on a pool thread. The completion broadcast reaches onDownloadComplete
 * through DownloadCompleteReceiver, and the fileName field shared by all these steps holds the
 * name from the latest start request.
 */
package com.dalvevio.msp.commonsdk.service;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.AppUtils;
import com.dalvevio.msp.commonsdk.R;
import com.dalvevio.msp.commonsdk.helper.FileHelper;
import com.dalvevio.msp.commonsdk.mvp.ui.dialog.CommonDialog;
import com.dalvevio.msp.commonsdk.thread.CommonThreadPool;
import com.calvatra.arms.base.BaseService;
import com.tencent.smtt.sdk.CookieManager;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class DownloadFileService extends BaseService {
    @Override
    public void init() {
        // enqueueDownload and both status queries use downloadManager, so this setup must run
        // before any start request. The receiver registered here is the only path into
        // onDownloadComplete.
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        receiver = new DownloadCompleteReceiver();
        registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY below lets the system restart the service with a null intent, so nothing is
        // read or enqueued in that case.
        if (intent != null) {
            fileName = intent.getStringExtra(FILE_NAME_KEY);
            String url = intent.getStringExtra("urlKey");
            String agent = intent.getStringExtra("userAgent");
            String mimeType = intent.getStringExtra("mimeType");

            // With no explicit name, the last path segment of the URL is used; a URL ending in
            // "/files/app.apk" gives "app.apk".
            if(TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(url)) {
                fileName = url.substring(url.lastIndexOf("/") + 1);
            }
            // Strips any directory part before the name reaches setDestinationInExternalPublicDir;
            // a null name stays null.
            fileName = toFileName(fileName);

            if (!TextUtils.isEmpty(url)) {

                // Only non-APK names are toasted; APKs go to the installer on completion without a
                // dialog.
                if(!fileName.endsWith(".apk")) {
                    ToastUtils.showShort(fileName + "");
                }
                enqueueDownload(url, agent, mimeType);
            } else {
                // An empty URL only shows an error toast, and nothing is enqueued.
                ToastUtils.showShort("获取下载地址失败，请稍后再试");
            }
        }
        return START_STICKY;
    }

    private DownloadManager downloadManager;
    private static final String FILE_NAME_KEY = "fileNameKey";
    private static final String URL_KEY = "urlKey";
    private static final String TAG = "";
    private DownloadCompleteReceiver receiver;
    /**
     * Ids enqueued by this service and not yet handled by onDownloadComplete; polling and
     * completion handling both ignore any id that is not in this set.
     */
    private Set<Long> downloadIds = new HashSet<>();
    /**
     * Overwritten on each onStartCommand, then used as the request title, the destination name and
     * the completion dialog text.
     */
    private String fileName;
    private DownloadBinder binder = new DownloadBinder();
    /**
     * Receives status messages from pollDownloadStatus, with what set to the DownloadManager
     * status; each send is skipped while this is null.
     */
    private Handler handler;

    /**
     * Keeps only the final path component, so a name cannot point outside the Downloads folder:
     * "a/b/report.pdf" becomes "report.pdf", while "." and ".." become empty.
     */
    private static String toFileName(String name) {
        if (name == null) {
            return null;
        }
        String base = new File(name).getName();
        if (".".equals(base) || "..".equals(base)) {
            return "";
        }
        return base;
    }

    /**
     * The extra keys here must match the ones read in onStartCommand.
     */
    public static void startDownload(Context context, String fileName, String url, String userAgent, String mimeType) {
        Intent intent = new Intent(context, DownloadFileService.class);
        intent.putExtra(FILE_NAME_KEY, fileName);
        intent.putExtra(URL_KEY, url);
        intent.putExtra("userAgent", userAgent);
        intent.putExtra("mimeType", mimeType);
        context.startService(intent);
    }

    /**
     * Builds a request saved under the public Downloads folder, using the fileName field as title
     * and file name, enqueues it and starts polling on a pool thread. Any exception is printed and
     * the download is then not recorded, for example when DownloadManager.Request rejects a
     * non-HTTP URL.
     */
    public void enqueueDownload(String url, String userAgent, String mimeType) {
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setTitle(fileName);
            request.setDescription(getResources().getString(R.string.download_notice));
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            // 执行路径扫描
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // Below Android Q these calls let the media scanner and the system Downloads app
                // see the saved file.
                request.allowScanningByMediaScanner();
                request.setVisibleInDownloadsUi(true);
            }

            // 设置Cookies
            request.addRequestHeader("Cookie", CookieManager.getInstance().getCookie(url));
            // User agent and MIME type are only set when given; otherwise the system defaults
            // apply.
            if (!TextUtils.isEmpty(userAgent)) {
                request.addRequestHeader("User-Agent", userAgent);
            }
            if (!TextUtils.isEmpty(mimeType)) {
                request.setMimeType(mimeType);
            }
            long id = downloadManager.enqueue(request);
            // The id must be in downloadIds before polling starts, because pollDownloadStatus
            // returns at once for unknown ids.
            downloadIds.add(id);
            // 执行轮询
            CommonThreadPool.getInstance().execute(() -> {
                this.startPolling(id);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startPolling(long id) {

        pollDownloadStatus(id);
    }

    /**
     * Broadcasts for downloads started elsewhere, or already handled, are ignored because their id
     * is not in downloadIds. For a known id it reads the local path and installs it if it ends in
     * .apk, or else asks on the top activity whether to open it. It then closes the cursor and
     * forgets the id.
     */
    private void onDownloadComplete(long downloadId) {
        if (downloadIds.contains(downloadId)) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);

            Cursor cursor = downloadManager.query(query);
            if (cursor.moveToFirst()) {
                String localPath = getLocalPath(cursor);

                if (!TextUtils.isEmpty(localPath)) {
                    logging.core.Logger.tag(TAG).log("", localPath);

                    if (localPath.endsWith(".apk")) {
                        installApk(localPath);
                    } else {
                        // The message text comes from the fileName field as set by the latest
                        // onStartCommand.
                        new CommonDialog.Builder(com.blankj.utilcode.util.ActivityUtils.getTopActivity())
                                .setMessage(fileName + "】下载完成，是否立即打开？")
                                .setPositiveButton("", (dialog, which) -> {
                                    onOpenConfirmed(localPath, dialog, which);
                                }).create().show();
                    }
                }
            }
            cursor.close();
            downloadIds.remove(downloadId);
        }
    }

    /**
     * The dialog is dismissed before the viewer activity is launched.
     */
    private void onOpenConfirmed(String localPath, DialogInterface dialog, int which) {
        dialog.dismiss();
        openFile(localPath);
    }

    @SuppressLint("Range")
    private String getLocalPath(Cursor cursor) {
        @SuppressLint("Range") String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
        String localPath;
        // Above Android M the path is the path part of the local URI column; a null URI yields
        // null, which callers treat as no file. Older versions read the local-filename column
        // directly.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
            localPath = localUri != null ? Uri.parse(localUri).getPath() : null;
        } else {

            localPath = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_FILENAME));
        }
        return localPath;
    }


    public void installApk(String filePath) {
        Intent installAppIntent = new Intent(Intent.ACTION_VIEW);
        installAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API 24, handing a file: URI to another app throws. The file is therefore shared
        // through the FileProvider with authority "<package>.fileprovider" plus a read grant, and
        // a provider with that authority must be declared.
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            File file = new File(filePath);
            String authority = com.blankj.utilcode.util.AppUtils.getAppPackageName() + ".fileprovider";
            Uri apkUri = FileProvider.getUriForFile(this.getBaseContext(), authority, file);
            installAppIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            installAppIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            installAppIntent.setDataAndType(Uri.fromFile(new File(filePath)),
                    "application/vnd.android.package-archive");
        }
        startActivity(installAppIntent);
    }

    /**
     * Works the same way as installApk, but FileHelper.getMimeType supplies the type, so the
     * system picks a viewer that matches the file.
     */
    public void openFile(String filePath) {
        Intent installAppIntent = new Intent(Intent.ACTION_VIEW);
        installAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            File file = new File(filePath);
            String authority = com.blankj.utilcode.util.AppUtils.getAppPackageName() + ".fileprovider";
            Uri data = FileProvider.getUriForFile(this.getBaseContext(), authority, file);
            installAppIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            installAppIntent.setDataAndType(data, FileHelper.getMimeType(filePath));
        } else {
            installAppIntent.setDataAndType(Uri.fromFile(new File(filePath)),
                    FileHelper.getMimeType(filePath));
        }
        startActivity(installAppIntent);
    }

    /**
     * Runs on a pool thread and re-queries the download row in a loop, back to back, posting each
     * status to handler. The loop ends on success, on failure, when the row is missing (such as a
     * cancelled download) or on any exception.
     */
    private void pollDownloadStatus(long downloadId) {
        if (downloadIds.contains(downloadId)) {
            boolean flag = true;
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            Cursor cursor = null;
            while (flag) {
                try {
                    cursor = downloadManager.query(query);
                    if (cursor != null && cursor.moveToFirst()) {
                        int state = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        int reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
                        logging.core.Logger.tag(TAG).log("state =%s  reason=%s", state, reason);
                        switch (state) {
                            case DownloadManager.STATUS_RUNNING:    //正在下载
                                int totalSize = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));//下载文件的总大小
                                int loadSize = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));//已经下载的文件大小
                                // Progress is a whole percentage: 512 of 2048 bytes gives 0.25 *
                                // 100 = 25.
                                int progress = (int) (((float) loadSize / totalSize) * 100);

                                if (handler != null) {
                                    handler.obtainMessage(DownloadManager.STATUS_RUNNING, progress).sendToTarget();
                                }

                                break;
                            case DownloadManager.STATUS_SUCCESSFUL://下载完成
                                // On success the local path, resolved the same way as in
                                // onDownloadComplete, is sent as the message object.
                                String localPath = getLocalPath(cursor);
                                if (handler != null) {
                                    handler.obtainMessage(DownloadManager.STATUS_SUCCESSFUL, localPath).sendToTarget();
                                }
                                flag = false;
                                break;
                            case DownloadManager.STATUS_PENDING://下载延迟
                                if (handler != null) {
                                    handler.obtainMessage(DownloadManager.STATUS_PENDING).sendToTarget();
                                }
                                break;
                            case DownloadManager.STATUS_PAUSED://下载暂停
                                if (handler != null) {
                                    handler.obtainMessage(DownloadManager.STATUS_PAUSED).sendToTarget();
                                }
                                break;
                            case DownloadManager.STATUS_FAILED://下载失败
                                if (handler != null) {
                                    handler.obtainMessage(DownloadManager.STATUS_FAILED).sendToTarget();
                                }
                                flag = false;
                                break;
                            default:
                                break;
                        }
                    } else {
                        // 下载记录已不存在（如被取消），停止轮询
                        flag = false;
                    }
                    // Each pass closes its cursor before the next query opens a new one.
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in init.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (handler != null) {
            handler = null;
        }
    }

    class DownloadCompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing id extra becomes -1, which onDownloadComplete ignores unless it is in
            // downloadIds.
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                onDownloadComplete(downloadId);
            } else if (intent.getAction().equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
                // Opens the system downloads list; the new-task flag is needed because the
                // receiver's context is not an activity.
                Intent viewIntent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
                viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(viewIntent);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding returns DownloadBinder, which adds no methods, so bound clients get nothing
        // beyond the binder itself.
        return binder;
    }

    public class DownloadBinder extends Binder {
    }

}
