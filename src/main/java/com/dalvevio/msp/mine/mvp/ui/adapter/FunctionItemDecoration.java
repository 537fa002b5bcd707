/*
 * Adds 10dp of space above the item at adapter position 1; every other item keeps the default
 * offsets.
 */
package com.dalvevio.msp.mine.mvp.ui.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

public class FunctionItemDecoration extends RecyclerView.ItemDecoration {
  @Override
  public void getItemOffsets(Rect outRect, View view,
                              RecyclerView parent, RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);
    int childAdapterPosition = parent.getChildAdapterPosition(view);
    // A view with no adapter position gets -1 here, so it gets no extra space.
    if (childAdapterPosition == 1) {
      outRect.top = SizeUtils.dp2px(10.0F);
    }
  }
}
