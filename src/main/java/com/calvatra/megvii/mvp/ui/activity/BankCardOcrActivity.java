/*
 * Lets the user photograph or pick a bank card image and hands it to the presenter. initDataSafe
 * asks the presenter for permissions. onPermissionGranted then reads routeExtra and opens either
 * the camera or the gallery through PictureLauncher, and the picked images go to
 * mPresenter.onImagePicked. Every outcome ends in showResult, which stamps a state flag on the
 * shared result object, posts it on EventBus2 and finishes the activity. result is not created
 * here: it is assigned from outside through BankCardOcrFieldSetter and must be set before a
 * failure path writes into it.
 */
package com.calvatra.megvii.mvp.ui.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.dalvevio.msp.commonsdk.base.EbizBaseActivity;
import com.dalvevio.msp.commonsdk.helper.StatusBarUtil;
import com.dalvevio.msp.commonsdk.event.EventMessage;
import com.dalvevio.msp.commonsdk.route.RouteExtraModel;
import com.calvatra.arms.di.component.AppComponent;
import com.calvatra.arms.integration.EventBus2;
import com.calvatra.imagepicker.callback.PickerCallback;
import com.calvatra.imagepicker.model.ImageItem;
import com.calvatra.imagepicker.picker.PictureLauncher;
import com.calvatra.megvii.di.DaggerBankCardOcrComponent;
import com.calvatra.megvii.mvp.contract.BankCardOcrContract;
import com.calvatra.megvii.mvp.presenter.BankCardOcrPresenter;
import logging.core.Logger;

import java.util.List;

/**
 * 根据传入的路由数据，决定启动拍摄还是从相册选择照片，并通过图片选择器获取照片
 */
public class BankCardOcrActivity extends EbizBaseActivity<BankCardOcrPresenter> implements BankCardOcrContract.BankCardOcrViewContract {
    /**
     * Reply object that showResult and the cancel path write into; it is package-visible so
     * BankCardOcrFieldSetter can assign it.
     */
    JSONObject result;
    /**
     * Assigned by the autowiring class from the "extra" intent string; it stays null if no
     * serialization service was found.
     */
    RouteExtraModel routeExtra;

    private boolean openScan = true;//是否打开拍照或者选择相册

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerBankCardOcrComponent.builder().appComponent(appComponent).view(this).build().inject(this);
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
        // Only permissions are requested here. Picking starts in onPermissionGranted.
        if (mPresenter != null) {
            mPresenter.requestPermissions();
        }
    }

    @Override
    public void onPermissionGranted() {
        if (routeExtra != null) {
            // true opens the camera, false opens the gallery.
            openScan = routeExtra.isOpenScan();
            //打开拍照或者调取系统相册

            PickerCallback pickerCallback = new PickerCallback() {
                @Override
                public void onResult(List<ImageItem> imageItems) {
                    if (mPresenter != null){
                        mPresenter.onImagePicked(imageItems);
                    }
                }

                @Override
                public void onCancel() {
                    // Cancelling reports a failure with state 0 and closes the screen.
                    result.put("error", "您已取消");
                    showResult(result, false);
                }
            };
            if (openScan) {

               PictureLauncher.INSTANCE.openCamera(BankCardOcrActivity.this,pickerCallback);
            } else {

                PictureLauncher.INSTANCE.openGallery(BankCardOcrActivity.this,false,pickerCallback);
            }
        } else {
            showResult(result, false);
        }
    }

    @Override
    public void showResult(JSONObject result, boolean state) {
        // state 1 means success and 0 failure; the result is then posted with event code 10016,
        // and the activity finishes in every case.
        if (state) {
            result.put("state", 1);
        } else {
            result.put("state", 0);
        }
        Logger.tag(TAG).i("Ocr识别结果=%s", result.toJSONString());
        EventBus2.getDefault().post(new EventMessage(10016, result));
        finish();
    }
}
