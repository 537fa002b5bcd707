package com.dalvevio.msp.message.mvp.ui.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;

import com.dalvevio.msp.commonsdk.route.EbizRoute;
import com.dalvevio.msp.commonsdk.route.RouteExtraModel;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.message.R2;
import com.dalvevio.msp.message.mvp.model.entity.MessageDetailItemModel;
import com.dalvevio.msp.message.mvp.ui.activity.MessageDetailActivity;
import com.calvatra.arms.base.BaseHolder;

import java.util.List;

/**
 * Row of the detail list. Its delete checkbox is shown only while the detail activity is in edit
 * mode.
 */
public class MessageDetailHolder extends BaseHolder<MessageDetailItemModel> {
    @BindView(R2.id.cb_delete)
    CheckBox mCbDelete;
    @BindView(R2.id.tv_date)
    TextView mTvDate;
    @BindView(R2.id.tv_content)
    TextView mTvContent;
    @BindView(R2.id.view_line)
    View mViewLine;
    @BindView(R2.id.tv_detail)
    TextView mTvDetail;

    public MessageDetailHolder(View itemView, List<MessageDetailItemModel> mInfos) {
        super(itemView);
    }

    @Override
    public void bind(List<MessageDetailItemModel> datas, final MessageDetailItemModel data, final int position) {
        // Edit mode is read from the top activity. If that is not an unfinished
        // MessageDetailActivity, the checkbox keeps the visibility the recycled view had.
        final Activity topActivity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();

        if (topActivity != null && !topActivity.isFinishing() && topActivity instanceof MessageDetailActivity) {
            if (((MessageDetailActivity) topActivity).editMode) {
                mCbDelete.setVisibility(View.VISIBLE);
            } else {
                mCbDelete.setVisibility(View.GONE);
            }
        }

        //防止 checked 状态错乱
        mCbDelete.setOnCheckedChangeListener(null);
        mCbDelete.setChecked(data.isNeedDelete());
        // Selection is reported to the activity by bind-time position. The model flag changes only
        // while that activity is still live, so a rebind restores the check.
        mCbDelete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (topActivity != null && !topActivity.isFinishing() && topActivity instanceof MessageDetailActivity) {
                    if (isChecked) {
                        ((MessageDetailActivity) topActivity).selectItem(position);
                    } else {
                        ((MessageDetailActivity) topActivity).deselectItem(position);
                    }
                    data.setNeedDelete(isChecked);
                }
            }
        });
        mTvDate.setText(data.getSendDate());
        mTvContent.setText(data.getMessage());

        // Only "1" shows the detail link. Any other value, null included, hides both the link and
        // its divider line.
        if ("1".equals(data.getIsExitDetail())) {
            mViewLine.setVisibility(View.VISIBLE);
            mTvDetail.setVisibility(View.VISIBLE);
            mTvDetail.setText(data.getDetailButtonName());
            mTvDetail.setOnClickListener(view -> onDetailClick(data, view));
        } else {
            mViewLine.setVisibility(View.GONE);
            mTvDetail.setVisibility(View.GONE);
        }
    }

    private void onDetailClick(MessageDetailItemModel data, View view) {
        // Without a URL the detail tap does nothing.
        if (TextUtils.isEmpty(data.getUrl())) {
            return;
        }
        // Opens the URL through the "h5" route, using the row's own context.
        EbizRoute route = new EbizRoute("h5",new RouteExtraModel(data.getUrl()));
        RouteManager.getInstance().navigation(itemView.getContext(), route);
    }

    @Override
    protected void clearViews() {
        mCbDelete = null;
        mTvDate = null;
        mTvContent = null;
        mViewLine = null;
        mTvDetail = null;
    }
}
