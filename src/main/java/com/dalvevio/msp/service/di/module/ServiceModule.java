/*
 * Static recipes that the factories call: a horizontal divider sized and coloured from resources,
 * an empty mutable list, and a ServiceAdapter built around that list.
 */
package com.dalvevio.msp.service.di.module;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvevio.msp.service.R;
import com.dalvevio.msp.service.mvp.contract.ServiceContract;
import com.dalvevio.msp.service.mvp.model.entity.ServiceItem;
import com.dalvevio.msp.service.mvp.ui.adapter.ServiceAdapter;
import com.calvatra.arms.base.DefaultAdapter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public abstract class ServiceModule {

    static RecyclerView.ItemDecoration provideItemDecoration(ServiceContract.View view) {
        // view.getContext() must return a usable context when this runs; showLastDivider also
        // draws a line under the final row.
        return new HorizontalDividerItemDecoration.Builder(view.getContext())
                .sizeResId(R.dimen.divide_line)
                .colorResId(R.color.divider)
                .showLastDivider()
                .build();
    }

    static List<ServiceItem> provideServiceItems() {
        return new ArrayList<>();
    }

    static DefaultAdapter<ServiceItem> provideServiceAdapter(List<ServiceItem> list) {
        return new ServiceAdapter(list);
    }
}
