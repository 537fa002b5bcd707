/*
 * App update dialog. setData supplies an AppUpdateModel, and loadData fills the version name and
 * release notes from it and hides the cancel button for forced updates. Back presses and outside
 * taps cannot close the window. Tapping update starts an AppUpdater download of the model's APK
 * address, and its callback switches from the info panel to the download panel and shows progress.
 * On success it offers install, on failure it offers retry, and each callback checks
 * mClDownloadContainer before touching views because unbinding nulls every view field.
 */
package com.dalvevio.msp.commonsdk.mvp.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.dalvevio.msp.commonsdk.R;
import com.dalvevio.msp.commonsdk.base.EbizBaseDialogFragment;
import com.dalvevio.msp.commonsdk.helper.AppHelper;
import com.dalvevio.msp.commonsdk.mvp.model.AppUpdateModel;
import com.calvatra.arms.di.component.AppComponent;
import com.king.app.updater.AppUpdater;
import com.king.app.updater.UpdateConfig;
import com.king.app.updater.callback.UpdateCallback;
import com.king.app.updater.http.OkHttpManager;

import java.io.File;

import logging.core.Logger;

/**
 * @description: app更新
 */

public class UpdateDialog extends EbizBaseDialogFragment {

    @BindView(3301)
    ConstraintLayout mClDownloadContainer;
    @BindView(3303)
    ConstraintLayout mClUpdateContainer;
    @BindView(4035)
    TextView mTvProgress;
    @BindView(4006)
    TextView mTvDownloadVersionName;
    @BindView(3739)
    ProgressBar mPbUpdate;
    @BindView(4013)
    TextView mTvImmediatelyUpdate;
    @BindView(4037)
    TextView mTvRetry;
    @BindView(4004)
    TextView mTvDownloadDesc;
    @BindView(4014)
    TextView mTvInstall;
    @BindView(4055)
    TextView mTvUpdateNotice;
    @BindView(4054)
    TextView mTvUpdateInfo;
    @BindView(4000)
    TextView mTvCancelUpdate;
    @BindView(4057)
    TextView mTvVersionName;
    /**
     * Must be set through setData before the view loads; loadData skips everything when it is
     * null.
     */
    private AppUpdateModel appUpdateModel;
    /**
     * Kept so the retry button can restart the same download with the same config and callback.
     */
    private AppUpdater appUpdater;
    /**
     * Optional; it is called before dismiss when the user declines the update.
     */
    private UpdateCancelListener cancelListener;

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.dialog_update;
    }

    @Override
    protected void initDataSafe() {
        loadData();
    }

    @Override
    public void loadData() {
        // 外部需要设置Models
        if (appUpdateModel != null) {
            // Both panels show the same formatted version name, so it stays visible after
            // switching to the download panel.
            mTvVersionName.setText(getString(R.string.update_version_name, appUpdateModel.getVname()));
            mTvDownloadVersionName.setText(getString(R.string.update_version_name, appUpdateModel.getVname()));
            if (!TextUtils.isEmpty(appUpdateModel.getMsg())) {
                // Literal backslash-n pairs in the message become real line breaks, so a message
                // "fix A\nfix B" with a written backslash shows as two lines.
                mTvUpdateInfo.setText(appUpdateModel.getMsg().replace("\\n", "\n"));//替换一下换行符
            }
            // A forced update removes the cancel button entirely, and with Back and outside taps
            // blocked the user then has no button that closes the dialog.
            if (appUpdateModel.isForceUpdate()) {
                mTvCancelUpdate.setVisibility(View.GONE);
            } else {
                mTvCancelUpdate.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void initListener() {
        //让dialog在点击返回键不退出
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes only the Back key, so every other key keeps its normal
                // handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void initView() {
        super.initView();

        Dialog dialog = getDialog();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Together with no cancel on outside touch, this keeps the dialog on screen until a button
        // calls dismiss.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void setData(Object data) {
        if (data instanceof AppUpdateModel) {
            appUpdateModel = (AppUpdateModel) data;
        }
    }

    @OnClick(R.id.tv_cancel_update)
    public void onMTvCancelUpdateClicked() {
        //关闭
        if (null != cancelListener) {
            // The listener runs before dismiss, while the dialog is still attached.
            cancelListener.onCancelUpdate();
        }
        dismiss();
    }

    @OnClick(R.id.tv_immediately_update)
    public void onMTvImmediatelyUpdateClicked() {
        // Each tap builds a new config and a new AppUpdater and stores it in appUpdater in the
        // same expression that starts it, so a later retry restarts this instance.
        UpdateConfig config = new UpdateConfig();
        // The download URL comes straight from the model's APK address, so the model must have
        // been set by setData before this tap.
        config.setUrl(appUpdateModel.getApkAddress());
        (appUpdater = new AppUpdater(getContext(), config)
                .setHttpManager(OkHttpManager.getInstance())
                .setUpdateCallback(new UpdateCallback() {//添加下载监听回调
                    @Override
                    public void onStart(String url) {
                        Logger.d("APK\u5f00\u59cb\u4e0b\u8f7d\uff1aurl=" + url);
                        // Switches from the info panel to the download panel with a waiting
                        // message, and hides the retry and install buttons left from an earlier
                        // attempt.
                        if (null != mClDownloadContainer) {
                            mClUpdateContainer.setVisibility(View.GONE);
                            mClDownloadContainer.setVisibility(View.VISIBLE);
                            mTvProgress.setText("\u7b49\u5f85\u4e0b\u8f7d\u4e2d...");
                            mTvDownloadDesc.setVisibility(View.VISIBLE);
                            mTvRetry.setVisibility(View.GONE);
                            mTvInstall.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onDownloading(boolean isDownloading) {

                    }

                    @Override
                    public void onProgress(long progress, long total, boolean isChange) {
                        // Only changed values update the UI. The percent is the float ratio scaled
                        // to 100 and truncated, so 512 of 2048 bytes gives 0.25 × 100 = 25.
                        if (isChange) {
                            int p = (int) (progress * 1.0f / total * 100);
                            Logger.d("APK\u4e0b\u8f7d\u8fdb\u5ea6\uff1a" + p + "%");
                            updateProgress(p);
                        }
                    }

                    @Override
                    public void onFinish(File file) {
                        Logger.d("\u4e0b\u8f7d\u5b8c\u6210\uff1aurl=" + file.getAbsolutePath());
                        // Truncation can leave the last tick at 99, for example 2047 of 2048, so
                        // the bar is set to 100 here.
                        updateProgress(100);
                        if (null != mClDownloadContainer) {
                            mTvDownloadDesc.setVisibility(View.GONE);
                            mTvRetry.setVisibility(View.GONE);
                            mTvInstall.setVisibility(View.VISIBLE);
                            // The install click captures the downloaded file and passes its
                            // absolute path to installApk.
                            mTvInstall.setOnClickListener(new View.OnClickListener() {//安装
                                @Override
                                public void onClick(View v) {
                                    installApk(file.getAbsolutePath());
                                }
                            });
                        }
                        ToastUtils.showShort("\u4e0b\u8f7d\u5b8c\u6210");
                    }

                    @Override
                    public void onError(Exception e) {
                        Logger.d("\u4e0b\u8f7d\u5931\u8d25\uff1a" + e.getMessage());
                        if (null != mClDownloadContainer) {
                            // On failure the description and install button hide and retry
                            // appears. Retry calls start on the same appUpdater, which fires
                            // onStart again and resets the panel.
                            mTvProgress.setText("\u4e0b\u8f7d\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u4e0b\u8f7d\uff01");
                            mTvDownloadDesc.setVisibility(View.GONE);
                            mTvInstall.setVisibility(View.GONE);
                            mTvRetry.setVisibility(View.VISIBLE);
                            mTvRetry.setOnClickListener(new View.OnClickListener() {//重新下载
                                @Override
                                public void onClick(View v) {
                                    appUpdater.start();
                                }
                            });
                        }
                        ToastUtils.showShort("\u4e0b\u8f7d\u5931\u8d25\uff1a" + e.getMessage());
                    }

                    @Override
                    public void onCancel() {
                        Logger.d("\u5df2\u53d6\u6d88\u4e0b\u8f7d");
                        ToastUtils.showShort("\u5df2\u53d6\u6d88\u4e0b\u8f7d");
                    }
                })).start();
    }

    private void updateProgress(int progress) {
        Logger.tag(TAG).log("\u4e0b\u8f7d\u8fdb\u5ea6=%s", progress);
        // The download goes on after the dialog's view is gone.
        if (null != mClDownloadContainer) {
            mPbUpdate.setProgress(progress);
            // The text uses the download_progress format string with the whole-number percent.
            mTvProgress.setText(getString(R.string.download_progress, progress));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * description:安装apk
     */
    public void installApk(String url) {
        // An empty or null path shows a toast and stops before reaching AppHelper.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showShort("\u5b89\u88c5\u5931\u8d25\uff0c\u5730\u5740\u4e3a\u7a7a");
            return;
        }
        // Hands the file path to AppHelper.installApk with this fragment's context.
        AppHelper.installApk(getContext(), url);
    }

    /**
     * Registers the listener told about a declined update; download events do not reach it.
     */
    public void setOnUpdateListener(UpdateCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {

    }

    @Override
    public void reloadData() {

    }

    public interface UpdateCancelListener {
        void onCancelUpdate();
    }

}
