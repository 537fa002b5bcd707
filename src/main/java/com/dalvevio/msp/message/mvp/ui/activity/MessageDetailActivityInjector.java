/*
 * Static setters that place the layout manager, the item decoration and the detail adapter into
 * MessageDetailActivity's fields. They must run before initView, whose setupRecyclerView uses all
 * three.
 */
package com.dalvevio.msp.message.mvp.ui.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvevio.msp.message.mvp.ui.adapter.MessagesDetailAdapter;

public final class MessageDetailActivityInjector {
  public static void setLayoutManager(MessageDetailActivity instance,
      RecyclerView.LayoutManager layoutManager) {
    instance.layoutManager = layoutManager;
  }

  public static void setItemDecoration(MessageDetailActivity instance,
      RecyclerView.ItemDecoration itemDecoration) {
    instance.itemDecoration = itemDecoration;
  }

  public static void setAdapter(MessageDetailActivity instance,
      MessagesDetailAdapter adapter) {
    instance.adapter = adapter;
  }
}
