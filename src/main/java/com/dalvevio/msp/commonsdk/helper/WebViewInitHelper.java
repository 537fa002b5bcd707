/*
 * Sets up the X5 WebView from QbSdk with its loader settings and download policy. It also gives
 * each non-main process its own WebView data directory.
 */
package com.dalvevio.msp.commonsdk.helper;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.calvatra.arms.base.BaseApplication;
import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;

import logging.core.Logger;

public class WebViewInitHelper {

	public static void initX5WebView() {
		Logger.log("-----------------initX5WebView-------------------");
		HashMap map = new HashMap();
		map.put("use_speedy_classloader", true);
		map.put("use_dexloader_service", true);
		QbSdk.initTbsSettings(map);

		QbSdk.setDownloadWithoutWifi(true);

		// Initialization finishes asynchronously, and both callbacks only log.
		QbSdk.initX5Environment(BaseApplication.getContext(), new QbSdk.PreInitCallback() {

			//x5内核初始化完成后回调此方法
			@Override
			public void onCoreInitFinished() {
				Logger.log("QbSdk ------>onCoreInitFinished");
			}

			//预加载x5内核是否成功
			@Override
			public void onViewInitFinished(boolean isX5) {
				Logger.log("QbSdk ------>onViewInitFinished" + isX5);
			}
		});
		QbSdk.setDownloadWithoutWifi(true);
	}

	public static void setWebViewDataDirectorySuffix(Context context) {
		// android 9.0上需要设置不同进程的WebView的data目录后缀
		if (Build.VERSION.SDK_INT < 28) {
			return;
		}

		try {
			String processName = BaseApplication.getProcessName();
			if (!TextUtils.equals(context.getPackageName(), processName)) {//判断不等于默认进程名称
				WebView.setDataDirectorySuffix(TextUtils.isEmpty(processName) ? context.getPackageName() : processName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
