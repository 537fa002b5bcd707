/*
 * Shows a full-screen, non-cancellable PermissionX rationale dialog that lists the permissions,
 * with a privacy-policy link added. onCreate sets up the views and the list, and then asks ARouter
 * to inject appParameterService. A tap on the link fetches the app parameters through that
 * service. On success, the privacy_policy value is parsed into a route and opened. The button
 * getters and getPermissionsToRequest behave as in the settings-forwarding dialog, and the
 * lateinit view fields are unset until onCreate has run.
 */
package com.calvatra.perimission.ui.dialog

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.dalvevio.msp.commonsdk.helper.RxHttpHelper
import com.dalvevio.msp.commonsdk.route.RouteManager
import com.dalvevio.msp.commonsdk.route.RouteUtil
import com.dalvevio.msp.commonservice.appparameter.bean.AppParameter
import com.dalvevio.msp.commonservice.appparameter.service.AppParameterListener
import com.dalvevio.msp.commonservice.appparameter.service.AppParameterService
import com.calvatra.perimission.R
import com.calvatra.perimission.ui.adapter.PermissionAdapter
import com.calvatra.permission.bean.Permission

class RationaleDialog(
    private val activity: Activity,
    private val permissions: List<Permission>
) : com.permissionx.guolindev.dialog.RationaleDialog(activity, R.style.PermissionXDefaultDialog) {

    lateinit var recyclerView: RecyclerView
    lateinit var tvCancel: TextView
    lateinit var tvNext: TextView

    @JvmField
    @Autowired(required = false)
    var appParameterService: AppParameterService? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ep_dialog_rationale)
        recyclerView = findViewById(R.id.recyclerView)
        tvCancel = findViewById(R.id.tv_cancel)
        tvNext = findViewById(R.id.tv_next)

        // The dialog cannot be dismissed by back or an outside tap, so only the two buttons close
        // it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        // Set window background and size
        window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            attributes = attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
        }

        // Set OnClickListener for privacy policy TextView
        findViewById<TextView>(R.id.tv_protocol).setOnClickListener {
            // This runs only on a tap, after the inject call at the end of onCreate has already
            // filled appParameterService.
            navigateToPrivacyPolicy()
        }

        // Setup RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(context)
        val adapter = PermissionAdapter(permissions)
        recyclerView.adapter = adapter

        // Inject dependencies
        ARouter.getInstance().inject(this)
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
            // A blank or null single permission means the entry stands for its whole group, so
            // every group member is added. Duplicates across entries are not removed.
            if (permission.permission.isNullOrBlank()) {
                permissionsList.addAll(permission.permissionGroup)
            } else {
                permissionsList.add(permission.permission)
            }
        }
        return permissionsList
    }

    /**
     * Navigate to the privacy policy page obtained from the AppParameterService.
     */
    private fun navigateToPrivacyPolicy() {
        // Each tap starts a new fetch, and nothing is cached here. The route is built from
        // whatever privacy_policy holds at that moment.
        appParameterService?.fetchAppParameter(activity, true, true, object :
            AppParameterListener {
            override fun getAppParameterSuccess(appParameter: AppParameter) {

                RouteManager.getInstance().navigation(activity, RouteUtil.parseRoute(appParameter.privacy_policy))


            }
            override fun getAppParameterFailure(t: Throwable) {
                // On failure, the error is passed to the shared handler and no page is opened.
                RxHttpHelper.handleError2(t)
            }
        })
    }
}
