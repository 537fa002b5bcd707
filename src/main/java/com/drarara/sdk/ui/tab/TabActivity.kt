/*
 * Hosts a tabbed list screen. It builds a TabView, reads a rebut flag from the launch intent, and
 * sets up the title, pager and tabs to match that flag. In rebut mode there is no create button,
 * the tab strip is hidden and the pager has a single page. Otherwise a create button opens
 * WebActivity, and a TabLayoutMediator ties three labelled tabs to the three adapter pages. The
 * flag must be read before the lazy adapter is first touched, and onDestroy undoes the mediator
 * and adapter wiring.
 */
package com.drarara.sdk.ui.tab

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.tabs.TabLayoutMediator
import com.drarara.common.extension.colorInt
import com.drarara.sdk.R
import com.drarara.sdk.ui.web.WebActivity
import com.drarara.sdk.util.lightStatusBar
import com.drarara.sdk.util.statusBarColor
import com.drarara.sdk.viewmodel.ListViewModel

/**
 * @desc: 工单页（Tab）
 */
class TabActivity : AppCompatActivity() {

    /**
     * Built on first access in onCreate through ViewModelProvider, so it is scoped to this
     * activity and kept across configuration changes.
     */
    private val viewModel: ListViewModel by lazy { ViewModelProvider(this)[ListViewModel::class.java] }

    /**
     * Set from the launch intent in onCreate and stays false when the extra is absent; it decides
     * the title, the tab strip visibility and the page count.
     */
    private var isRebut = false
    private lateinit var tabView: TabView
    /**
     * Lazy so the adapter captures isRebut only when the pager first receives it, after the extra
     * has been read; touching it earlier would fix the mode as non-rebut.
     */
    private val tabListAdapter by lazy { TabListAdapter(isRebut, this) }
    /**
     * Created only in non-rebut mode and null otherwise, so onDestroy reaches it through ?. calls.
     */
    private var tabLayoutMediator: TabLayoutMediator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // SubView
        tabView = TabView(this)
        setContentView(tabView)

        // Params
        intent.extras?.let {
            isRebut = it.getBoolean(PARAM_IS_REBUT, false)
        }

        // ViewModel
        viewModel.init(applicationContext)

        // StatusBar
        window?.let {
            val view = it.decorView
            it.lightStatusBar(view)
            it.statusBarColor(colorInt(R.color.drarara_white))
        }

        // Back -> Close Tab
        tabView.titleView.toolbar.setNavigationOnClickListener {
            finish()
        }

        // Title
        if (isRebut) {
            tabView.titleView.setCenterTitle(R.string.drarara_tab_title_rebut)
        } else {
            tabView.titleView.setCenterTitle(R.string.drarara_tab_title)
            tabView.titleView.setRightButton(R.string.drarara_title_web_type_create_transaction)
            tabView.titleView.setOnRightButtonClickListener {
                WebActivity.startForCreate(this, null)
            }
        }

        // ViewPager
        tabView.viewPager.adapter = tabListAdapter
        tabView.viewPager.currentItem
        // Keeps up to two pages on either side alive, so all three list pages stay created while
        // the user switches tabs.
        tabView.viewPager.offscreenPageLimit = 2

        // TabLayout
        if (isRebut) {
            tabView.tabLayout.visibility = View.GONE
        } else {
            tabView.tabLayout.visibility = View.VISIBLE
            tabView.tabLayout.addTab(
                tabView.tabLayout.newTab().setText(R.string.drarara_tab_name_unupload)
            )
            tabView.tabLayout.addTab(
                tabView.tabLayout.newTab().setText(R.string.drarara_tab_name_uploaded)
            )
            tabView.tabLayout.addTab(tabView.tabLayout.newTab().setText(R.string.drarara_tab_name_rebut))
            // Both flags are true: tabs are rebuilt when the adapter data changes, and a tab tap
            // scrolls the pager smoothly. The callback labels tabs by position (0 unuploaded, 1
            // uploaded, anything else rebut), matching the adapter order.
            tabLayoutMediator = TabLayoutMediator(
                tabView.tabLayout, tabView.viewPager,
                true, true
            ) { tab, position ->
                when (position) {
                    0 -> {
                        tab.setText(R.string.drarara_tab_name_unupload)
                    }
                    1 -> {
                        tab.setText(R.string.drarara_tab_name_uploaded)
                    }
                    else -> {
                        tab.setText(R.string.drarara_tab_name_rebut)
                    }
                }
            }
            tabLayoutMediator?.attach()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Detaching stops the mediator listening to pager and adapter; clearing the adapter next
        // lets the pager drop the adapter, which holds this activity.
        tabLayoutMediator?.detach()
        tabLayoutMediator = null
        tabView.viewPager.adapter = null
    }

    companion object {
        private const val PARAM_IS_REBUT = "is_rebut"

        /**
         * Entry point for callers; passing true opens the single-list rebut screen.
         */
        fun start(context: Context, isRebut: Boolean) {
            val intent = Intent(context, TabActivity::class.java)
            intent.putExtra(PARAM_IS_REBUT, isRebut)
            context.startActivity(intent)
        }
    }
}
