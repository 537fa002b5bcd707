/*
 * Binds a section-header entry of a ServiceItem list to its row. The header text comes from the
 * item's section name, and a spacer view is hidden only for the first section.
 */
package com.dalvevio.msp.service.mvp.ui.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dalvevio.msp.service.R2;
import com.dalvevio.msp.service.mvp.model.entity.ServiceItem;
import com.calvatra.arms.base.BaseHolder;

import java.util.List;

public class SectionHolder extends BaseHolder<ServiceItem> {

    @BindView(R2.id.tv_section)
    TextView mTvSection;

    @BindView(R2.id.view_space)
    View       mViewSpace;

    public SectionHolder(View itemView, List<ServiceItem> list) {
        super(itemView);
    }

    @Override
    public void setData(List<ServiceItem> list, ServiceItem data, int position) {
        // Rows are recycled, so both branches set the spacer's visibility; otherwise a reused row
        // would keep the previous item's state.
        if (data.isFirstSection()) {
            mViewSpace.setVisibility(View.GONE);
        } else {
            mViewSpace.setVisibility(View.VISIBLE);
        }

        mTvSection.setText(data.getSectionName());
    }

    @Override
    protected void onRelease() {
        mTvSection = null;
    }
}
