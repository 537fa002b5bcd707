/*
 * List-row holder that shows one string: setData writes each bound string into the injected text
 * view, and onRelease drops that view reference.
 */
package com.dalvevio.msp.commonsdk.mvp.ui.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dalvevio.msp.commonsdk.R2;
import com.calvatra.arms.base.BaseHolder;

import java.util.List;

/**
 * <pre>
 *     desc: 项目中通用底部弹窗的Item
 * </pre>
 */
public class DialogBottomHolder extends BaseHolder<String> {
    @BindView(R2.id.tv_item) TextView mTvItem;

    public DialogBottomHolder(View itemView, List<String> datas) {
        super(itemView);
    }

    @Override
    public void setData(List<String> datas, String data, int p) {
        // This runs on every bind, so a recycled row's old text is always replaced.
        mTvItem.setText(data);
    }

    @Override
    protected void onRelease() {
        mTvItem = null;
    }
}
