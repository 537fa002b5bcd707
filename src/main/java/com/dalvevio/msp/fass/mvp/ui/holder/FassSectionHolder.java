/*
 * Renders a section heading row with the item's section name in fake-bold text.
 */
package com.dalvevio.msp.fass.mvp.ui.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dalvevio.msp.fass.R2;
import com.dalvevio.msp.fass.mvp.model.entity.FassAppItemModel;
import com.calvatra.arms.base.BaseHolder;

import java.util.List;

public class FassSectionHolder extends BaseHolder<FassAppItemModel> {
  @BindView(R2.id.tv_section)
  TextView mTvSection;

  /**
   * The list is ignored; only the item given to bindItem is read.
   */
  public FassSectionHolder(View itemView, List<FassAppItemModel> list) {
    super(itemView);
  }

  @Override
  public void bindItem(List<FassAppItemModel> list, FassAppItemModel item, int position) {
    mTvSection.getPaint().setFakeBoldText(true);
    mTvSection.setText(item.getSectionName());
  }

  @Override
  protected void releaseViews() {
    mTvSection = null;
  }
}
