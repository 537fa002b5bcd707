/*
 * Hosts a QR scanner. initView embeds a CaptureFragment configured with the camera layout and
 * hands it scanCallback. On a non-empty result, the text is posted as event 10012 when the
 * injected extraModel asks for a callback; otherwise it is opened as an H5 page if it starts with
 * "http", and any other text is dropped. Every outcome, including a failed scan that shows a
 * toast, finishes the activity.
 */
package com.dalvevio.msp.home.mvp.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.dalvevio.msp.commonsdk.base.EbizBaseActivity;
import com.dalvevio.msp.commonsdk.event.EventMessage;
import com.dalvevio.msp.commonsdk.helper.StatusBarUtil;
import com.dalvevio.msp.commonsdk.route.RouteExtraModel;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.home.R;
import com.calvatra.arms.di.component.AppComponent;
import com.calvatra.arms.integration.EventBus2;
import com.calvatra.zxing.activity.CaptureFragment;
import com.calvatra.zxing.activity.ScanUtils;

public class QrCodeScanActivity extends EbizBaseActivity {

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.home_activity_qr_code_scan;
    }

    @Override
    public void initView() {
        StatusBarUtil.setImmersive(this, true);
        super.initView();
        CaptureFragment captureFragment = new CaptureFragment();
        ScanUtils.initConfig(captureFragment,R.layout.home_qr_code_camera);
        captureFragment.setScanCallback(scanCallback);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();
    }

    @Override
    protected void initDataSafe() {

    }

    @Override
    public void reloadDataSafe() {
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {

    }

    /**
     * Set by the ARouter injector from the "extra" intent string; while it is null, results are
     * never posted back as events.
     */
    RouteExtraModel extraModel;

    ScanUtils.ScanCallback scanCallback = new ScanUtils.ScanCallback() {

        @Override
        public void onScanSuccess(Bitmap bitmap, String result) {
            if (!TextUtils.isEmpty(result)) {//处理返回结果
                if (extraModel != null && extraModel.isCallBack()) {
                    EventBus2.getInstance().post(new EventMessage(10012,result));//回传结果
                }else if(result.startsWith("http")){//网页跳转
                    RouteManager.getInstance().navigationH5(QrCodeScanActivity.this,result);
                }
            }
            // Runs whatever the result was, so even an empty or non-http result closes the
            // scanner.
            finish();
        }

        @Override
        public void onScanFailed() {
            ToastUtils.showShort("扫描失败");
            finish();
        }

    };

}
