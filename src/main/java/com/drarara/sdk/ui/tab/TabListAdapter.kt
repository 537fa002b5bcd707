/*
 * Supplies the pages of the tab screen's ViewPager2. Normally there are three lists (to do,
 * uploaded, rebut); when built with isRebut true there is only the rebut list. Each page fragment
 * is created once per adapter and cached in a field.
 */
package com.drarara.sdk.ui.tab

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.drarara.sdk.data.type.TransactionType

class TabListAdapter(private val isRebut: Boolean, fragmentActivity: FragmentActivity) :
    FragmentStateAdapter(fragmentActivity) {

    /**
     * Cache slots, each filled on the first request for its page. rebutFragment serves position 0
     * in rebut mode and position 2 otherwise, never both, since isRebut is fixed per adapter.
     */
    private var todoFragment: Fragment? = null
    private var uploadedFragment: Fragment? = null
    private var rebutFragment: Fragment? = null

    /**
     * 创建页面
     */
    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> {
                if (isRebut) {
                    if (rebutFragment == null) {
                        rebutFragment = ListFragment.newInstance(TransactionType.REBUT)
                    }
                    rebutFragment!!
                } else {
                    if (todoFragment == null) {
                        todoFragment = ListFragment.newInstance(TransactionType.TODO)
                    }
                    todoFragment!!
                }
            }
            1 -> {
                if (uploadedFragment == null) {
                    uploadedFragment = ListFragment.newInstance(TransactionType.UPLOADED)
                }
                uploadedFragment!!
            }
            else -> {
                if (rebutFragment == null) {
                    rebutFragment = ListFragment.newInstance(TransactionType.REBUT)
                }
                rebutFragment!!
            }
        }
    }

    /**
     * 页面个数
     */
    override fun getItemCount(): Int {
        // Must match the tabs the activity shows: one page in rebut mode, three otherwise. For
        // example, non-rebut position 2 reaches the else branch and yields the REBUT list.
        return if (isRebut) {
            1
        } else {
            3
        }
    }
}
