/*
 * Static setters that store the layout manager, the item decoration and the adapter in
 * MessagesActivity's fields. setupRecyclerView reads all three and initListener casts the adapter
 * to MessagesAdapter, so these setters must run before initView.
 */
package com.dalvevio.msp.message.mvp.ui.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvevio.msp.message.mvp.model.entity.MessageListModel;
import com.calvatra.arms.base.DefaultAdapter;

public final class MessagesActivityInjector {
  public static void setLayoutManager(MessagesActivity instance,
      RecyclerView.LayoutManager layoutManager) {
    instance.layoutManager = layoutManager;
  }

  public static void setItemDecoration(MessagesActivity instance,
      RecyclerView.ItemDecoration itemDecoration) {
    instance.itemDecoration = itemDecoration;
  }

  public static void setAdapter(MessagesActivity instance,
      DefaultAdapter<MessageListModel> adapter) {
    instance.adapter = adapter;
  }
}
