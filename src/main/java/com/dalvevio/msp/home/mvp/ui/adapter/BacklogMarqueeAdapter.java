/*
 * Supplies backlog rows to a MarqueeView. Each row is inflated from home_item_backlog and bound to
 * the bean at its position, showing the message content and the created date.
 */
package com.dalvevio.msp.home.mvp.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalvevio.msp.commonres.widget.marqueeview.BaseMarqueeViewAdapter;
import com.dalvevio.msp.commonres.widget.marqueeview.MarqueeView;
import com.dalvevio.msp.home.R;
import com.dalvevio.msp.home.mvp.model.entity.BacklogResp;

import java.util.List;

public class BacklogMarqueeAdapter extends BaseMarqueeViewAdapter<BacklogResp.BacklogBean> {

    public BacklogMarqueeAdapter(List<BacklogResp.BacklogBean> data) {
        super(data);
    }

    @Override
    public View onCreateView(MarqueeView parent) {
        // With a null root, the layout_* attributes on the XML root are not applied to the
        // returned view.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_backlog, null);
    }

    @Override
    public void onBindView(final View parent, View convertView, int position) {
        TextView tvMsg = convertView.findViewById(R.id.tv_msg);
        TextView tvDate = convertView.findViewById(R.id.tv_date);
        BacklogResp.BacklogBean bean = mData.get(position);
        // A single entry with no date text is treated as a placeholder: the date is hidden and the
        // message uses the no-backlog color. For example, one bean with an empty date shows only
        // its message.
        if(position == 0 && mData.size() == 1 && TextUtils.isEmpty(bean.getCreatedDateText())){
            tvDate.setVisibility(View.GONE);
            tvMsg.setTextColor(convertView.getContext().getResources().getColor(R.color.color_no_backlog));
            tvMsg.setText(bean.getMessageContent());
        }else{
            // Views may be reused, so normal rows reset visibility and color that a placeholder
            // row may have changed.
            tvDate.setVisibility(View.VISIBLE);
            tvMsg.setTextColor(convertView.getContext().getResources().getColor(R.color.color_666666));
            tvMsg.setText(bean.getMessageContent());
            tvDate.setText(bean.getCreatedDateText());
        }

    }
}
