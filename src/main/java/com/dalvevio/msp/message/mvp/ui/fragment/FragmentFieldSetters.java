package com.dalvevio.msp.message.mvp.ui.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvevio.msp.message.mvp.model.entity.MessageListModel;
import com.calvatra.arms.base.DefaultAdapter;

/**
 * Static setters for the fragment's package-private fields. They let outside code assign these
 * fields before initView uses them.
 */
public final class FragmentFieldSetters {
  public static void setLayoutManager(MessagesFragment target,
      RecyclerView.LayoutManager layoutManager) {
    target.layoutManager = layoutManager;
  }

  public static void setItemDecoration(MessagesFragment target,
      RecyclerView.ItemDecoration itemDecoration) {
    target.itemDecoration = itemDecoration;
  }

  public static void setAdapter(MessagesFragment target, DefaultAdapter<MessageListModel> adapter) {
    target.adapter = adapter;
  }
}
