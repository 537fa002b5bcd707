/*
 * List-row holder for a menu entry. setData loads the entry's image into the icon through
 * ImageLoader with the row's context, then sets the title text. Both views are assigned by
 * PopMenuHolder_ViewBinding before any bind.
 */
package com.dalvevio.msp.commonsdk.mvp.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.dalvevio.msp.commonsdk.R2;
import com.dalvevio.msp.commonsdk.helper.ImageLoader;
import com.dalvevio.msp.commonsdk.model.RouteItemModel;
import com.calvatra.arms.base.BaseHolder;

import java.util.List;

/**
 * <pre>
 *     desc: 弹窗菜单的Item
 * </pre>
 */
public class PopMenuHolder extends BaseHolder<RouteItemModel> {
    @BindView(R2.id.tv_title) TextView mTvTitle;
    @BindView(R2.id.iv_icon) ImageView mIvIcon;

    public PopMenuHolder(View itemView, List<RouteItemModel> datas) {
        super(itemView);
    }

    @Override
    public void setData(List<RouteItemModel> datas, RouteItemModel data, int p) {
        // data must be non-null. Image and title are rewritten on each bind, so recycled rows show
        // the current entry.
        ImageLoader.loadImage(itemView.getContext(), mIvIcon, data.getImg() );
        mTvTitle.setText(data.getTitle());
    }

    @Override
    protected void onRelease() {
        mTvTitle = null;
    }
}
