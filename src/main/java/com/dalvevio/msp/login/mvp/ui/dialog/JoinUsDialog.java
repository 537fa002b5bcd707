/*
 * Shows a dialog that cannot be cancelled and offers two ways to register, self-help or visitor,
 * plus a close button. The constructor keeps an app parameter object, a login account and a
 * visitor name and password, and also writes them into the fragment arguments, with the parameter
 * object turned into a JSON string. initData reads them back from the arguments, and onClick
 * routes with whatever the fields hold at that point. Each button dismisses the dialog first; the
 * two register buttons then hand the values to RouteManager to navigate.
 */
package com.dalvevio.msp.login.mvp.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.alibaba.fastjson.JSON;

import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonsdk.route.RouteUtil;
import com.dalvevio.msp.commonservice.appparameter.bean.AppParameter;
import com.dalvevio.msp.login.R;
import com.dalvevio.msp.login.R2;
import com.calvatra.arms.di.component.AppComponent;
import com.calvatra.arms.base.BaseDialogFragment;

public class JoinUsDialog extends BaseDialogFragment {

    private AppParameter appParameter;

    private String loginAccount;
    public String visitorName;
    public String visitorPassword;

    /**
     * The fragment manager needs this constructor to recreate the dialog. Called directly, it sets
     * no arguments, so requireArguments in initData will throw.
     */
    public JoinUsDialog() {
    }

    /**
     * Values are kept in these fields and passed on unchanged to the routes below. They also go
     * into the arguments, so a dialog that the fragment manager makes anew (the device turns, the
     * process is restored) gets them back in initData.
     */
    public JoinUsDialog(AppParameter appParameter, String loginAccount, String visitorName, String visitorPassword) {
        this.appParameter = appParameter;
        this.loginAccount = loginAccount;
        this.visitorName = visitorName;
        this.visitorPassword = visitorPassword;
        Bundle arguments = new Bundle();
        arguments.putString("appParameter", JSON.toJSONString(appParameter));
        arguments.putString("loginAccount", loginAccount);
        arguments.putString("visitorName", visitorName);
        arguments.putString("visitorPassword", visitorPassword);
        setArguments(arguments);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.login_dialog_join_us;
    }

    @Override
    public void initData() {
        Bundle arguments = requireArguments();
        // The field becomes a new object parsed from the JSON string that the constructor wrote,
        // not the instance that was passed in.
        appParameter = JSON.parseObject(arguments.getString("appParameter"), AppParameter.class);
        loginAccount = arguments.getString("loginAccount");
        visitorName = arguments.getString("visitorName");
        visitorPassword = arguments.getString("visitorPassword");
    }

    @Override
    public void initWindow() {
        super.initWindow();
        Dialog dialog = getDialog();

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // With both flags off, neither back presses nor touches outside the window close the
        // dialog; only the handled views do.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    @OnClick({R2.id.btn_self_help, R2.id.btn_visitor_register, R2.id.iv_close})
    public void onClick(View view) {
        if (view.getId() == R.id.btn_self_help) {
            //自助注册
            dismiss();
            // The route comes from parsing the share-login value of the restored app parameter.
            RouteManager.getInstance().navigation(getContext(), RouteUtil.parseRoute(appParameter.getShareInfoLogin()));
        } else if (view.getId() == R.id.btn_visitor_register) {
            //访客注册
            dismiss();
            // The account and visitor values passed here are the ones restored from the arguments
            // in initData.
            RouteManager.getInstance().navigationVisitorRegister(loginAccount,visitorName,visitorPassword,"");
        } else if (view.getId() == R.id.iv_close) {
            dismiss();
        }
    }

    @Override
    public void setupComponent(AppComponent appComponent) {

    }
}
