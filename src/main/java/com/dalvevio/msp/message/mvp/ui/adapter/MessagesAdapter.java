package com.dalvevio.msp.message.mvp.ui.adapter;

import android.view.View;

import com.dalvevio.msp.message.R;
import com.dalvevio.msp.message.mvp.model.entity.MessageListModel;
import com.dalvevio.msp.message.mvp.ui.holder.MessageHolder;
import com.dalvevio.msp.message.mvp.ui.widget.SlideLayout;
import com.calvatra.arms.base.BaseHolder;
import com.calvatra.arms.base.DefaultAdapter;

import java.util.List;

/**
 * List adapter whose rows are SlideLayouts with a swipe-out menu. It records the row whose menu is
 * open so that a tap or closeOpenedMenu can close it.
 */
public class MessagesAdapter extends DefaultAdapter<MessageListModel> {
    private SlideLayout openedLayout;
    private OnDeleteMenuClickListener deleteMenuListener;

    public MessagesAdapter(List<MessageListModel> infos) {
        super(infos);
    }

    @Override
    public BaseHolder<MessageListModel> createViewHolder(View v, int viewType) {
        MessageHolder holder = new MessageHolder(v);
        // The holder's root view must be a SlideLayout, or this cast throws ClassCastException.
        SlideLayout slideLayout = (SlideLayout) holder.itemView;
        slideLayout.setOnSlideChangeListener(new SlideLayout.OnSlideChangeListener() {
            @Override
            public void onMenuOpened(SlideLayout slideLayout) {
                openedLayout = slideLayout;
            }

            @Override
            public void onMenuClosed(SlideLayout slideLayout) {
                if (openedLayout == slideLayout) {
                    openedLayout = null;
                }
            }

            @Override
            public void onClick(SlideLayout slideLayout) {
                // A tap on any row closes whichever menu is recorded as open, not only the tapped
                // row's menu.
                if (openedLayout != null) {
                    openedLayout.closeMenu();
                }
            }

            @Override
            public void onViewClick(SlideLayout slideLayout) {
                if (deleteMenuListener != null) {
                    // MessageHolder.bind sets the tag to the bound model, so a recycled row
                    // reports the data it currently shows.
                    MessageListModel message = (MessageListModel) slideLayout.getTag();
                    deleteMenuListener.onItemClick(message);
                }
            }
        });
        // Delete taps carry the position from bind time. Nothing is forwarded while no listener is
        // set.
        holder.setOnDeleteClickListener(new MessageHolder.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(int position, MessageListModel item) {
                if (deleteMenuListener != null) {
                    deleteMenuListener.onDeleteClick(position, item);
                }
            }
        });
        return holder;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.message_recycle_item;
    }

    /**
     * Does nothing when no menu is recorded as open.
     */
    public void closeOpenedMenu() {
        if (this.openedLayout != null) {
            this.openedLayout.closeMenu();
        }
    }

    public void setOnDeleteMenuClickListener(OnDeleteMenuClickListener deleteMenuListener) {
        this.deleteMenuListener = deleteMenuListener;
    }

    public interface OnDeleteMenuClickListener {
        void onDeleteClick(int position, MessageListModel item);

        void onItemClick(MessageListModel message);
    }
}
