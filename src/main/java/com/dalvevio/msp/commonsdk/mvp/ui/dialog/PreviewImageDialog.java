package com.dalvevio.msp.commonsdk.mvp.ui.dialog;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalvevio.msp.commonsdk.R;
import com.dalvevio.msp.commonsdk.base.EbizBaseDialogFragment;
import com.dalvevio.msp.commonsdk.helper.ImageLoader;

import butterknife.BindView;

/**
 * Shows one picture (its URL handed in with setData) full screen; a tap closes it.
 */
public class PreviewImageDialog extends EbizBaseDialogFragment {

    @BindView(R.id.iv_image)
    ImageView mIvImage;
    private String imageUrl;

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.dialog_preview_image;
    }

    @Override
    public void setData(Object data) {
        if (data instanceof String) {
            imageUrl = (String) data;
        }
    }

    @Override
    public void initView() {
        super.initView();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        mIvImage.setOnClickListener(v -> dismiss());
    }

    @Override
    protected void initDataSafe() {
        loadData();
    }

    @Override
    public void loadData() {
        if (imageUrl != null) {
            ImageLoader.loadImage(getContext(), mIvImage, imageUrl);
        }
    }
}
