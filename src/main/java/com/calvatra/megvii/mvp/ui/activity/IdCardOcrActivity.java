/*
 * Runs an ID card detection screen and passes the captured image to the presenter for recognition.
 * initDataSafe copies the front/back and scan flags from routeExtra and asks the presenter to
 * check its license and start. onPermissionGranted configures the detector and launches
 * IDCardDetectActivity with request code 200. onActivityResult forwards the returned image bytes
 * to mPresenter.recognize. Every failure path writes an error into result and calls showResult,
 * which posts the JSON with code 10015 and finishes. result is assigned from outside through
 * IdCardOcrFieldSetter.
 */
package com.calvatra.megvii.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.dalvevio.msp.commonsdk.base.EbizBaseActivity;
import com.dalvevio.msp.commonsdk.helper.StatusBarUtil;
import com.dalvevio.msp.commonsdk.event.EventMessage;
import com.dalvevio.msp.commonsdk.route.RouteExtraModel;
import com.calvatra.arms.di.component.AppComponent;
import com.calvatra.arms.integration.EventBus2;
import com.calvatra.megvii.R;
import com.calvatra.megvii.di.DaggerIdCardOcrComponent;
import com.calvatra.megvii.mvp.contract.IdCardOcrContract;
import com.calvatra.megvii.mvp.presenter.IdCardOcrPresenter;
import com.megvii.demo.activity.IDCardDetectActivity;
import com.megvii.demo.utils.Configuration;
import logging.core.Logger;

/**
 * 根据传入的路由数据，启动身份证正面或反面的检测页面，并识别返回的身份证图像
 */
public class IdCardOcrActivity extends EbizBaseActivity<IdCardOcrPresenter> implements IdCardOcrContract.IdCardOcrViewContract {
    private boolean idCardFront = true;//身份证时正面还是反面
    private boolean openScan = true;//是否打开拍照或者选择相册
    /**
     * Reply object written by the failure paths and by showResult; it is package-visible so
     * IdCardOcrFieldSetter can assign it.
     */
    JSONObject result;
    RouteExtraModel routeExtra;

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerIdCardOcrComponent.builder().appComponent(appComponent).view(this).build().inject(this);
    }

    @Override
    public void initView() {
        StatusBarUtil.setLightStatusBar(this, false);
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setFullScreen(this, true);
        super.initView();
        setSwipeBackEnable(false);
    }

    @Override
    public int getLayoutId(final Bundle savedInstanceState) {
        return 0;
    }

    @Override
    public RouteExtraModel getRouteExtra() {
        return routeExtra;
    }

    @Override
    public void reloadDataSafe() {

    }

    @Override
    protected void initDataSafe() {
        // Both routeExtra and the presenter are needed; if either is missing, the screen reports
        // failure at once and returns.
        if (routeExtra != null && mPresenter != null) {
            idCardFront = routeExtra.isIdCardFront();
            openScan = routeExtra.isOpenScan();
        } else {
            showResult(result, false);
            return;
        }
        mPresenter.checkLicenseAndStart();
    }

    @Override
    public void onPermissionGranted() {
        Configuration.setIsVertical(this, true);//是否是竖屏
        //身份证区域的类型，1为竖屏身份证正面，2为竖屏身份证反面
        int cardType = idCardFront ? 1 : 2;
        Configuration.setCardType(this, cardType);
        Intent intent = new Intent(this, IDCardDetectActivity.class);
        // Request code 200 is the value onActivityResult checks to pick up this result.
        startActivityForResult(intent, 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // There are three cases. OK with data passes the image bytes on. OK without data, or
        // without a presenter, reports the OCR failure string. Any other result code, such as a
        // cancel, reports the picker failure string.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            if (data != null && mPresenter != null) {
                byte[] bytes = data.getByteArrayExtra("idcardimg_bitmap");
                mPresenter.recognize(bytes, null);
            } else {
                result.put("error", getString(R.string.megvii_id_card_ocr_fail));
                showResult(result, false);
            }
        } else {
            result.put("error", getString(R.string.image_picker_choose_fail));
            showResult(result, false);
        }
    }

    @Override
    public void showResult(JSONObject result, boolean state) {
        // state is stored as an integer: 1 for success and 0 for failure.
        if (state) {
            result.put("state", 1);
        } else {
            result.put("state", 0);
        }
        Logger.tag(TAG).i("Ocr识别结果=%s", result.toJSONString());
        EventBus2.getDefault().post(new EventMessage(10015, result));
        finish();
    }
}
