/*
 * Requests the app's update configuration from the server and decides whether to show a forced
 * update dialog, an optional one, or none. checkUpdate sends the request through the app
 * component's Retrofit service and hands the result to an UpdateListener. showUpdateDialog takes
 * an update model on its own. It first clears the web view cache when the H5 version changed, then
 * compares integer-encoded version numbers against the model's minimum and latest values.
 */
package com.dalvevio.msp.commonsdk.core;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.dalvevio.msp.commonsdk.helper.AppCache;
import com.dalvevio.msp.commonsdk.helper.RxHttpHelper;
import com.dalvevio.msp.commonsdk.helper.TextHelper;
import com.dalvevio.msp.commonsdk.http.ApiService;
import com.dalvevio.msp.commonsdk.model.ServerException;
import com.dalvevio.msp.commonsdk.model.UpdateAppDTO;
import com.dalvevio.msp.commonsdk.mvp.model.AppUpdateConfig;
import com.dalvevio.msp.commonsdk.mvp.model.AppUpdateModel;
import com.dalvevio.msp.commonsdk.mvp.ui.dialog.UpdateDialog;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonservice.appconfig.service.AppConfigService;
import com.calvatra.arms.base.BaseApplication;
import com.calvatra.arms.di.component.AppComponent;
import com.calvatra.arms.mvp.BaseView;
import com.calvatra.arms.utils.ServiceProviderFactory;
import com.tencent.smtt.sdk.QbSdk;

import logging.core.Logger;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public class AppUpdateChecker {

    /**
     * The activity is cast to BaseView for the HTTP transformer, so it must implement that
     * interface. isDialog is passed through to the transformer. The first request argument comes
     * from getGetVersion of the app config, and the body names the platform as android.
     */
    public static void checkUpdate(FragmentActivity activity, final UpdateListener listener, boolean isDialog) {
        final AppConfigService appConfigService = RouteManager.getInstance().getAppConfigService();
        AppComponent component = ServiceProviderFactory.obtainAppComponent(activity);
        component.repositoryManager().obtainRetrofitService(ApiService.class)
                .checkAppUpdate(appConfigService.getAppConfig().getGetVersion(), new UpdateAppDTO("android"))
                .compose(RxHttpHelper.httpTransformer((BaseView) activity, isDialog))
                .subscribe(new ErrorHandleSubscriber<Object>(component.rxErrorHandler()) {
                    @Override
                    public void onNext(Object o) {
                        // Each emitted item is cast to AppUpdateConfig, so any other type would
                        // throw ClassCastException here.
                        AppUpdateConfig updateConfig = (AppUpdateConfig) o;
                        handleConfig(updateConfig);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The parent handler runs first, so the shared rxErrorHandler sees the
                        // error before the listener does.
                        super.onError(t);
                        if (listener != null) {
                            listener.onError2(t);
                        }
                    }

                    void handleConfig(AppUpdateConfig updateConfig) {
                        if (listener != null) {
                            // Null content means there is no update. The listener then gets
                            // onError2 with a ServerException of state "-1" and an up-to-date
                            // message instead of onUpdate. Nothing is reported when listener is
                            // null.
                            if (updateConfig.getContent() != null) {
                                listener.onUpdate(updateConfig.getContent());
                            } else {
                                listener.onError2(new ServerException("-1", "已经是最新版本！"));
                            }
                        }
                    }
                });
    }

    /**
     * Returns the dialog that was shown, or null when the app is already current.
     */
    public static UpdateDialog showUpdateDialog(FragmentActivity activity,
                                                AppUpdateModel updateModel, boolean isDialog,
                                                UpdateDialog.UpdateCancelListener updateCancelListener) {

        String versionHCache = AppCache.getH5Version();
        Logger.print("当前H5版本号：" + versionHCache);
        Logger.print("最新H5版本号：" + updateModel.gethVersionNum());
        // The cache is cleared only when the stored H5 version differs from the server's, and the
        // new version is saved right after. So the clear runs once per change. The cached value is
        // dereferenced here, so it has to be non-null.
        if (!versionHCache.equals(updateModel.gethVersionNum())) {
            QbSdk.clearAllWebViewCache(BaseApplication.getContext(), true);
            AppCache.saveH5Version(updateModel.gethVersionNum());
            Logger.print("H5缓存已清除");
        }

        // Each part after a dot takes two digits before parsing. Example: "1.2.3" becomes "10203"
        // and "1.10.0" "11000", and they compare as those integers.
        String currentVersion = com.blankj.utilcode.util.AppUtils.getAppVersionName().replaceAll("\\.(\\d)(?!\\d)", "0$1").replace(".", "");

        // The server's up and min values are parsed as they come, with no dot handling. They only
        // compare correctly if they already use the same two-digit encoding as the local version.
        int nowVersionCode = TextHelper.toIntOrZero(currentVersion);
        int upVersionCode = TextHelper.toIntOrZero(updateModel.getUpVersionNum());
        int minVersionCode = TextHelper.toIntOrZero(updateModel.getMinVersionNum());
        // Below the minimum, the update is forced. For example, app 1.2.3 gives 10203, and with a
        // minimum of 10300 the dialog is marked forced.
        if (nowVersionCode < minVersionCode) {
            UpdateDialog addressSelectMenu = new UpdateDialog();
            updateModel.setForceUpdate(true);
            addressSelectMenu.setData(updateModel);
            addressSelectMenu.setOnUpdateListener(updateCancelListener);
            addressSelectMenu.show(activity.getSupportFragmentManager(), addressSelectMenu.getTag());
            return addressSelectMenu;
        }
        // This check is only reached at or above the minimum. Being below the latest version gives
        // an optional dialog with forceUpdate false. Both dialogs use getTag() as their fragment
        // tag and carry the given cancel listener.
        if (nowVersionCode < upVersionCode) {
            UpdateDialog addressSelectMenu = new UpdateDialog();
            updateModel.setForceUpdate(false);
            addressSelectMenu.setData(updateModel);
            addressSelectMenu.setOnUpdateListener(updateCancelListener);
            addressSelectMenu.show(activity.getSupportFragmentManager(), addressSelectMenu.getTag());
            return addressSelectMenu;
        }

        // In the up-to-date case a toast appears only when isDialog is true, so silent checks stay
        // quiet.
        if (isDialog) {
            ToastUtils.showShort("已经是最新版本！");
        }
        return null;
    }

    /**
     * Callback for checkUpdate. onError2 receives both request failures and the "already latest"
     * ServerException.
     */
    public interface UpdateListener {
        void onUpdate(AppUpdateModel appUpdateModel);

        void onError2(Throwable t);
    }
}
