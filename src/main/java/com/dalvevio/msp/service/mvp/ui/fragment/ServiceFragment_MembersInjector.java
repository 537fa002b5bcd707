/*
 * Assigns the adapter and item decoration into ServiceFragment's package-private fields. Both must
 * be set before initView, because initServiceList and initListener read them.
 */
package com.dalvevio.msp.service.mvp.ui.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvevio.msp.service.mvp.model.entity.ServiceItem;
import com.calvatra.arms.base.DefaultAdapter;

public final class ServiceFragment_MembersInjector {
    public static void injectItemDecoration(ServiceFragment instance,
                                            RecyclerView.ItemDecoration itemDecoration) {
        instance.itemDecoration = itemDecoration;
    }

    public static void injectAdapter(ServiceFragment instance, DefaultAdapter<ServiceItem> adapter) {
        instance.adapter = adapter;
    }
}
