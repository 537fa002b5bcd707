/*
 * Runs a liveness check, optionally comparing it against a supplied photo, and reports the
 * outcome. initDataSafe reads the name, the number and an optional base64 photo from routeExtra,
 * picks the credentials and image type, copies the model asset to storage and asks the presenter
 * for permissions. onPermissionGranted signs a request and asks the presenter for a biz token.
 * onBizTokenReceived starts MegLiveManager detection, and a successful detection leads to
 * verifyLiveness, which re-signs and hands everything to the presenter. showResult posts the JSON
 * under code 10017 and finishes. result itself is assigned from outside through
 * LivenessPrepareFieldSetter.
 */
package com.calvatra.megvii.mvp.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dalvevio.msp.commonsdk.base.EbizBaseActivity;
import com.dalvevio.msp.commonsdk.event.EventMessage;
import com.dalvevio.msp.commonsdk.route.RouteExtraModel;
import com.calvatra.arms.di.component.AppComponent;
import com.calvatra.arms.base.BaseApplication;
import com.calvatra.arms.integration.EventBus2;
import com.calvatra.megvii.di.DaggerLivenessPrepareComponent;
import com.calvatra.megvii.mvp.contract.LivenessPrepareContract;
import com.calvatra.megvii.mvp.presenter.LivenessPreparePresenter;
import com.megvii.lv5.sdk.bean.MegliveLocalFileInfo;
import com.megvii.lv5.sdk.manager.MegLiveDetectConfig;
import com.megvii.lv5.sdk.manager.MegLiveDetectListener;
import com.megvii.lv5.sdk.manager.MegLiveManager;
import com.megvii.meglive_still.demo.GenerateSign;
import logging.core.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class LivenessPrepareActivity extends EbizBaseActivity<LivenessPreparePresenter> implements LivenessPrepareContract.LivenessPrepareViewContract {

    private int imageType = 1;// 0           照片 / 1      视频
    private String base64Image;
    private String userName;
    private String userNumber;
    private String apiKey;
    private String apiSecret;
    JSONObject result;
    RouteExtraModel routeExtra;
    /**
     * Latest signature from generateSign; each call overwrites it, and the presenter call that
     * follows reads it.
     */
    private String sign;
    /**
     * Absolute path of the copied model file, or null if copying failed.
     */
    private String modelPath = "";

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerLivenessPrepareComponent.builder().appComponent(appComponent).view(this).build().inject(this);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return 0;
    }

    @Override
    public void initView() {
        // Background colour 0 is fully transparent.
        getWindow().getDecorView().setBackgroundColor(0);
        super.initView();
    }

    @Override
    protected void initDataSafe() {
        if (routeExtra != null) {
            userName = routeExtra.getName();
            userNumber = routeExtra.getNumber();
            base64Image = routeExtra.getBase64();
        }
        if (!TextUtils.isEmpty(base64Image)) {
            imageType = 0;//0           照片 / 1      视频
        }
        // The same photo check drives both imageType and which key and secret pair is used, so the
        // two always agree.
        if (TextUtils.isEmpty(base64Image)) {
            apiKey = "YOUR_LIVENESS_API_KEY";
            apiSecret = "YOUR_LIVENESS_API_SECRET";
        } else {
            apiKey = "YOUR_PHOTO_API_KEY";
            apiSecret = "YOUR_PHOTO_API_SECRET";
        }
        //初始化模型资源文件
        modelPath = copyAssetToFile("faceidmodel.bin", "model");

        if (mPresenter != null) {
            mPresenter.requestPermissions();
        }
    }

    @Override
    public void onPermissionGranted() {
        // Without a presenter no token can be requested, so failure is reported directly.
        if (mPresenter != null) {
            //生成签名

            generateSign();
            //获取bizToken，拿到后启动活体识别
            mPresenter.getBizToken(sign);
        } else {
            showResult(result, false);
        }
    }

    private void generateSign() {
        // Timestamps are in whole seconds, and the expiry lies about 360 seconds ahead; for
        // example, 5,000 ms gives now 5 and expiry 365.
        long now = System.currentTimeMillis() / 1000;
        long expiredTime = (System.currentTimeMillis() + 360000) / 1000;
        String appKey = apiKey;
        String secret = apiSecret;
        sign = GenerateSign.appSign(appKey, secret, now, expiredTime);
        // The character class strips all whitespace and any '*' from the signature.
        sign = sign.replaceAll("[\\s*\t\n\r]", "");
    }

    private void startMegLive(String bizToken, String modelPath) {
        MegLiveDetectConfig megLiveManagerConfig = new MegLiveDetectConfig();
        megLiveManagerConfig.setBizToken(bizToken);

        megLiveManagerConfig.setHost("https://api.megvii.com");
        megLiveManagerConfig.setModelPath(modelPath);
        MegLiveManager.getInstance().startDetect(LivenessPrepareActivity.this, megLiveManagerConfig, new MegLiveDetectListener() {


            @Override
            public void onPreDetectFinish(int errorCode, final String errorMessage) {
                Log.e("faceidv5", "onPreDetectFinish : errorCode=" + errorCode + ",errorMessage=" + errorMessage);
                // Any code other than 1000 stops here: loading is hidden and the message is shown
                // through the presenter's error dialog on the UI thread.
                if (errorCode != 1000) {
                    hideLoading();
                    runOnUiThread(() -> showError(errorMessage));
                }
            }


            private void showError(String errorMessage) {
                if (mPresenter != null) mPresenter.showErrorDialog("人脸识别准备失败：" + errorMessage);
            }

            @Override
            public void onDetectFinish(int errorCode, String errorMessage, String bizToken) {
                Log.e("faceidv5", "onDetectFinish : errorCode=" + errorCode + ",errorMessage=" + errorMessage);
                // Code 1000 continues to server verification with the token returned by detection;
                // any other code reports the SDK message as the failure.
                if (errorCode == 1000) {
                    verifyLiveness(bizToken);
                } else {
                    hideLoading();
                    result.put("error", errorMessage);
                    showResult(result, false);
                }

            }

            @Override
            public void onLivenessFileCallback(String livenessFilePath) {
                Log.e("faceidv5", "onLivenessFileCallback : livenessFilePath=" + livenessFilePath);

            }

            @Override
            public void onLivenessLocalFileCallBack(MegliveLocalFileInfo info) {
            }
        });
    }

    private void verifyLiveness(String livenessData) {
        // A fresh signature is built so that its validity window starts now, not when the token
        // was requested.
        generateSign();
        byte[] decode = null;
        // If decoding throws, decode stays null and verification still runs without photo bytes;
        // imageType tells the presenter which mode applies.
        try {
            decode = Base64.decode(base64Image, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mPresenter != null)
            mPresenter.verifyLiveness(sign, livenessData, imageType, userName, userNumber, decode);
    }

    @Override
    public void onBizTokenReceived(String bizToken) {
        startMegLive(bizToken, modelPath);
    }

    @Override
    public void showResult(final JSONObject result, boolean success) {
        // Unlike the OCR screens, state is stored here as the string "1" or "0".
        if (success) {
            result.put("state", "1");
        } else {
            result.put("state", "0");
            // The toast is posted to the UI thread, so showing it works whichever thread calls
            // showResult.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BaseApplication.getContext(), result.getString("error"), Toast.LENGTH_LONG).show();
                }
            });
        }
        Logger.tag(TAG).i("人脸识别结果=%s", result.toString());
        EventBus2.getDefault().post(new EventMessage(10017, result));
        finish();
    }


    /**
     * Copies an asset into megvii/<dirName>/<fileName> under the external files directory, in 1 KB
     * chunks, overwriting any existing file, and returns its absolute path. It returns null if the
     * directory cannot be created or any step throws.
     */
    private String copyAssetToFile(String fileName, String dirName) {

        File file = null;
        InputStream inputStream = null;
        FileOutputStream fos = null;

        File dir = new File(getExternalFilesDir("megvii"), dirName);


        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        file = new File(dir, fileName);

        try {
            inputStream = null;
            fos = null;
            byte tmp[] = new byte[1024];

            fos = new FileOutputStream(file);
            inputStream = getAssets().open(fileName);
            int l;

            while ((l = inputStream.read(tmp)) != -1) {
                fos.write(tmp, 0, l);
            }
            return file.getAbsolutePath();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed here, whether the copy succeeded or failed.
            try {
                if (fos != null) {
                    fos.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
