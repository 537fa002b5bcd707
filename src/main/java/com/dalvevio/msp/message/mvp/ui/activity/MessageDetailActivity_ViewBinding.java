/*
 * Binds MessageDetailActivity's toolbar, list and delete button from the given root view, and
 * routes debounced delete clicks to onViewClicked. unbind clears those fields and the click
 * listener. It may run only once; a second call throws IllegalStateException.
 */
package com.dalvevio.msp.message.mvp.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvevio.msp.commonres.widget.Toolbar;
import com.dalvevio.msp.message.R;

public class MessageDetailActivity_ViewBinding implements Unbinder {
  private MessageDetailActivity target;

  private View tvDeleteView;

  public MessageDetailActivity_ViewBinding(final MessageDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRvMessages = Utils.findRequiredViewAsType(source, R.id.rv_messages, "field 'mRvMessages'", RecyclerView.class);
    // The delete view is looked up once, then cast for the field and kept in tvDeleteView so that
    // unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mTvDelete' and method 'onViewClicked'");
    target.mTvDelete = Utils.castView(view, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MessageDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind fail at the check above.
    this.target = null;

    target.mToolbar = null;
    target.mRvMessages = null;
    target.mTvDelete = null;

    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
  }
}
