/*
 * Binds one app tile or an empty placeholder tile in the grid. bindItem sets the bottom padding
 * and a corner background from the item's position flags. It then either shows the icon, name and
 * new-badge with a click that routes to the item's route, or hides all of them.
 */
package com.dalvevio.msp.fass.mvp.ui.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.BindView;

import com.dalvevio.msp.commonsdk.helper.ImageLoader;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.fass.R;
import com.dalvevio.msp.fass.R2;
import com.dalvevio.msp.fass.mvp.model.entity.FassAppItemModel;
import com.calvatra.arms.base.BaseHolder;

import java.util.List;

public class FassAppHolder extends BaseHolder<FassAppItemModel> {

    @BindView(R2.id.iv_image)
    ImageView mIvImage;
    @BindView(R2.id.tv_title)
    TextView mTvTitle;
    @BindView(R2.id.group_new_bubble)
    Group mGroupBubbleNew;

    /**
     * The list argument is not kept; the holder reads only the item passed to bindItem.
     */
    public FassAppHolder(View itemView, List<FassAppItemModel> list) {
        super(itemView);
    }

    @Override
    public void bindItem(List<FassAppItemModel> list, FassAppItemModel item, int position) {
        if (item.isBottomView()) {
            mTvTitle.setPadding(0, 0, 0, item.getBottomPadding());
        } else {
            mTvTitle.setPadding(0, 0, 0, 0);
        }
        // An item flagged as both first and last gets the left-corner background, because the
        // first check wins.
        if (item.isBottomFirstView()) {
            itemView.setBackground(itemView.getResources().getDrawable(R.drawable.fass_app_list_left_corner_bg));
        } else if (item.isBottomLastView()) {
            itemView.setBackground(itemView.getResources().getDrawable(R.drawable.fass_app_list_right_corner_bg));
        } else {
            itemView.setBackground(itemView.getResources().getDrawable(R.drawable.fass_app_list_normal_bg));
        }

        if (!item.isPlaceHolder()) {
            mIvImage.setVisibility(View.VISIBLE);
            mTvTitle.setVisibility(View.VISIBLE);
            // TextUtils.isEmpty treats null and an empty string alike, so either falls back to the
            // launcher icon.
            if (TextUtils.isEmpty(item.getIcon())) {
                mIvImage.setImageResource(R.mipmap.icon_launcher);
            } else {
                ImageLoader.load(itemView.getContext(),mIvImage,item.getIcon());
            }
            mGroupBubbleNew.setVisibility(item.isShowNewBubble() ? View.VISIBLE : View.GONE);
            mTvTitle.setText(item.getName());
            itemView.setOnClickListener(v -> navigateToApp(item, v));
        } else {
            mIvImage.setVisibility(View.GONE);
            mTvTitle.setVisibility(View.GONE);
            mGroupBubbleNew.setVisibility(View.GONE);
            // Clearing the listener matters because holders are recycled: a tile that last showed
            // an app would otherwise keep opening it.
            itemView.setOnClickListener(null);
        }
    }

    private void navigateToApp(FassAppItemModel item, View view) {
        RouteManager.getInstance().navigation(itemView.getContext(), item.getRoute());
    }

    @Override
    protected void releaseViews() {
        mIvImage = null;
        mTvTitle = null;
    }
}
