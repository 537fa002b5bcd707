/*
 * A bottom sheet that lets the user pick between two app configurations, marked PRD and PRE, then
 * relaunches the app. initData reads the current configuration string from the app config service
 * that RouteManager provides, and marks the matching button as selected. Choosing PRD acts at
 * once, while choosing PRE first asks for confirmation in a second dialog. Both paths call
 * clearAppConfig, start the launch activity in a fresh task and dismiss.
 */
package com.dalvevio.msp.login.mvp.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvevio.msp.commonsdk.mvp.ui.dialog.CommonDialog;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonservice.appconfig.service.AppConfigService;
import com.dalvevio.msp.login.R;
import com.dalvevio.msp.login.R2;
import com.calvatra.arms.di.component.AppComponent;
import com.calvatra.arms.base.BaseDialogFragment;

public class SwitchEnvDialog extends BaseDialogFragment {

    @BindView(R2.id.btn_prd)
    TextView mBtnPrd;
    @BindView(R2.id.btn_pre)
    TextView mBtnPre;

    private AppConfigService configService;

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.login_dialog_env_selector;
    }

    @Override
    public void initWindow() {
        super.initWindow();
        Dialog dialog = getDialog();

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void setupComponent(AppComponent appComponent) {

    }

    @Override
    public void initData() {
        // configService is assigned only here, so the click handlers depend on initData having run
        // first.
        configService = RouteManager.getInstance().getAppConfigService();
        String config = configService.getAppConfigString();
        // Any value other than PRD, null included, selects the PRE button.
        if ("PRD".equals(config)) {
            mBtnPrd.setSelected(true);
        } else {
            mBtnPre.setSelected(true);
        }
    }

    @OnClick(R2.id.btn_prd)
    public void onBtnPrdClicked() {
        configService.hasConfigKey("PRD");
        configService.clearAppConfig();
        restartApp();
        dismiss();
    }

    @OnClick(R2.id.btn_pre)
    public void onBtnPreClicked() {
        // Unlike PRD, PRE takes effect only from the positive button of this confirmation dialog.
        new CommonDialog.Builder(mContext)
                .setMessage(getString(R.string.login_switch_env))
                .setPositiveButton(getString(R.string.login_confirm_switch), (dialog, which)->onSwitchConfirmed(dialog,which)).create().show();
    }

    private void onSwitchConfirmed(DialogInterface dialog, int which) {
        configService.hasConfigKey("PRE");
        configService.clearAppConfig();
        restartApp();
        // Both the confirmation dialog and this one close after the restart intent is started.
        dialog.dismiss();
        dismiss();
    }

    private void restartApp() {
        try {
            timber.log.Timber.tag(TAG).d("重新初始化启动界面");
            // getLaunchIntentForPackage returns null when the package has no launcher activity;
            // setFlags then throws, and the catch block only dismisses.
            Intent intent = mContext.getPackageManager()
                    .getLaunchIntentForPackage(mContext.getPackageName());
            // CLEAR_TASK together with NEW_TASK finishes every activity in the task and starts the
            // launch activity as its new root, so screens built under the old configuration are
            // gone.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            dismiss();
            e.printStackTrace();
        }
    }

    @OnClick(R2.id.tv_cancel)
    public void onViewClicked() {
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        //设置宽度满屏显示
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.WeChat_Bottom_Dialog_Anim);//添加动画
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        // Here -1 is MATCH_PARENT and -2 is WRAP_CONTENT, which gives full screen width and a
        // height that fits the content, anchored at the bottom by the gravity above.
        wlp.width = -1;
        wlp.height = -2;

        window.setAttributes(wlp);
    }
}
