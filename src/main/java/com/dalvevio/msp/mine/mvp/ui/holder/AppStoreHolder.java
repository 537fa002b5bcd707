/*
 * Row holder that shows one AppInfo's icon drawable and name.
 */
package com.dalvevio.msp.mine.mvp.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.dalvevio.msp.mine.R2;
import com.dalvevio.msp.mine.mvp.model.entity.AppInfo;
import com.calvatra.arms.base.BaseHolder;

import java.util.List;

/**
 * app方便列表
 */
public class AppStoreHolder extends BaseHolder<AppInfo> {

    @BindView(R2.id.iv_icon)
    ImageView mIvIcon;
    @BindView(R2.id.tv_title)
    TextView mTvTitle;

    public AppStoreHolder(View itemView, List<AppInfo> datas) {
        super(itemView);
    }

    @Override
    public void bindData(List<AppInfo> appInfos, AppInfo appInfo, int position) {
        // Ignores the list and position and reads only the single item.
        mIvIcon.setImageDrawable(appInfo.getAppIcon());
        mTvTitle.setText(appInfo.getAppName());
    }

    @Override
    protected void clearViews() {
        // Drops the view references when the holder is cleared, so bindData must not run
        // afterwards.
        mIvIcon = null;
        mTvTitle = null;
    }
}
