/*
 * Shows FunctionModel items in a list that can have a header row at position 0. Once headerData is
 * set, every item moves down by one: getItemCount adds one, getItemViewType returns 1001 for
 * position 0 and 1003 elsewhere, and bindItem subtracts one when it reads infos. createViewHolder
 * and getLayoutId both choose on 1001. The header holder is kept after it is created, so later
 * updateHeader calls refresh it directly instead of asking the list to rebind.
 */
package com.dalvevio.msp.mine.mvp.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvevio.msp.mine.R;
import com.dalvevio.msp.mine.mvp.model.entity.FunctionModel;
import com.dalvevio.msp.mine.mvp.model.entity.HeaderData;
import com.dalvevio.msp.mine.mvp.ui.holder.FunctionHeaderHolder;
import com.dalvevio.msp.mine.mvp.ui.holder.FunctionItemHolder;
import com.calvatra.arms.base.BaseHolder;
import com.calvatra.arms.base.DefaultAdapter;

import java.util.List;

public class FunctionAdapter extends DefaultAdapter {

  /**
   * Set the first time a header view is created, and never cleared here.
   */
  private FunctionHeaderHolder headerHolder;

  private HeaderData headerData;

  private FunctionAdapter.HeadPortraitClickListener headPortraitClickListener;

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Sends every holder through bindItem, which handles the header offset.
    bindItem((BaseHolder) holder, position);
  }

  public interface HeadPortraitClickListener {
    void onHeadPortraitClicked();
  }

  public FunctionAdapter(List infos) {
    super(infos);
  }

  /**
   * headerAdded is true when there was no header before this call. If no holder exists yet, the
   * list is told that a row was inserted or changed at 0; for example, a first call on a list of 5
   * inserts at 0 and the count becomes 6.
   */
  public void updateHeader(HeaderData headerData, boolean isReadNum) {
    boolean headerAdded = this.headerData == null;
    this.headerData = headerData;
    if (headerHolder != null) {
      headerHolder.update(headerData,isReadNum);
    } else if (headerAdded) {
      notifyItemInserted(0);
    } else {
      notifyItemChanged(0);
    }
  }

  @Override
  public int getItemViewType(int position) {
    if (headerData != null && position == 0) {
      return 1001;
    } else {
      return 1003;
    }
  }

  @Override
  public void bindItem(BaseHolder holder, int position) {
    if (headerData != null && position == 0) {
      ((FunctionHeaderHolder) holder).update(headerData,true);
    } else {
      // With an empty infos there is nothing to bind, so item rows keep whatever they showed
      // before.
      if (!infos.isEmpty()) {
        // 减去0位置的header
        if (headerData != null) {
          // With a header, position 3 shows infos.get(2); the holder still receives the raw
          // position.
          holder.setData(infos,(FunctionModel) infos.get(position - 1)
              ,position);
        } else {
          holder.setData(infos, (FunctionModel) infos.get(position)
              ,position);
        }
      }
    }
  }

  @Override
  public BaseHolder<FunctionModel> createViewHolder(View v, int viewType) {
    if (viewType == 1001) {
      // The listener is passed in here, so calling setOnHeadPortraitClickedListener after the
      // header exists does not reach this holder.
      headerHolder = new FunctionHeaderHolder(v, headerData, headPortraitClickListener);
      return headerHolder;
    } else {
      return new FunctionItemHolder(v);
    }
  }

  @Override
  public int getLayoutId(int viewType) {
    if (viewType == 1001) {
      return R.layout.mine_recycler_header;
    } else {
      return R.layout.mine_recycle_item_function;
    }
  }

  @Override
  public int getItemCount() {
    // 如果有header则+1
    return headerData != null ? infos.size() + 1 : infos.size();
  }

  public void setOnHeadPortraitClickedListener(FunctionAdapter.HeadPortraitClickListener listener) {
    headPortraitClickListener = listener;
  }

}
