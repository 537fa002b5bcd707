/*
 * Configures Bugly crash reporting. A user strategy gets a callback that attaches X5 WebView crash
 * details to each report, uploads are limited to the main process, and Bugly starts in release
 * mode. A user id tags reports when one is given. readProcessName reads the current process name
 * from /proc for the process check.
 */
package com.calvatra.tencentkit.crash;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.WebView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @Description: 腾讯Bugly与腾讯X5内核封装
 */
public class CrashInit {
    public static void initCrash(final Context context,String buglyAppId,String userId) {
        // 高级设置
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Bugly calls this when it starts handling a crash, and the returned map is added to the
        // report as key/value extras.
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {

            @Override
            public Map<String, String> onCrashHandleStart(int crashType, String errorType,
                                                          String errorMessage, String errorStack) {
                LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
                String x5CrashInfo = WebView.getCrashExtraMessage(context);
                map.put("x5crashInfo", x5CrashInfo);
                return map;
            }

            @Override
            public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage,
                                                           String errorStack) {
                try {
                    return "Extra data.".getBytes("UTF-8");
                } catch (Exception e) {
                    return null;
                }
            }
        });
        String packageName = context.getPackageName();
        // Only the process named after the package uploads, so a secondary process such as
        // 'com.example:push' does not; a name that cannot be read (null) leaves uploading on.
        String processName = readProcessName(Process.myPid());
        // 设置BuglyCrash上报进程
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        // 初始化Bugly，第三个参数为调试模式开关，此处为发布(false)模式
        CrashReport.initCrashReport(context, buglyAppId, false, strategy);
        // 设置用户标识，调用过setuserId接口后，每次crash上报将通过此标识进行聚合
        if (!TextUtils.isEmpty(userId)) {
            CrashReport.setUserId(userId);
        }
    }

    /**
     * Returns the first line of /proc/<pid>/cmdline, or null when it cannot be read, since every
     * Throwable is caught and only printed.
     */
    private static String readProcessName(int pid) {
        BufferedReader reader = null;
        String line = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            line = reader.readLine();
            // The name is followed by a NUL terminator, which trim strips because NUL is below
            // U+0020.
            if (!TextUtils.isEmpty(line))
                line = line.trim(); // remove trailing characters

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
            }
        }
        return line;
    }
}
