/*
 * Declares the permission operations reached through an ARouter provider: look up a Permission by
 * group and name, or ask a FragmentActivity's user for one or more permissions in several styles
 * (plain, single, with a description, rationale, settings, group, once, dialog, for result). Every
 * request reports back through a PermissionCallback, whose failure path carries the denied
 * Permission objects. The default methods at the end add no logic of their own; each forwards its
 * arguments unchanged to one of the abstract request methods.
 */
package com.calvatra.permission;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.calvatra.permission.callback.PermissionCallback;
import com.calvatra.permission.bean.Permission;

import java.util.List;

public interface PermissionService extends IProvider {

    Permission findPermission(String groupName, String permissionName);

    void requestPermission(FragmentActivity activity, String permission, PermissionCallback callback);

    /**
     * Takes Permission objects rather than strings, the same type the failure callback hands back
     * as denied permissions.
     */
    void requestPermissions(FragmentActivity activity, List<Permission> permissionArray, PermissionCallback callback);

    void requestPermissionWithDesc(FragmentActivity activity, String permission, String desc, PermissionCallback callback);


    void requestSinglePermission(FragmentActivity activity, String permission, PermissionCallback callback);

    void requestPermissionRationale(FragmentActivity activity, String permissionStr, PermissionCallback callback);

    void requestPermissionInSettings(FragmentActivity activity, String permission, PermissionCallback callback);

    void requestPermissionGroup(FragmentActivity activity, String permissionParam, PermissionCallback callback);

    void requestPermissionOnce(FragmentActivity activity, String permissionParam, PermissionCallback callback);

    void requestPermissionWithDialog(FragmentActivity activity, String permissionParam, PermissionCallback callback);


    void requestPermissionForResult(FragmentActivity activity, String permission, PermissionCallback callback);

    // The names the host calls, each the request of the same permissions under the name above.
    default void requestReadContactsPermission(FragmentActivity activity, String reason, PermissionCallback callback) { requestPermission(activity, reason, callback); }

    default void requestCallPhonePermission(FragmentActivity activity, String reason, PermissionCallback callback) { requestSinglePermission(activity, reason, callback); }

    default void requestSendSmsPermission(FragmentActivity activity, String reason, PermissionCallback callback) { requestPermissionRationale(activity, reason, callback); }

    default void requestStoragePermission(FragmentActivity activity, String reason, PermissionCallback callback) { requestPermissionInSettings(activity, reason, callback); }

    /**
     * The camera reason goes into the permission slot of requestPermissionWithDesc and the storage
     * reason becomes its desc.
     */
    default void requestCameraAndStoragePermission(FragmentActivity activity, String cameraReason, String storageReason, PermissionCallback callback) { requestPermissionWithDesc(activity, cameraReason, storageReason, callback); }

    /**
     * Same body as requestCameraAndStoragePermission, so the two names behave identically.
     */
    default void requestCameraStoragePermission(FragmentActivity activity, String cameraReason, String storageReason, PermissionCallback callback) { requestPermissionWithDesc(activity, cameraReason, storageReason, callback); }

    default void requestCameraPermission(FragmentActivity activity, String reason, PermissionCallback callback) { requestPermissionGroup(activity, reason, callback); }

    /**
     * Forwards to requestPermissionOnce, so it behaves exactly as that method does with the same
     * three arguments.
     */
    default void requestLocationAndPhonePermission(FragmentActivity activity, String reason, PermissionCallback callback) { requestPermissionOnce(activity, reason, callback); }

}
