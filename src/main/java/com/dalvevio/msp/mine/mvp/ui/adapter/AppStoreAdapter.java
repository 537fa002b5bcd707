/*
 * Shows a list of AppInfo entries in rows that all use one layout, and builds each row as an
 * AppStoreHolder.
 */
package com.dalvevio.msp.mine.mvp.ui.adapter;

import android.view.View;

import com.dalvevio.msp.mine.R;
import com.dalvevio.msp.mine.mvp.model.entity.AppInfo;
import com.dalvevio.msp.mine.mvp.ui.holder.AppStoreHolder;
import com.calvatra.arms.base.BaseHolder;
import com.calvatra.arms.base.DefaultAdapter;

import java.util.List;

public class AppStoreAdapter extends DefaultAdapter<AppInfo> {

    public AppStoreAdapter(List<AppInfo> infos) {
        super(infos);
    }

    @Override
    public BaseHolder<AppInfo> createViewHolder(View v, int viewType) {
        // The holder gets the base adapter's whole infos list along with its row view.
        return new AppStoreHolder(v, infos);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.mine_dialog_recycler_item_app_store;
    }
}
