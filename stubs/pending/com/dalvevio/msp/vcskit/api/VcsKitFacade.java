// TEMPORARY compile stand-in for the project's own com.dalvevio.msp.vcskit.api.VcsKitFacade, whose recording screens come with issue 5. Delete this file when src/main/java/com/dalvevio/msp/vcskit/api/VcsKitFacade.java is in the build (javac then reports a duplicate class).
package com.dalvevio.msp.vcskit.api;

import android.content.Context;

import androidx.activity.ComponentActivity;

import com.dalvevio.msp.vcskit.params.AgentParams;
import com.dalvevio.msp.vcskit.params.FaceConfigParams;
import com.dalvevio.msp.vcskit.params.TencentCloudParams;
import com.dalvevio.msp.vcskit.params.WeChatParams;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Same public surface as the real facade; every call fails until the recording SDK's screens
 * are in the build.
 */
public class VcsKitFacade {

    private static UnsupportedOperationException missing() {
        return new UnsupportedOperationException("the recording SDK (VcsKitFacade) is not in the build yet");
    }

    public static void init(String apiKey, WeChatParams weChatParams, TencentCloudParams tencentCloudParams,
                            FaceConfigParams faceConfigParams, boolean isMainProcess, boolean isDebug) {
        throw missing();
    }

    public static void updateUser(Context context, AgentParams agentParams) {
        throw missing();
    }

    public static void openWebPage(Context activity, String url) {
        throw missing();
    }

    public static void openTabPage(Context activity) {
        throw missing();
    }

    public static void openTabPageWithFlag(Context activity) {
        throw missing();
    }

    public static void queryNotUploadTransactionNos(ComponentActivity activity, Function1<String, Unit> callback) {
        throw missing();
    }

    public static void queryObjectIdByTransactionNo(Context activity, String transactionNo, Function1<String, Unit> next) {
        throw missing();
    }

    public static void deleteTransactionData(ComponentActivity activity, String transactionNo,
                                             Function2<Boolean, String, Unit> callback) {
        throw missing();
    }

    public static void openVideoPreviewPage(ComponentActivity activity, String transactionNo) {
        throw missing();
    }

    public static void openRebutReasonPage(ComponentActivity activity, String transactionNo, Function1<Boolean, Unit> callback) {
        throw missing();
    }

    public static String getContainerClassName() {
        return "com.drarara.sdk.ui.ContainerActivity";
    }
}
