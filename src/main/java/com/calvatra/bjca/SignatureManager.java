/*
 * Drives a handwritten-signature SDK for one signing session: the constructor configures the API,
 * registers a signature object and, when the model's CA type is 1, a comment object, then installs
 * a result listener. showSignatureDialog opens signature slot 0, and the listener chains the
 * steps. The first successful result captures a PNG of the strokes and a sign request. If a
 * comment is required, it opens comment slot 1 and waits for a second result that yields signCopy.
 * Both results are then handed to OnCaSignatureListener and the API is reset. Failures and cancels
 * report onSignFailure.
 */
package com.calvatra.bjca;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import cn.org.bjca.anysign.android.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.api.core.CommentObj;
import cn.org.bjca.anysign.android.api.core.OriginalContent;
import cn.org.bjca.anysign.android.R3.api.SignRule;
import cn.org.bjca.anysign.android.api.core.SignatureAPI;
import cn.org.bjca.anysign.android.api.core.SignatureObj;
import cn.org.bjca.anysign.android.api.core.Signer;
import cn.org.bjca.anysign.android.api.core.domain.AnySignBuild;
import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;
import cn.org.bjca.anysign.android.api.core.domain.SignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;

import com.blankj.utilcode.util.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import logging.core.Logger;

public class SignatureManager {
    private static final String TAG = "BJCA";
    /**
     * Per-instance identifier built from the construction time in milliseconds; it is passed into
     * OriginalContent and returned again in onSignSuccess.
     */
    private final String mWoNo;
    /**
     * Set true once the comment dialog has been opened, so the next onSignResult is treated as the
     * comment result rather than a new signature; nothing here sets it back to false.
     */
    private boolean isCACommentShowed;
    private Activity mActivity;
    private CaSignModel mSignModel;
    private SignatureAPI mAPI;
    /**
     * Request generated after the signature step; it is still null if the listener never reaches
     * genSignRequest.
     */
    private Object sign;
    /**
     * Request generated after the comment step; it stays null when the CA type is not 1.
     */
    private Object signCopy;
    private OnCaSignatureListener mOnCaSignatureListener;
    /**
     * PNG bytes of the last signature bitmap, or null if the result carried no bitmap.
     */
    private byte[] signPicBytes;

    /**
     * Order matters: initApi must run first so mAPI exists before initListener attaches the
     * callback.
     */
    public SignatureManager(Activity activity, CaSignModel caSignModel, OnCaSignatureListener onCaSignatureListener) {
        mActivity = activity;
        mSignModel = caSignModel;
        mOnCaSignatureListener = onCaSignatureListener;
        mWoNo = String.valueOf(System.currentTimeMillis());
        initApi();
        initListener();
    }


