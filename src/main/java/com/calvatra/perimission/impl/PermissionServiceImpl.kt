/*
 * Implements the permission service on top of PermissionX. Each convenience method picks a fixed
 * set of Permission entries from the factory and passes them to requestPermissions. That method
 * flattens the entries into manifest names for PermissionX. It then maps every list of names
 * PermissionX reports back onto the original entries. As a result, the rationale dialog, the
 * settings dialog and the failure callback all receive Permission objects with icons and reasons
 * rather than raw strings. No state is kept between requests.
 */
package com.calvatra.perimission.impl

import android.content.Context

import androidx.fragment.app.FragmentActivity

import com.calvatra.permission.PermissionService
import com.calvatra.permission.bean.Permission
import com.calvatra.permission.callback.PermissionCallback
import com.calvatra.perimission.factory.PermissionFactory
import com.calvatra.perimission.ui.dialog.ForwardToSettingDialog
import com.calvatra.perimission.ui.dialog.RationaleDialog
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.callback.ExplainReasonCallbackWithBeforeParam
import com.permissionx.guolindev.callback.RequestCallback
import com.permissionx.guolindev.request.ExplainScope
import com.permissionx.guolindev.request.ForwardScope

class PermissionServiceImpl : PermissionService {

    override fun findPermission(type: String, reason: String): Permission? {
        return PermissionFactory.createPermission(type, reason)
    }

    /**
     * Does nothing, because PermissionX is initialised from the activity on each request.
     */
    override fun init(context: Context) {
    }

    override fun requestPermission(
        fragmentActivity: FragmentActivity,
        reason: String,
        permissionListener: PermissionCallback
    ) {
        // Whatever the method name suggests, only contact reading is requested here, described by
        // the caller's reason.
        requestPermissions(
            fragmentActivity,
            listOf(PermissionFactory.createReadContactsPermission(reason)),
            permissionListener
        )
    }

    override fun requestSinglePermission(
        fragmentActivity: FragmentActivity,
        reason: String,
        permissionListener: PermissionCallback
    ) {
        requestPermissions(
            fragmentActivity,
            listOf(PermissionFactory.createCallPhonePermission(reason)),
            permissionListener
        )
    }

    override fun requestPermissionRationale(
        fragmentActivity: FragmentActivity,
        reason: String,
        permissionListener: PermissionCallback
    ) {
        requestPermissions(
            fragmentActivity,
            listOf(PermissionFactory.createSendSmsPermission(reason)),
            permissionListener
        )
    }

    override fun requestPermissionInSettings(
        fragmentActivity: FragmentActivity,
        reason: String,
        permissionListener: PermissionCallback
    ) {
        requestPermissions(
            fragmentActivity,
            listOf(PermissionFactory.createStoragePermission(reason)),
            permissionListener
        )
    }

    override fun requestPermissionWithDesc(
        fragmentActivity: FragmentActivity,
        cameraReason: String,
        storageReason: String,
        permissionListener: PermissionCallback
    ) {
        requestPermissions(
            fragmentActivity,
            listOf(
                PermissionFactory.createCameraPermission(cameraReason),
                PermissionFactory.createStoragePermission(storageReason)
            ),
            permissionListener
        )
    }

    override fun requestPermissionGroup(
        fragmentActivity: FragmentActivity,
        reason: String,
        permissionListener: PermissionCallback
    ) {
        // Only the camera is requested, as one single-name entry.
        requestPermissions(
            fragmentActivity, listOf(
                PermissionFactory.createCameraPermission(reason),
            ), permissionListener
        )
    }

    override fun requestPermissionOnce(
        fragmentActivity: FragmentActivity,
        reason: String,
        permissionListener: PermissionCallback
    ) {
        // The caller's reason describes only location, while phone state gets a fixed reason
        // string. PermissionX receives three names in total, because location expands to two.
        requestPermissions(
            fragmentActivity,
            listOf(
                PermissionFactory.createLocationPermission(reason),
                PermissionFactory.createReadPhoneStatePermission("获取手机设备信息，用于提高定位的精准度")
            ),
            permissionListener
        )
    }

    override fun requestPermissionWithDialog(
        fragmentActivity: FragmentActivity,
        reason: String,
        permissionListener: PermissionCallback
    ) {
        requestPermissions(
            fragmentActivity,
            listOf(
                PermissionFactory.createMicrophonePermission(reason),
            ),
            permissionListener
        )
    }

    override fun requestPermissionForResult(
        fragmentActivity: FragmentActivity,
        reason: String,
        permissionListener: PermissionCallback
    ) {
        // All three entries share one reason, so the dialogs show the same text for each of them.
        // PermissionX receives four names, because storage expands to two.
        requestPermissions(
            fragmentActivity, listOf(
                PermissionFactory.createStoragePermission(reason),
                PermissionFactory.createCameraPermission(reason),
                PermissionFactory.createMicrophonePermission(reason)
            ), permissionListener
        )
    }

