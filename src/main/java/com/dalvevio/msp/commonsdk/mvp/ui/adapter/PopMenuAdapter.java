/*
 * Shows RouteItemModel entries as popup_window_item_menu rows, each bound by a PopMenuHolder on
 * the shared DefaultAdapter base; one layout serves every view type.
 */
package com.dalvevio.msp.commonsdk.mvp.ui.adapter;

import android.view.View;

import com.dalvevio.msp.commonsdk.R;
import com.dalvevio.msp.commonsdk.model.RouteItemModel;
import com.dalvevio.msp.commonsdk.mvp.ui.holder.PopMenuHolder;
import com.calvatra.arms.base.BaseHolder;
import com.calvatra.arms.base.DefaultAdapter;

import java.util.List;

public class PopMenuAdapter extends DefaultAdapter<RouteItemModel> {

    public PopMenuAdapter(List<RouteItemModel> infos) {
        super(infos);
    }

    @Override
    public BaseHolder<RouteItemModel> createViewHolder(View v, int viewType) {
        // Every holder gets a reference to the adapter's whole item list.
        return new PopMenuHolder(v, mInfos);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.popup_window_item_menu;
    }
}
