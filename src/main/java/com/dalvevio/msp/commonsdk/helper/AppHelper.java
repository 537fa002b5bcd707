/*
 * Static Android helpers with no shared state. They open a URL in an external viewer, showing and
 * hiding the loading view when the context is an EbizBaseActivity. They extend the window behind
 * the status bar, and build a JSON list of user-installed apps that is also cached and offered as
 * an Observable. They also launch the system installer for an APK file. The installed-apps path
 * runs observeInstalledApps → emitInstalledApps → getInstalledAppsJson, which uses isUserApp and
 * formatTime for each package.
 */
package com.dalvevio.msp.commonsdk.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;

import com.alibaba.fastjson.JSON;
import com.dalvevio.msp.commonsdk.base.EbizBaseActivity;
import com.dalvevio.msp.commonsdk.model.AppInfo;
import com.calvatra.arms.base.BaseApplication;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * app 帮助类
 *
 */
public class AppHelper {

    /**
     * 使用系统浏览器打开网站
     */
    public static void openUrl(Context context, String url) {
        // showLoading and hideLoading run in the same call as startActivity, so the indicator is
        // visible only while that call runs.
        AppHelper.showLoading(context);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
        AppHelper.hideLoading(context);
    }

    public static void showLoading(Context context) {
        // Only an EbizBaseActivity has a loading view; any other Context is ignored without error.
        if (context instanceof EbizBaseActivity) {
            ((EbizBaseActivity) context).showLoading();
        }
    }

    public static void hideLoading(Context context) {
        if (context instanceof EbizBaseActivity) {
            ((EbizBaseActivity) context).hideLoading();
        }
    }

    /**
     * 设置透明状态栏后，兼容有虚拟键盘的手机
     */
    public static void applyInsetsListener(Activity activity) {
        // The WindowInsets calls used here need Lollipop or later; on older versions the method
        // does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = activity.getWindow().getDecorView();
            decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    // The view handles the insets in its default way first. The top inset is then
                    // set to 0, so content draws under the status bar while the left, right and
                    // bottom insets (such as the navigation bar) still pad it.
                    WindowInsets defaultInsets = v.onApplyWindowInsets(insets);
                    return defaultInsets.replaceSystemWindowInsets(
                            defaultInsets.getSystemWindowInsetLeft(),
                            0,
                            defaultInsets.getSystemWindowInsetRight(),
                            defaultInsets.getSystemWindowInsetBottom());
                }
            });
            // Asks for a new insets pass so the listener takes effect at once, not only at the
            // next layout change.
            ViewCompat.requestApplyInsets(decorView);
        }
    }

    /**
     * 返回所有已安装应用程序信息 Observable 对象
     */
    public static Observable<String> observeInstalledApps() {
        // The scan runs when a subscriber subscribes, on whatever scheduler that subscriber
        // chooses; no scheduler is set here.
        return Observable.create(e -> {
            emitInstalledApps(e);
        });
    }

    private static void emitInstalledApps(ObservableEmitter e) throws Exception {
        String installedApps = getInstalledAppsJson();

        //缓存
        AppCache.saveInstalledApps(installedApps);

        // The JSON is cached before it is emitted, so subscribers that receive onNext can already
        // read the same string from AppCache; the cache write result is ignored.
        e.onNext(installedApps);
        e.onComplete();
    }


    /**
     * 获取所有已安装应用的信息(包括名字 包名 版本名  安装日期  更新日期)
     */
    public static String getInstalledAppsJson() {
        // If anything inside the outer try throws, the trace is printed and the apps collected so
        // far are still serialised. The result is therefore at worst "[]" and never null.
        List<AppInfo> beans = new ArrayList<>();
        //得到包管理器
        try {
            PackageManager pm = BaseApplication.getInstance().getPackageManager();
            //获得所有已安装的包信息
            List<ApplicationInfo> apps = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
            // Sorting by display label happens before filtering, so the JSON list is in label
            // order.
            Collections.sort(apps, new ApplicationInfo.DisplayNameComparator(pm));
            for (ApplicationInfo info : apps) {
                if (isUserApp(info)) {
                    AppInfo appInfo = new AppInfo();
                    appInfo.appName = info.loadLabel(pm).toString();
                    appInfo.packageName = info.packageName;
                    PackageInfo packageInfo;
                    try {
                        packageInfo = pm.getPackageInfo(info.packageName, 0);
                    } catch (PackageManager.NameNotFoundException ex) {
                        // A package removed between listing and lookup is skipped, so the rest of
                        // the scan still runs.
                        continue;
                    }
                    appInfo.versionName = packageInfo.versionName;
                    appInfo.firstInstallTime = formatTime(packageInfo.firstInstallTime);
                    appInfo.lastUpdateTime = formatTime(packageInfo.lastUpdateTime);
                    beans.add(appInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return JSON.toJSONString(beans);
    }

    private static boolean isUserApp(ApplicationInfo info) {
        // An app counts as a user app only when the FLAG_SYSTEM bit is clear, so updated system
        // apps, which keep that bit, are left out.
        return (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
    }

    /**
     * 时间格式转换方法
     */
    private static String formatTime(long milliseconds) {
        Date date = new Date(milliseconds);
        // A new formatter is built on each call, using the default locale and time zone. For
        // example, 0 ms in a UTC+8 zone gives "1970/01/01 08:00".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        return simpleDateFormat.format(date);
    }


    /**
     * 安装apk
     */
    public static void installApk(Context appContext, String appFilePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required because appContext may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果 SDK 版本 >=24，即：Build.VERSION.SDK_INT >= 24
            //如果 SDK 版本 >=24，即：Build.VERSION.SDK_INT >= 24，使用 FileProvider 兼容安装 apk
            File file = new File(appFilePath);
            Uri apkUri = FileProvider.getUriForFile(appContext, com.blankj.utilcode.util.AppUtils.getAppPackageName() + ".fileprovider", file);
            // Gives the installer temporary read access to the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(appFilePath)), "application/vnd.android.package-archive");
        }

        appContext.startActivity(intent);
    }
}
