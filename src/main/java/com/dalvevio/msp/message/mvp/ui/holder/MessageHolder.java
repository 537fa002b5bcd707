package com.dalvevio.msp.message.mvp.ui.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.dalvevio.msp.message.R;
import com.dalvevio.msp.message.R2;
import com.dalvevio.msp.message.mvp.model.entity.MessageItemModel;
import com.dalvevio.msp.message.mvp.model.entity.MessageListModel;
import com.dalvevio.msp.message.mvp.ui.widget.SlideLayout;
import com.calvatra.arms.base.BaseHolder;

import java.util.List;

/**
 * Row of the message category list: an icon chosen by type code, the latest message with its date,
 * and an unread badge.
 */
public class MessageHolder extends BaseHolder<MessageListModel> {
    @BindView(R2.id.iv_icon)
    ImageView mIvIcon;
    @BindView(R2.id.tv_dot)
    TextView mTvDot;
    @BindView(R2.id.fl_icon)
    FrameLayout mFlIcon;
    @BindView(R2.id.tv_title)
    TextView mTvTitle;
    @BindView(R2.id.tv_message)
    TextView mTvMessage;
    @BindView(R2.id.tv_date)
    TextView mTvDate;
    @BindView(R2.id.tv_delete)
    TextView mTvDelete;
    @BindView(R2.id.slide_layout)
    SlideLayout mSlideLayout;
    private OnDeleteClickListener deleteListener;

    public MessageHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(List<MessageListModel> datas, final MessageListModel data, final int position) {
        // The tag lets MessagesAdapter recover this row's model from the SlideLayout in its click
        // callback.
        mSlideLayout.setTag(data);
        setTypeIcon(data);
        mTvTitle.setText(data.getMessageTypeName());
        MessageItemModel messageInfo = data.getNotificationPageInfoResDto();
        //消息内容
        if (messageInfo == null) {
            mTvMessage.setText("暂无消息");
            mTvDate.setVisibility(View.GONE);
        } else {
            mTvDate.setVisibility(View.VISIBLE);
            mTvMessage.setText(messageInfo.getTitle());
            mTvDate.setText(messageInfo.getSendDate());
        }
        //未读数
        int count = data.getCount();
        if (count == 0) {
            mTvDot.setVisibility(View.GONE);
        } else {
            mTvDot.setVisibility(View.VISIBLE);
            // Counts above 99 are capped: 150 shows "99+", while 99 shows "99".
            mTvDot.setText(count > 99 ? "99+" : String.valueOf(count));
        }
        // The lambda keeps the bind-time position, which stays in use until the row is bound
        // again.
        mTvDelete.setOnClickListener(view -> onDeleteClick(position, data, view));
    }

    private void onDeleteClick(int position, MessageListModel data, View view) {
        if (deleteListener != null) {
            deleteListener.onDeleteClick(position, data);
        }
    }

    /**
     * Codes "1" to "7" each pick a category icon. Any other code, null included, falls back to the
     * launcher icon.
     */
    private void setTypeIcon(MessageListModel data) {
        String code = data.getMessageTypeCode();
        if ("1".equals(code)) {
            mIvIcon.setImageResource(R.mipmap.message_icon_announcement);
        } else if ("2".equals(code)) {
            mIvIcon.setImageResource(R.mipmap.message_icon_notice);
        } else if ("3".equals(code)) {
            mIvIcon.setImageResource(R.mipmap.message_icon_task);
        } else if ("4".equals(code)) {
            mIvIcon.setImageResource(R.mipmap.message_icon_wait);
        } else if ("5".equals(code)) {
            mIvIcon.setImageResource(R.mipmap.message_icon_supervise);
        } else if ("6".equals(code)) {
            mIvIcon.setImageResource(R.mipmap.message_icon_work);
        } else if ("7".equals(code)) {
            mIvIcon.setImageResource(R.mipmap.message_icon_mail);
        } else {
            mIvIcon.setImageResource(R.mipmap.icon_launcher);
        }
    }

    /**
     * Holds a single listener. A new call replaces the previous one.
     */
    public void setOnDeleteClickListener(OnDeleteClickListener listener) {
        this.deleteListener = listener;
    }

    @Override
    protected void clearViews() {
        mIvIcon = null;
        mTvDot = null;
        mFlIcon = null;
        mTvTitle = null;
        mTvMessage = null;
        mTvDate = null;
    }


    public interface OnDeleteClickListener {
        void onDeleteClick(int position, MessageListModel item);
    }
}
