/*
 * Fills one section-title row of a list: bindData shows one of two spacer views, depending on
 * whether the item is the first section, then sets the title in bold. The views come from
 * @BindView fields, so they must be bound before bindData runs.
 */
package com.dalvevio.msp.mine.mvp.ui.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dalvevio.msp.mine.R2;
import com.dalvevio.msp.mine.mvp.model.entity.FunctionModel;
import com.calvatra.arms.base.BaseHolder;

import java.util.List;

/**
 * 个人中心各个功能模块标题holder
 */
public class FunctionSectionHolder extends BaseHolder<FunctionModel> {
    @BindView(R2.id.tv_section)
    TextView mTvSection;
    @BindView(R2.id.view_space_1)
    View mViewSpace1;
    @BindView(R2.id.view_space_2)
    View mViewSpace2;

    /**
     * The list argument is not kept; only the item view is passed on.
     */
    public FunctionSectionHolder(View itemView, List<FunctionModel> list) {
        super(itemView);
    }

    @Override
    public void bindData(List<FunctionModel> appsList, FunctionModel data, int pos) {
        // Both branches set both spacers, so no visibility from an earlier bind carries over and
        // exactly one spacer shows.
        if (data.isFirstSection()) {
            mViewSpace1.setVisibility(View.VISIBLE);
            mViewSpace2.setVisibility(View.GONE);
        } else {
            mViewSpace1.setVisibility(View.GONE);
            mViewSpace2.setVisibility(View.VISIBLE);
        }
        mTvSection.getPaint().setFakeBoldText(true);
        mTvSection.setText(data.getSectionName());
    }

    @Override
    protected void onRelease() {
        mTvSection = null;
    }
}
