package com.dalvevio.msp.message.mvp.ui.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvevio.msp.message.R;

/**
 * Binds the five detail-row views by id when constructed. unbind nulls them and may run only once.
 */
public class MessageDetailHolder_ViewBinding implements Unbinder {
  private MessageDetailHolder target;

  public MessageDetailHolder_ViewBinding(MessageDetailHolder target, View source) {
    this.target = target;

    // Each view is required. A missing id or a view of the wrong type throws while the holder is
    // built.
    target.mCbDelete = Utils.findRequiredViewAsType(source, R.id.cb_delete, "field 'mCbDelete'", CheckBox.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    // view_line is bound as a plain View, so it may be of any view type.
    target.mViewLine = Utils.findRequiredView(source, R.id.view_line, "field 'mViewLine'");
    target.mTvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'mTvDetail'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageDetailHolder target = this.target;
    // A second unbind throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCbDelete = null;
    target.mTvDate = null;
    target.mTvContent = null;
    target.mViewLine = null;
    target.mTvDetail = null;
  }
}
