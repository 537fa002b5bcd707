/*
 * A test screen with two text views used as buttons, where tapping either shows a short toast
 * naming that button. It supplies its layout id and leaves data setup and component injection
 * empty.
 */
package com.dalvevio.msp.main.mvp.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.dalvevio.msp.commonsdk.base.EbizBaseActivity;
import com.dalvevio.msp.main.R;
import com.dalvevio.msp.main.R2;
import com.calvatra.arms.di.component.AppComponent;

public class TestActivity extends EbizBaseActivity {

    @BindView(R2.id.btn_1)
    TextView mBtn1;
    @BindView(R2.id.btn_2)
    TextView mBtn2;

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.main_activity_test;
    }

    @Override
    protected void initDataSafe() {
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {

    }


    /**
     * The binding class wires this click and calls the method without passing the view.
     */
    @OnClick(R2.id.btn_1)
    public void onMBtn1Clicked() {
        ToastUtils.showShort("按钮1");
    }

    @OnClick(R2.id.btn_2)
    public void onMBtn2Clicked() {
        ToastUtils.showShort("按钮2");
    }
}
