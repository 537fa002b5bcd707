/*
 * Binds a service entry of a ServiceItem list to its row: the title goes to a text view, and the
 * image view shows either the item's image or a local fallback icon.
 */
package com.dalvevio.msp.service.mvp.ui.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.dalvevio.msp.commonsdk.helper.ImageLoader;
import com.dalvevio.msp.service.R;
import com.dalvevio.msp.service.R2;
import com.dalvevio.msp.service.mvp.model.entity.ServiceItem;
import com.calvatra.arms.base.BaseHolder;

import java.util.List;

public class ServiceHolder extends BaseHolder<ServiceItem> {

    @BindView(R2.id.iv_image)
    ImageView mIvImage;

    @BindView(R2.id.tv_title)
    TextView  mTvTitle;

    public ServiceHolder(View itemView, List<ServiceItem> list) {
        super(itemView);
    }

    @Override
    public void setData(List<ServiceItem> list, ServiceItem data, int position) {
        // TextUtils.isEmpty treats both null and "" as empty. An item without an image therefore
        // gets the launcher icon instead of a load request, which also replaces any image left on
        // a recycled row.
        if (TextUtils.isEmpty(data.getImg())) {
            mIvImage.setImageResource(R.mipmap.icon_launcher);
        } else {
            ImageLoader.loadImage(itemView.getContext(), mIvImage, data.getImg());
        }

        mTvTitle.setText(data.getTitle());
    }

    @Override
    protected void onRelease() {
        // Both view references are dropped on release, so the holder no longer points at its row's
        // views.
        mIvImage = null;
        mTvTitle = null;
    }
}
