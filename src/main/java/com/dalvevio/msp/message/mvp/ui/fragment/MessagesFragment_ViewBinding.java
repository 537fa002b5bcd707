package com.dalvevio.msp.message.mvp.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvevio.msp.commonres.widget.Toolbar;
import com.dalvevio.msp.message.R;

/**
 * Binds the fragment's toolbar and RecyclerView from the inflated view by id.
 */
public class MessagesFragment_ViewBinding implements Unbinder {
  private MessagesFragment fragment;

  public MessagesFragment_ViewBinding(MessagesFragment fragment, View source) {
    this.fragment = fragment;

    // Both views are required. A missing id or a view of another type throws while binding.
    fragment.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    fragment.mRvMessages = Utils.findRequiredViewAsType(source, R.id.rv_messages, "field 'mRvMessages'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MessagesFragment fragment = this.fragment;
    // unbind may run only once. A second call throws.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.mToolbar = null;
    fragment.mRvMessages = null;
  }
}
