/*
 * Shows a full-screen, non-cancellable PermissionX rationale dialog that lists the given
 * permissions. onCreate inflates the layout, fills the lateinit view fields and attaches a
 * PermissionAdapter over the same list. PermissionX then takes the two buttons from the getters
 * and the permission names from getPermissionsToRequest. The getters return the lateinit fields,
 * so they must not be called before onCreate has run.
 */
package com.calvatra.perimission.ui.dialog

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvatra.perimission.R
import com.calvatra.perimission.ui.adapter.PermissionAdapter
import com.calvatra.permission.bean.Permission
import com.permissionx.guolindev.dialog.RationaleDialog

class ForwardToSettingDialog(
    private val activity: Activity,
    private val permissions: List<Permission>
) : RationaleDialog(activity, R.style.PermissionXDefaultDialog) {

    lateinit var recyclerView: RecyclerView
    lateinit var tvCancel: TextView
    lateinit var tvNext: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ep_dialog_forward_to_setting)
        recyclerView = findViewById(R.id.recyclerView)
        tvCancel = findViewById(R.id.tv_cancel)
        tvNext = findViewById(R.id.tv_next)

        // Back presses and outside taps cannot close the dialog, so the user has to pick one of
        // the two buttons.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        // Set window background and size
        window?.apply {
            // A transparent background and MATCH_PARENT size remove the default dialog frame and
            // leave all visible drawing to the layout.
            setBackgroundDrawableResource(android.R.color.transparent)
            attributes = attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
        }

        // Setup RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(context)
        val adapter = PermissionAdapter(permissions)
        recyclerView.adapter = adapter
    }

    override fun getPositiveButton(): View {
        return tvNext
    }

    override fun getNegativeButton(): View {
        return tvCancel
    }

    override fun getPermissionsToRequest(): List<String> {
        val permissionsList = mutableListOf<String>()
        for (permission in permissions) {
            // Uses the single permission when it is present and otherwise expands the whole group.
            // For example, entries with "android.permission.CAMERA" and with a blank value plus
            // group [X, Y] give [CAMERA, X, Y]. Duplicates are kept.
            if (permission.permission.isNullOrBlank()) {
                permissionsList.addAll(permission.permissionGroup)
            } else {
                permissionsList.add(permission.permission)
            }
        }
        return permissionsList
    }
}
