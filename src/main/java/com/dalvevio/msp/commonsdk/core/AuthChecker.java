/*
 * Returns true only when some AuthInfo entry in the config has an equal code and isAuthor set. A
 * null config or a null list gives false.
 */
package com.dalvevio.msp.commonsdk.core;

import com.dalvevio.msp.commonsdk.model.AuthConfig;
import com.dalvevio.msp.commonsdk.model.AuthInfo;

public class AuthChecker {

    public static boolean isAuthorized(String authorCode, AuthConfig authConfig) {
        if (authConfig != null && authConfig.getAppAuthor() != null) {
            for (AuthInfo info : authConfig.getAppAuthor()) {
                if (authorCode.equals(info.getAuthorCode()) && info.isAuthor()) {
                    return true;
                }
            }
        }
        return false;
    }

}
