/*
 * Adapter for the service grid. Each row gets one of two view types from its isSection flag, and
 * the matching holder and layout are chosen for that type. ServiceFragment's span lookup reads the
 * same 1001 value to stretch headers across the whole row.
 */
package com.dalvevio.msp.service.mvp.ui.adapter;

import android.view.View;

import com.dalvevio.msp.service.R;
import com.dalvevio.msp.service.mvp.model.entity.ServiceItem;
import com.dalvevio.msp.service.mvp.ui.holder.SectionHolder;
import com.dalvevio.msp.service.mvp.ui.holder.ServiceHolder;
import com.calvatra.arms.base.BaseHolder;
import com.calvatra.arms.base.DefaultAdapter;

import java.util.List;

public class ServiceAdapter extends DefaultAdapter<ServiceItem> {

    public ServiceAdapter(List<ServiceItem> infos) {
        super(infos);
    }


    // 1001: section header, 1002: service item
    @Override
    public int getItemViewType(int position) {
        // Reads the row at position straight from mInfos, so position must lie inside the current
        // data list.
        if (this.mInfos.get(position).isSection()) {
            return 1001;
        }
        return 1002;
    }

    @Override
    public BaseHolder<ServiceItem> getHolder(View v, int viewType) {
        if (viewType == 1001) {
            return new SectionHolder(v, this.mInfos);
        }
        return new ServiceHolder(v, this.mInfos);
    }

    @Override
    public int getLayoutId(int viewType) {
        if (viewType == 1001) {
            return R.layout.service_recycle_item_section;
        }
        return R.layout.service_recycle_item;
    }
}
