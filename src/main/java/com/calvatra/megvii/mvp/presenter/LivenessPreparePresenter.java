/*
 * Drives the steps before and during a liveness check. It requests camera and storage permissions,
 * fetches a business token over HTTP and posts the captured liveness data for verification,
 * reporting each outcome to the view. Results go through one shared resultJson object, injected
 * after construction, which the callbacks fill with keys such as base64, sim and error before
 * calling view.showResult with a pass flag. Token failures open a cached dialog whose confirm
 * button reports the error, while verify failures are reported straight away. destroy clears the
 * injected fields and the context, and the verify callbacks return early once view or resultJson
 * is null.
 */
package com.calvatra.megvii.mvp.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalvevio.msp.commonsdk.mvp.ui.dialog.CommonDialog;
import com.dalvevio.msp.commonsdk.route.ARouteServiceCenter;
import com.calvatra.arms.mvp.BasePresenter;
import com.calvatra.megvii.R;
import com.calvatra.megvii.mvp.contract.LivenessPrepareContract;
import com.calvatra.megvii.mvp.model.entity.LivenessVerifyResp;
import com.calvatra.permission.callback.PermissionCallback;
import com.calvatra.permission.bean.Permission;
import com.megvii.meglive_still.demo.HttpCallBackListener;
import com.megvii.meglive_still.demo.HttpUtil;

import java.math.BigDecimal;
import java.util.List;
import java.util.UUID;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import org.json.JSONException;

public class LivenessPreparePresenter extends BasePresenter<LivenessPrepareContract.LivenessPrepareModelContract, LivenessPrepareContract.LivenessPrepareViewContract> {

    private Context context;
    private HttpUtil httpUtil;
    /**
     * Injected after construction and set back to null in destroy.
     */
    RxErrorHandler errorHandler;
    /**
     * Shared result payload, injected after construction. Every callback adds its keys to this
     * same object, so a key written by an earlier attempt stays in it unless it is overwritten.
     */
    JSONObject resultJson;


    public LivenessPreparePresenter(LivenessPrepareContract.LivenessPrepareModelContract model, LivenessPrepareContract.LivenessPrepareViewContract view) {
        super(model, view);
        // The context is taken from the view while the presenter is being built, so the view must
        // already supply one; requestPermissions later casts it to FragmentActivity.
        this.context = this.view.getContext();
        httpUtil = new HttpUtil(context);
    }

    /**
     * 请求相机权限和文件读写权限
     */
    public void requestPermissions() {
        // The two reason strings serve as the explanations for the camera and storage requests.
        // The cast only works if the view's context is a FragmentActivity.
        ARouteServiceCenter.getPermissionService().requestPermissionWithDesc((FragmentActivity) context, context.getString(R.string.request_camera_permission_reason_for_face_verify), context.getString(R.string.request_storage_permission_reason_for_face_verify), new PermissionCallback() {
            @Override
            public void onRequestPermissionSuccess() {
                view.onPermissionGranted();
            }

            @Override
            public void onRequestPermissionFailure(List<Permission> list) {
                // Assumes resultJson has been injected and that destroy has not yet cleared it.
                resultJson.put("error", "获取相机或存储权限失败");
                view.showResult(resultJson, false);
            }
        });
    }

