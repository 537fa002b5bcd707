package com.dalvevio.msp.message.mvp.ui.adapter;

import android.view.View;

import com.dalvevio.msp.message.R;
import com.dalvevio.msp.message.mvp.model.entity.MessageDetailItemModel;
import com.dalvevio.msp.message.mvp.ui.holder.MessageDetailHolder;
import com.calvatra.arms.base.BaseHolder;
import com.calvatra.arms.base.DefaultAdapter;

import java.util.List;

/**
 * Adapter for the rows of one message type's detail list.
 */
public class MessagesDetailAdapter extends DefaultAdapter<MessageDetailItemModel> {
    public MessagesDetailAdapter(List<MessageDetailItemModel> infos) {
        super(infos);
    }

    /**
     * Every view type gets the same holder and layout, and viewType is not read.
     */
    @Override
    public BaseHolder<MessageDetailItemModel> createViewHolder(View v, int viewType) {
        return new MessageDetailHolder(v,mInfos);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.message_recycle_item_detail;
    }
}
