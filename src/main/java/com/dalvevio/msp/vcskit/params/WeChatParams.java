/*
 * Stores mini-program launch settings and converts them into the SDK's WeChat object. Only the
 * integer environment is transformed, into a MiniProgramType; every other field passes through
 * unchanged.
 */
package com.dalvevio.msp.vcskit.params;

import com.drarara.sdk.data.sdk.MiniProgramType;
import com.drarara.sdk.data.sdk.WeChat;

public class WeChatParams {

    private String appId;
    private String userName;
    private int miniProgramEnv;
    private String path;
    private String extraData;

    public WeChatParams(String appId, String userName, int miniProgramEnv, String path, String extraData) {
        this.appId = appId;
        this.userName = userName;
        this.miniProgramEnv = miniProgramEnv;
        this.path = path;
        this.extraData = extraData;
    }


    // 1 = TEST, 2 = PREVIEW, anything else = RELEASE
    private MiniProgramType miniProgramType() {
        if (miniProgramEnv == 1) {
            return MiniProgramType.TEST;
        } else if (miniProgramEnv == 2) {
            return MiniProgramType.PREVIEW;
        }
        return MiniProgramType.RELEASE;
    }


    /**
     * For example, miniProgramEnv 2 yields PREVIEW, while 0, 3 or a negative value all fall
     * through to RELEASE.
     */
    public WeChat toWeChat() {
        return new WeChat(appId, userName, miniProgramType(), path, extraData);
    }
}
