/*
 * Feeds a list of plain strings into dialog_bottom_recycler_item rows, each bound by a
 * DialogBottomHolder; BottomDialog uses it for its menu.
 */
package com.dalvevio.msp.commonsdk.mvp.ui.adapter;

import android.view.View;

import com.dalvevio.msp.commonsdk.R;
import com.dalvevio.msp.commonsdk.mvp.ui.holder.DialogBottomHolder;
import com.calvatra.arms.base.BaseHolder;
import com.calvatra.arms.base.DefaultAdapter;

import java.util.List;

public class DialogBottomAdapter extends DefaultAdapter<String> {  //底部弹出的dialog适配器

    public DialogBottomAdapter(List<String> infos) {
        super(infos);
    }

    @Override
    public BaseHolder<String> createViewHolder(View v, int viewType) {
        // Each holder receives the adapter's whole item list, not a single item.
        return new DialogBottomHolder(v, mInfos);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.dialog_bottom_recycler_item;
    }
}