    /**
     * Every failure inside is caught and only printed. If the SignatureAPI constructor itself
     * throws, mAPI stays null, and showSignatureDialog then shows a toast instead of opening. A
     * later failure leaves mAPI set but only partly configured.
     */
    private void initApi() {
        try {
            // These are static fields on AnySignBuild, so the values apply process-wide, not only
            // to this instance.
            AnySignBuild.Default_Cert_EncAlg = mSignModel.getEncAlg();
            AnySignBuild.privacyTold = false;
            mAPI = new SignatureAPI(mActivity);
            //设置渠道号
            mAPI.setChannel(mSignModel.getChannel());
            //设置原文对象
            int apiResult = mAPI.setOrigialContent(new OriginalContent(12, "1".getBytes(), mWoNo));
            // The setOrigialContent result is only logged; a non-zero code does not stop the
            // signature and comment objects from being added.
            Logger.tag(TAG).d("apiResult -- setOrigialContent：=%s", apiResult);
            //设置签署人信息
            Signer signer = new Signer(mSignModel.getName(), mSignModel.getNumber(),getCardType());

            //设置签名参数信息
            initSignatureObj(signer);
            // CA type 1 adds a second object at index 1 for a comment; any other value configures
            // the signature alone.
            if (mSignModel.getCaType() == 1)//注释
                initCommentObj(signer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the keyword-anchored signature object at index 0, the index later opened by
     * showSignatureDialog.
     */
    private void initSignatureObj(Signer signer) {
        SignRule signRule = SignRule.getInstance(SignRule.SignRuleType.TYPE_KEY_WORD);
        // Position is resolved relative to the model's keyword. The pos value is mapped through
        // getSigAlignMethod, so an unknown value falls back to the right of the keyword.
        SignRule.KWRule rule = new SignRule.KWRule(mSignModel.getKeyword(), getSigAlignMethod(mSignModel.getPos()), mSignModel.getOffset(), mSignModel.getPageNo(), mSignModel.getIndex());
        signRule.setKWRule(rule);
        SignatureObj signatureObj = new SignatureObj(0, signRule, signer);
        signatureObj.Signer = signer;
        signatureObj.SignRule = signRule;
        signatureObj.single_height = 50;
        signatureObj.single_width = 90;
        signatureObj.enableSignatureRecording = false;
        signatureObj.nessesary = true;
        signatureObj.isdistinguish = false;
        signatureObj.penSize = 9;
        signatureObj.penColor = Color.BLACK;
        signatureObj.title = "请" + mSignModel.getName() + "签字";
        // The title span covers the signer name inside the prompt. For a two-character name, the
        // title is "请" plus the name plus "签字", and the span runs from 1 to 2, while the name sits
        // at indices 1 and 2.
        signatureObj.titleSpanFromOffset = 1;
        signatureObj.titleSpanToOffset = mSignModel.getName().length();
        // 设置自定义签批视图
        try {
            // If building the custom view throws, the error is printed and the object is still
            // added without a custom view.
            signatureObj.customSignature = new XSSCustomView(mActivity, signatureObj.getWriteObj(signatureObj), mSignModel.getName());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The add result is only logged, not passed to handleResult.
        int apiResult = mAPI.addSignatureObj(signatureObj);
        Logger.tag(TAG).d("apiResult -- addSignatureObj：=%s", apiResult);
    }

    /**
     * Builds the comment input at index 1, which matches showCommentDialog(1) in the listener. It
     * uses its own keyword, alignment and offset but shares the page number and index with the
     * signature.
     */
    private void initCommentObj(Signer signer) {
        SignRule signRule = SignRule.getInstance(SignRule.SignRuleType.TYPE_KEY_WORD);
        SignRule.KWRule rule = new SignRule.KWRule(mSignModel.getCommentKeyword(), getSigAlignMethod(mSignModel.getCommentPos()), mSignModel.getCommentOffset(), mSignModel.getPageNo(), mSignModel.getIndex());
        signRule.setKWRule(rule);
        CommentObj commentObj = new CommentObj(1, signRule, signer);
        commentObj.mass_dlg_type = CommentInputType.Normal;
        commentObj.commitment = mSignModel.getCommentText();
        commentObj.mass_words_in_single_line = 20;
        commentObj.single_width = 500;
        commentObj.single_height = 80;
        commentObj.editBarTextSize = 20;
        commentObj.editBarTextColor = Color.BLACK;
        // Uses the same SDK defaults style as the signature, except the current edit bar, which is
        // sized with -2 and drawn in red.
        commentObj.currentEditBarTextSize = -2;
        commentObj.currentEditBarTextColor = Color.RED;
        commentObj.distinguishErrorText = "错误";
        commentObj.isShowBgText = true;
        commentObj.penSize = 2;
        commentObj.isdistinguish = false;
        commentObj.penColor = Color.BLACK;
        int i = mAPI.addCommentObj(commentObj);
        Logger.tag(TAG).d("apiResult -- addCommentObj：=%s", i);
    }

    private void initListener() {
        // Skipped when initApi failed before creating the API, so no callback is ever registered.
        if (mAPI == null) return;
        mAPI.setOnSignatureResultListener(new OnSignatureResultListener() {

            @Override
            public void onSignResult(SignResult signResult) {
                // A zero from isReadyToGen is the only path to success; any other value reports
                // failure and logs that code.
                if (mAPI.isReadyToGen() == 0) {
                    // The bitmap and sign request are taken only on the first result, so the
                    // comment result cannot overwrite them.
                    if (!isCACommentShowed) {
                        Bitmap signature = signResult.signature;
                        if (signature != null) {
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            signature.compress(Bitmap.CompressFormat.PNG, 100, baos);
                            signPicBytes = baos.toByteArray();
                        }

                        // Generated before the comment dialog opens, so sign reflects the
                        // signature state alone.
                        sign = mAPI.genSignRequest();
                    }

                    // Trace for CA type 1: the first result sets the flag and opens the comment.
                    // The second result skips both this block and the capture above, then goes to
                    // the else branch.
                    if (mSignModel.getCaType() == 1 && !isCACommentShowed) {
                        isCACommentShowed = true;
                        //返回签署结果后弹出注释输入窗口
                        int apiImpl = mAPI.showCommentDialog(1);
                        Logger.tag(TAG).d("[ResultListener]->[onSignResult+showCommentDialog]->%s", apiImpl);
                    } else {
                        if (isCACommentShowed) {
                            // For CA type 0, the flag is still false here, so signCopy remains
                            // null in the success callback.
                            signCopy = mAPI.genSignRequest();
                        }
                        // Reset happens after both requests are generated and before the listener
                        // runs.
                        mAPI.resetAPI();
                        if (null != mOnCaSignatureListener) {
                            mOnCaSignatureListener.onSignSuccess(sign, signCopy, mWoNo, signPicBytes);
                        }
                        Logger.tag(TAG).d("===========onSignResult======sign=======%s", sign);
                        Logger.tag(TAG).d("===========onSignResult======signCopy=======%s", signCopy);
                    }

                } else {

                    if (null != mOnCaSignatureListener) {
                        mOnCaSignatureListener.onSignFailure();
                    }
                    Logger.tag(TAG).d("===========onSignResult数据准备就绪错误码：%s", mAPI.isReadyToGen());
                }
            }

            // A cancel resets the API as well, so another showSignatureDialog starts from a
            // cleared state.
            @Override
            public void onCancel(int code, SignatureType signatureType) {
                if (null != mOnCaSignatureListener) {
                    mOnCaSignatureListener.onSignFailure();
                }
                mAPI.resetAPI();
                Logger.tag(TAG).d("===========onSignResult======onCancel=======");
            }

            // Dismissal is only logged; it neither reports failure nor resets the API.
            @Override
            public void onDismiss(int code, SignatureType signatureType) {
                Logger.tag(TAG).d("===========onSignResult======onDismiss=======");
            }
        });


    }

    /**
     * Maps the model's position codes 1 to 4 to alignment modes.
     */
    private SignRule.KWRule.SigAlignMethod getSigAlignMethod(int type) {
        SignRule.KWRule.SigAlignMethod method = null;
        switch (type) {
            case 1:
                method = SignRule.KWRule.SigAlignMethod.overlap;//重叠
                break;
            case 2:
                method = SignRule.KWRule.SigAlignMethod.below_keyword;//关键字下方
                break;
            case 3:
                method = SignRule.KWRule.SigAlignMethod.to_right_of_keyword;//关键字右边
                break;
            case 4:
                method = SignRule.KWRule.SigAlignMethod.at_right_bottom_corner_of_keyword;//关键字右下角
                break;
            // Zero, negative and unlisted codes all behave like code 3.
            default:
                method = SignRule.KWRule.SigAlignMethod.to_right_of_keyword;
                break;

        }
        return method;
    }

    //证件类型
    private Signer.SignerCardType getCardType() {
        // Maps model type codes 1 to 7 to signer card types; any other value falls back to the
        // code-1 type.
        Signer.SignerCardType type = null;
        switch (mSignModel.getType()) {
            case 1:
                type = Signer.SignerCardType.TYPE_IDENTITY_CARD;//身份证
                break;
            case 2:
                type = Signer.SignerCardType.TYPE_OFFICER_CARD;// 军官证
                break;
            case 3:
                type = Signer.SignerCardType.TYPE_PASSPORT_CARD;// 护照
                break;
            case 4:
                type = Signer.SignerCardType.TYPE_RESIDENT_CARD;
                break;
            case 5:
                type = Signer.SignerCardType.TYPE_RETURNHOME_CARD;// 回乡证
                break;
            case 6:
                type = Signer.SignerCardType.TYPE_BIRTH_CARD;// 出生证
                break;
            case 7:
                type = Signer.SignerCardType.TYPE_PERMANENTRESIDENCE_CARD;
                break;
            default:
                type = Signer.SignerCardType.TYPE_IDENTITY_CARD;//身份证
                break;

        }
        return type;
    }


    /**
     * Opens signature slot 0 and passes the SDK's immediate return code to handleResult; the
     * signature itself arrives later through the listener.
     */
    public void showSignatureDialog() {
        if (mAPI != null) {
            int result = mAPI.showSignatureDialog(0);
            handleResult(result);
        } else {
            ToastUtils.showShort("请先初始化API");
        }
    }


    /**
     * Returns null for a null bitmap; otherwise returns JPEG bytes at quality 100.
     */
    private byte[] bitmapToByte(Bitmap bitmap) {
        byte[] b = null;
        if (bitmap != null) {
            ByteArrayOutputStream baos = null;
            try {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                // Closing a ByteArrayOutputStream has no effect on its buffer, so toByteArray
                // after close still returns the data, and the second close in finally is harmless.
                baos.close();
                b = baos.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    baos.flush();
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return b;
    }

    /**
     * Zero means success and shows nothing. Each listed code shows a fixed message.
     */
    private void handleResult(int result) {
        if (result == 0) {
            return;
        }
        String msg = null;
        switch (result) {
            case 31000101:
                msg = "api尚未初始化";
                break;
            case 31000201:
                msg = "渠道号长度不符或者是包含非法字符";
                break;
            case 31000202:
                msg = "渠道号不能为空";
                break;
            case 31000301:
                msg = "未设置工单号";
                break;
            case 31000302:
                msg = "设置单位章中规则为空";
                break;
            case 31000401:
                msg = "签名人信息不能为空";
                break;
            case 31000402:
                msg = "签名规则信息不能为空";
                break;
            case 31000403:
                msg = "签名框正在显示，不能再次显示";
                break;
            case 31000404:
                msg = "内存不足";
                break;
            case 31000405:
                msg = "签名索引值超出范围";
                break;
            case 31000406:
                msg = "未发现有效的签名配置索引值";
                break;
            case 31000407:
                msg = "边签名边拍照，未获取权限";
                break;
            case 31000408:
                msg = "未设置 KW 关键字";
                break;
            case 31000409:
                msg = "未设置 XYZ 坐标";
                break;
            case 31000410:
            case 31000414:
                msg = "未设置服务端配置信息";
                break;
            case 31000411:
                msg = "签名标题栏高亮索引值错误";
                break;
            case 31000412:
                msg = "签名数据保存对象, AnySignMemcache,AnySignSealMemcache 为空";
                break;
            case 31000413:
                msg = "姓名格式是身份证时，传入的姓名格式或者身份证号不正确";
                break;
        }
        // Codes not listed in the switch reach this line with msg still null.
        ToastUtils.showShort(msg);

    }


}
