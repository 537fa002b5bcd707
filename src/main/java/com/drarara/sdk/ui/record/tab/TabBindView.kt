/*
 * Adapts TabModel items to TabItemView for a MultiType list: each bind sets the label, then the
 * selection flag, which recolors the view.
 */
package com.drarara.sdk.ui.record.tab

import android.content.Context
import com.drakeet.multitype.ViewDelegate

internal class TabBindView : ViewDelegate<TabModel, TabItemView>() {
    override fun onCreateView(context: Context): TabItemView {
        return TabItemView(context)
    }

    override fun onBindView(view: TabItemView, item: TabModel) {
        view.setText(item.text)
        view.tabSelected = item.tabSelected
    }
}