    override fun requestPermissions(
        fragmentActivity: FragmentActivity,
        permissions: List<Permission>,
        permissionListener: PermissionCallback
    ) {
        // Flattening is needed because PermissionX takes manifest name strings. The original entry
        // list is kept so results can be mapped back to it.
        val realPermissions = flattenPermissionNames(permissions)
        // Because of explainReasonBeforeRequest, PermissionX calls the explain callback before the
        // system prompt (with beforeRequest true) as well as after a denial. The
        // forward-to-settings callback runs for permissions denied permanently, and the final
        // callback gets the granted and denied name lists. Inside these lambdas, this refers to
        // the service instance.
        PermissionX.init(fragmentActivity).permissions(realPermissions).explainReasonBeforeRequest()
            .onExplainRequestReason(ExplainReasonCallbackWithBeforeParam { scope, list, beforeRequest ->
                showRationaleDialog(fragmentActivity, this, permissions, scope, list, beforeRequest)
            }).onForwardToSettings { scope, list ->
                showForwardToSettingsDialog(fragmentActivity, this, permissions, scope, list)
            }.request(RequestCallback { allGranted, grantedList, deniedList ->
                notifyRequestResult(
                    permissionListener, this, permissions, allGranted, grantedList, deniedList
                )
            })
    }

    private fun showRationaleDialog(
        fragmentActivity: FragmentActivity,
        permissionService: PermissionServiceImpl,
        permissions: List<Permission>,
        scope: ExplainScope,
        deniedList: List<String>,
        getDenied: Boolean,
    ) {
        // The dialog receives only the entries whose names appear in the list PermissionX passes
        // in, so a permission that is already granted is not explained again.
        scope.showRequestReasonDialog(RationaleDialog(fragmentActivity, permissionService.filterMatchingPermissions(deniedList, permissions)))
    }

    private fun showForwardToSettingsDialog(
        fragmentActivity: FragmentActivity,
        permissionService: PermissionServiceImpl,
        permissions: List<Permission>,
        scope: ForwardScope,
        deniedList: List<String>,
    ) {
        // Applies the same name-to-entry filtering to the permissions PermissionX says must be
        // enabled in the system settings.
        scope.showForwardToSettingsDialog(ForwardToSettingDialog(fragmentActivity, permissionService.filterMatchingPermissions(deniedList, permissions)))
    }

    private fun notifyRequestResult(
        permissionListener: PermissionCallback,
        permissionService: PermissionServiceImpl,
        permissions: List<Permission>,
        allGranted: Boolean,
        grantedList: MutableList<String>,
        deniedList: MutableList<String>,
    ) {
        // On partial success only onRequestPermissionFailure is called, with the denied entries;
        // the granted names are not passed on.
        if (allGranted) {
            permissionListener.onRequestPermissionSuccess()
        } else {
            permissionListener.onRequestPermissionFailure(
                permissionService.filterMatchingPermissions(
                    deniedList, permissions

                )
            )
        }
    }

    // Keeps the requested permissions that have at least one entry in the denied list.
    private fun filterMatchingPermissions(
        deniedList: List<String>,
        permissions: List<Permission>,
    ): List<Permission> {
        // The break adds a grouped entry at most once. For example, requesting camera and storage
        // with a denied list of [READ_EXTERNAL_STORAGE] yields only the storage entry. When the
        // group is non-empty, the single permission name on that entry is never consulted.
        val displayPermissions = mutableListOf<Permission>()
        for (item in permissions) {
            if (!item.permissionGroup.isNullOrEmpty()) {
                for (permission in item.permissionGroup) {
                    if (deniedList.contains(permission)) {
                        displayPermissions.add(item)
                        break
                    }
                }
            } else {
                if (deniedList.contains(item.permission)) {
                    displayPermissions.add(item)
                }
            }
        }
        return displayPermissions
    }

    private fun flattenPermissionNames(permissions: List<Permission>): List<String> {
        val realPermissions = mutableListOf<String>()
        for (permission in permissions) {
            // A non-blank single name takes precedence; otherwise the whole group is appended. For
            // [camera, location] the result is CAMERA, ACCESS_FINE_LOCATION,
            // ACCESS_COARSE_LOCATION, in request order. Duplicates are not removed, so an entry
            // requested twice contributes its names twice.
            if (permission.permission.isNullOrBlank()) {
                realPermissions.addAll(permission.permissionGroup)
            } else {
                realPermissions.add(permission.permission!!)
            }
        }
        return realPermissions
    }
}
