/*
 * Result listener for permission requests, with the denied permissions reported on failure.
 */
package com.calvatra.permission.callback;

import com.calvatra.permission.bean.Permission;

import java.util.List;

public interface PermissionCallback {
    void onRequestPermissionSuccess();

    void onRequestPermissionFailure(List<Permission> deniedPermissions);
}
