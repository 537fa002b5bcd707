/*
 * Wraps the DraraRaSDK singleton in static methods that an app calls after a one-time init. init
 * converts the WeChat, Tencent Cloud and face parameters and passes them in. It then fixes the TTS
 * voice type and speed and excludes the SDK's screens from AutoSize adaptation. A process-wide
 * flag records whether all of this succeeded. The page-opening and transaction methods check that
 * flag through checkInitialized and forward to the SDK only when it is set. updateUser validates
 * the agent fields instead.
 */
package com.dalvevio.msp.vcskit.api;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.activity.ComponentActivity;

import com.dalvevio.msp.vcskit.params.AgentParams;
import com.dalvevio.msp.vcskit.params.FaceConfigParams;
import com.dalvevio.msp.vcskit.params.TencentCloudParams;
import com.dalvevio.msp.vcskit.params.WeChatParams;
import com.drarara.ai.tencent.tts.type.VoiceSpeed;
import com.drarara.ai.tencent.tts.type.VoiceType;
import com.drarara.sdk.DraraRaSDK;
import com.drarara.sdk.data.sdk.AgentInfo;
import com.drarara.sdk.ui.play.VideoPlayActivity;
import com.drarara.sdk.ui.play.VideoPreviewActivity;
import com.drarara.sdk.ui.prompt.PromptActivity;
import com.drarara.sdk.ui.record.RecordActivity;
import com.drarara.sdk.ui.success.RecordSuccessActivity;
import com.drarara.sdk.ui.tab.TabActivity;
import com.drarara.sdk.ui.web.WebActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import me.jessyan.autosize.AutoSizeConfig;

/**
 * Static wrapper around DraraRaSDK. Every method except updateUser and getContainerClassName does
 * nothing but show a toast until init has succeeded.
 */
public class VcsKitFacade {

    /**
     * Static, so it is shared by every caller in the process. Only init's try block sets it to
     * true, and any exception there resets it.
     */
    private static boolean initialized = false;

    public static void init(String apiKey, WeChatParams weChatParams, TencentCloudParams tencentCloudParams,
                            FaceConfigParams faceConfigParams, boolean isMainProcess, boolean isDebug) {
        // After a successful init, later calls are ignored even if their parameters differ. After
        // a failure, the next call tries again.
        if (!initialized) {
            try {
                // Each params object is converted before the SDK call, so a null params argument
                // throws NullPointerException here and the catch records a failed init.
                DraraRaSDK.INSTANCE.init(apiKey, weChatParams.toWeChat(), tencentCloudParams.toTencentCloud(),
                        faceConfigParams.toFaceConfig(), isMainProcess, isDebug);
                DraraRaSDK.INSTANCE.setTTSVoiceType(VoiceType.VOICE_TYPE_AFFINITY_FEMALE);
                DraraRaSDK.INSTANCE.setTTSVoiceSpeed(VoiceSpeed.VOICE_SPEED_VERY_FAST);
                // Set before the AutoSize setup, so an exception thrown by that setup still clears
                // the flag through the catch, even though the SDK call has already returned.
                initialized = true;
                // Registers these SDK activities with AutoSize's external adapt manager so it
                // skips screen adaptation for them.
                AutoSizeConfig.getInstance()
                        .getExternalAdaptManager()
                        .addCancelAdaptOfActivity(WebActivity.class)
                        .addCancelAdaptOfActivity(PromptActivity.class)
                        .addCancelAdaptOfActivity(RecordActivity.class)
                        .addCancelAdaptOfActivity(RecordSuccessActivity.class)
                        .addCancelAdaptOfActivity(VideoPreviewActivity.class)
                        .addCancelAdaptOfActivity(VideoPlayActivity.class)
                        .addCancelAdaptOfActivity(TabActivity.class);
            } catch (Exception e) {
                // The exception is only printed. Callers find out about the failure later, from
                // the toast that checkInitialized shows.
                e.printStackTrace();
                initialized = false;
            }
        }
    }


    /**
     * 更新代理人信息
     *
     * @param agentParams 代理人
     */
    public static void updateUser(Context context, AgentParams agentParams) {
        // This method does not check initialized. It only requires the agent fields to pass
        // validation, and extra is passed on without any check.
        if (!validateAgent(context, agentParams)) return;
        DraraRaSDK.INSTANCE.updateUser(new AgentInfo(agentParams.getAccount(), agentParams.getName(),
                agentParams.getChannelId(), agentParams.getOrgId(), agentParams.getExtra()));
    }