    /**
     * 调用接口获取token
     */
    public void getBizToken(String params) {
        // Both failure paths hide the loading state; the success path does not hide it here.
        view.showLoading();
        String url = "https://api.megvii.com/faceid/v5/sdk/get_biz_token";
        String method = "hmac_sha1";
        String key = "<BIZ_TOKEN_KEY>";

        // url, params, method and key are passed to HttpUtil unchanged; its callback then picks
        // the success or failure path below.
        httpUtil.getBiztoken(url, params, method, key, new HttpCallBackListener() {
            @Override
            public void onSuccess(String responseInfo) {
                try {
                    // If the response has no "biz_token", a JSONException is thrown and handled
                    // like a token failure.
                    org.json.JSONObject json = new org.json.JSONObject(responseInfo);
                    String biztoken = json.getString("biz_token");
                    if (view != null) {
                        view.onBizTokenReceived(biztoken);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    if (view != null) {
                        view.hideLoading();
                    }
                    // A successful response that lacks a token ends in the same error dialog as a
                    // failed request.
                    new Handler(Looper.getMainLooper()).post(() -> handleTokenError(responseInfo));
                }
            }

            @Override
            public void onFailure(int errorCode, String responseInfo) {
                Log.e("faceidv5", "onFailure: statusCode = " + errorCode);
                Log.e("faceidv5", "onFailure: responseBody = " + responseInfo);
                if (view != null) {
                    view.hideLoading();
                }
                // The failure paths move to the main looper before touching the dialog.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> handleTokenError(responseInfo));
            }

            private void handleTokenError(String responseInfo) {
                // If the body is empty or cannot be parsed, the catch leaves error as an empty
                // string. If the body parses but has no error key, getString returns null and the
                // message ends with the text null.
                String error = "";
                try {
                    JSONObject errorJson = com.alibaba.fastjson.JSON.parseObject(responseInfo);
                    error = errorJson.getString("error");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                showErrorDialog("token获取失败：" + error);
            }
        });
    }

    /**
     * Created on first use and reused afterwards; the isShowing check stops a second call from
     * showing it again while it is already visible.
     */
    private CommonDialog dialog;

    /**
     * 弹出错误提示
     */
    public void showErrorDialog(String responseInfo) {
        if (view == null) {
            return;
        }
        if (dialog == null) {
            // The title and message are fixed, so responseInfo is never displayed; it is captured
            // for the confirm handler, which reports it as the error.
            dialog = new CommonDialog.Builder(view.getContext()).setTitle("温馨提示").setMessage("人脸识别掉线中，我们正在努力的建立联系，一会再来试试吧！").setSingleButton("我知道了", (dialogInterface, i) -> {
                onErrorDialogConfirmed(responseInfo, dialogInterface, i);
            }).create();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * The dialog closes first and only then is the failure reported, so the view gets the result
     * after the user confirms.
     */
    private void onErrorDialogConfirmed(String responseInfo, DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        resultJson.put("error", responseInfo);
        view.showResult(resultJson, false);
    }

    public void verifyLiveness(String apiKey, String params, int clear, String livenessType, String compareType, byte[] image) {
        view.showLoading();
        // A fresh random UUID string is made for each call, so every request carries its own sign
        // value.
        String sign = UUID.randomUUID().toString();
        String url = "https://api.megvii.com/faceid/v5/sdk/verify";
        String method = "hmac_sha1";
        String key = "<VERIFY_KEY>";
        httpUtil.verify(url, apiKey, method, params, key, sign, clear, livenessType, compareType, image, new HttpCallBackListener() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.e("faceidv5", "verify onSuccess : responseBody=" + responseInfo);
                // Returning here before hideLoading means nothing is written into resultJson after
                // destroy has cleared it.
                if (view == null || resultJson == null) {
                    return;
                }
                view.hideLoading();
                // This parse has no try/catch, so a body that does not parse into
                // LivenessVerifyResp makes onSuccess throw.
                LivenessVerifyResp verifyResp = JSON.parseObject(responseInfo, LivenessVerifyResp.class);
                //验证通过获得的照片
                if (verifyResp.getImages() != null && !TextUtils.isEmpty(verifyResp.getImages().getImage_best())) {
                    resultJson.put("base64", verifyResp.getImages().getImage_best());
                }

                // When both idcard and ref1 are present, ref1 is checked second and overwrites
                // both data and sim, so ref1 alone decides the outcome. A result code of 1000 with
                // neither present leaves data null and is reported as a failure.
                LivenessVerifyResp.VerificationBean.VerificationData data = null;
                if (verifyResp.getResult_code() == 1000 && verifyResp.getVerification() != null) {
                    if (verifyResp.getVerification().getIdcard() != null) {
                        data = verifyResp.getVerification().getIdcard();
                        resultJson.put("sim", data.getConfidence());
                    }
                    if (verifyResp.getVerification().getRef1() != null) {
                        data = verifyResp.getVerification().getRef1();
                        resultJson.put("sim", data.getConfidence());
                    }
                    if (data != null && isVerificationPassed(data)) {
                        view.showResult(resultJson, true);
                    } else {
                        // An unrecognised result_message maps to the generic unknown-error text.
                        resultJson.put("error", getErrorMessage(verifyResp.getResult_message()));
                        view.showResult(resultJson, false);
                    }
                } else {
                    resultJson.put("error", getErrorMessage(verifyResp.getResult_message()));
                    view.showResult(resultJson, false);
                }
            }

            @Override
            public void onFailure(int errorCode, String responseInfo) {
                Log.e("faceidv5", "verify onFailure : errorCode=" + errorCode + ",responseBody=" + responseInfo);
                if (view != null) {
                    view.hideLoading();
                }
                // Same parsing as the token path: an unparsable body leaves error empty, while a
                // JSON body without an error key gives null, so the message ends with null.
                String error = "";
                try {
                    JSONObject errorJson = com.alibaba.fastjson.JSON.parseObject(responseInfo);
                    error = errorJson.getString("error");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                if (view == null || resultJson == null) {
                    return;
                }
                resultJson.put("error", "人脸识别失败：" + error);
                view.showResult(resultJson, false);
            }
        });
    }

    /**
     * Maps the service's result_message codes to user-facing text; any code not listed, including
     * an empty string, falls through to the default unknown-error text. The match is exact and
     * case-sensitive, and a null argument makes the String switch throw NullPointerException.
     */
    private String getErrorMessage(String error_message) {
        String message;
        switch (error_message) {
            case "BIZ_TOKEN_DENIED":
                message = "传入的 biz_token 不符合要求";
                break;
            case "NO_ID_CARD_NUMBER":
                message = "无此身份证号";
                break;
            case "ID_NUMBER_NAME_NOT_MATCH":
                message = "证件号码和姓名不匹配";
                break;
            case "NO_FACE_FOUND":
                message = "姓名和身份证号码正确，但照片没有检测到人脸";
                break;
            case "NO_FOUND_EID_REF":
                message = "实证核身没有找到数据源，原因可能如下：没有调用NFC查询后仍然调用人脸比对服务";
                break;
            case "PHOTO_FORMAT_ERROR":
                message = "参考照片格式错误";
                break;
            case "DATA_SOURCE_ERROR":
                message = "参考数据出现错误";
                break;
            case "NO_ID_PHOTO":
                message = "找不到参考照片";
                break;
            case "VIDEO_LACK_FRAMES":
                message = "获取到的活体数据故障，请换一台手机重试";
                break;
            case "FAIL_LIVING_FACE_ATTACK":
                message = "未经过活体判断，可能的原因：是假脸攻击";
                break;
            case "PASS_LIVING_NOT_THE_SAME":
                message = "通过了活体检测，但是经过验证，待比对照片与其他照片中的至少一张，不是同一个人";
                break;
            default:
                message = "未知错误";
                break;
        }
        return message;
    }

    /**
     * Passing needs a confidence strictly above the threshold. For example, 80.2 against 75.0
     * compares as 1 and passes, while 75.0 against 75.0 compares as 0 and fails.
     */
    public boolean isVerificationPassed(LivenessVerifyResp.VerificationBean.VerificationData data) {
        //置信度大于阈值则认为成功，否则失败
        return 1 == compareConfidence(data.getConfidence(), data.getThresholds().get_$1e3());
    }

    /**
     * new BigDecimal(double) keeps the exact binary value of each double, and compareTo returns
     * -1, 0 or 1. A NaN or infinite input throws NumberFormatException.
     */
    private int compareConfidence(double confidence, double target) {
        BigDecimal a = new BigDecimal(confidence);
        BigDecimal b = new BigDecimal(target);
        return a.compareTo(b);
    }


    @Override
    public void destroy() {
        super.destroy();
        this.errorHandler = null;
        // Once resultJson is cleared here, any verify callback that arrives after destroy returns
        // early.
        this.resultJson = null;
        this.context = null;
        // Only a visible dialog is dismissed; the cached reference itself stays set.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
