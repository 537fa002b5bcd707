/*
 * Looks up two app-wide service objects through ARouter by path and casts the result; the
 * permission path is written inline but equals RouteHub.SERVICE_PERMISSION, while push reads
 * RouteHub.SERVICE_PUSH.
 */
package com.dalvevio.msp.commonsdk.route;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalvevio.msp.commonservice.push.PushService;
import com.calvatra.permission.PermissionService;

public class ARouteServiceCenter {

    public static PermissionService getPermissionService() {
        return (PermissionService) ARouter.getInstance()
                .build("/permission/PermissionService")
                .navigation();
    }

    public static PushService getPushService() {
        return (PushService) ARouter.getInstance()
                .build(RouteHub.SERVICE_PUSH)
                .navigation();
    }
}