    /**
     * 打开WebActivity
     *
     * @param activity 上下文参数
     * @param url      网页地址
     */
    public static void openWebPage(Context activity, String url) {
        if (checkInitialized(activity)) {
            WebActivity.Companion.startForCreate(activity, url);
        }
    }


    /**
     * 打开TabActivity
     *
     * @param activity 上下文参数
     */
    public static void openTabPage(Context activity) {
        if (checkInitialized(activity)) TabActivity.Companion.start(activity, false);
    }


    /**
     * 以true标志打开TabActivity
     */
    public static void openTabPageWithFlag(Context activity) {
        // Same as openTabPage, except the boolean passed to TabActivity.start is true.
        if (checkInitialized(activity)) TabActivity.Companion.start(activity, true);
    }




    /**
     * 查询sdk未上传的transactionNo列表
     */
    public static void queryNotUploadTransactionNos(ComponentActivity activity,
                                                    Function1<String, Unit> callback) {
        if (checkInitialized(activity)) {
            // callback is a Kotlin Function1, so a Java caller must return Unit.INSTANCE from its
            // invoke method.
            DraraRaSDK.INSTANCE.queryNotUploadTransactionNos(activity, callback);
        }
    }


    /**
     * 根据transactionNo查询objectId
     */
    public static void queryObjectIdByTransactionNo(Context activity, String transactionNo,
                                                    Function1<String, Unit> next) {
        if (checkInitialized(activity)) {
            DraraRaSDK.INSTANCE.queryObjectIdByTransactionNo(activity, transactionNo, next);
        }
    }


    /**
     * 删除transactionNo对应的数据
     */
    public static void deleteTransactionData(ComponentActivity activity, String transactionNo,
                                             Function2<Boolean, String, Unit> callback) {
        if (checkInitialized(activity)) {
            DraraRaSDK.INSTANCE.deleteTransactionData(activity, transactionNo, callback);
        }
    }


    /**
     * 打开视频预览页面
     */
    public static void openVideoPreviewPage(ComponentActivity activity, String transactionNo) {
        if (checkInitialized(activity)) {
            DraraRaSDK.INSTANCE.openVideoPreviewPage(activity, transactionNo);
        }
    }

    /**
     * 打开退回原因页面
     */
    public static void openRebutReasonPage(ComponentActivity activity,
                                           String transactionNo, Function1<Boolean, Unit> callback) {
        if (checkInitialized(activity)) {
            DraraRaSDK.INSTANCE.openRebutReasonPage(activity, transactionNo, callback);
        }
    }


    /**
     * Returns the flag. When the flag is false it also shows a short toast on the given context,
     * so callers simply skip their SDK call.
     */
    private static boolean checkInitialized(Context context) {
        if (!initialized) {
            showToast(context, "双录SDK初始化失败");
            return false;
        }
        return true;
    }


    /**
     * Checks run in order: null, account, name, channel ID, org ID. They stop at the first
     * failure, so only one toast appears. For example, an agent with an empty name and an empty
     * org ID shows only the name message.
     */
    private static boolean validateAgent(Context context, AgentParams agentParams) {
        if(agentParams == null){
            showToast(context, "代理人信息不能为空");
            return false;
        }
        if(TextUtils.isEmpty(agentParams.getAccount())){
            showToast(context, "账号不能为空");
            return false;
        }

        if(TextUtils.isEmpty(agentParams.getName())){
            showToast(context, "姓名不能为空");
            return false;
        }

        if(TextUtils.isEmpty(agentParams.getChannelId())){
            showToast(context, "渠道ID不能为空");
            return false;
        }

        if(TextUtils.isEmpty(agentParams.getOrgId())){
            showToast(context, "组织ID不能为空");
            return false;
        }
        return true;
    }


    /**
     * Uses whatever Context the caller passed in.
     */
    private static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * 获取容器类Activity的名字
     */
    public static String getContainerClassName() {
        // Returns a fixed class name without touching the SDK or the initialized flag.
        return "com.drarara.sdk.ui.ContainerActivity";
    }


}
