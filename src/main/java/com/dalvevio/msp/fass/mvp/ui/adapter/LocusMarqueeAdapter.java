/*
 * Supplies the row views for FassMarqueeView from a list of FassLocusItemModel. createView
 * inflates the row layout, and bindView fills in the customer name, locus description and time for
 * one position.
 */
package com.dalvevio.msp.fass.mvp.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalvevio.msp.fass.R;
import com.dalvevio.msp.fass.mvp.model.entity.FassLocusItemModel;
import com.dalvevio.msp.fass.mvp.ui.widget.FassMarqueeView;

import java.util.List;

public class LocusMarqueeAdapter extends MarqueeAdapter<FassLocusItemModel> {

    public LocusMarqueeAdapter(List<FassLocusItemModel> datas) {
        super(datas);
    }

    @Override
    public View createView(FassMarqueeView parent) {
        // Inflated with no parent, so the view is not attached to anything here.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.fass_marqueeview_item, null);
    }

    @Override
    public void bindView(View parent, View view, int position) {
        TextView customerNameView = view.findViewById(R.id.tv_customer_name);
        TextView locusTitleView = view.findViewById(R.id.tv_title);
        TextView locusTimeView = view.findViewById(R.id.tv_time);
        FassLocusItemModel dto = datas.get(position);

        // The customer name is shown in bold only when it is non-empty; otherwise its view is
        // hidden.
        if (!TextUtils.isEmpty(dto.getCustomerName())) {
            customerNameView.setVisibility(View.VISIBLE);
            customerNameView.getPaint().setFakeBoldText(true);
            customerNameView.setText(dto.getCustomerName());
        } else {
            customerNameView.setVisibility(View.GONE);
        }
        locusTitleView.setText(dto.getLocusDesc());
        // A row with an empty or null time hides the time view and draws the title in
        // fass_color_add instead.
        if (TextUtils.isEmpty(dto.getLocusTime())) {
            locusTitleView.setTextColor(view.getContext().getResources().getColor(R.color.fass_color_add));
            locusTimeView.setVisibility(View.GONE);
        } else {
            locusTimeView.setVisibility(View.VISIBLE);
            locusTimeView.setText(dto.getLocusTime());
        }
    }
}
