/*
 * Finds TestActivity's two buttons in a root view, stores them on its fields and forwards their
 * clicks to the matching no-argument handlers. unbind undoes this once and throws if called again.
 */
package com.dalvevio.msp.main.mvp.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvevio.msp.main.R;

public class TestActivity_ViewBinding implements Unbinder {
  private TestActivity target;

  private View viewBtn1;

  private View viewBtn2;

  public TestActivity_ViewBinding(TestActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming the field and method if btn_1 is missing, so a broken
    // layout fails when binding rather than on click.
    view = Utils.findRequiredView(source, R.id.btn_1, "field 'mBtn1' and method 'onMBtn1Clicked'");
    target.mBtn1 = Utils.castView(view, R.id.btn_1, "field 'mBtn1'", TextView.class);
    viewBtn1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMBtn1Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_2, "field 'mBtn2' and method 'onMBtn2Clicked'");
    target.mBtn2 = Utils.castView(view, R.id.btn_2, "field 'mBtn2'", TextView.class);
    viewBtn2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMBtn2Clicked();
      }
    });
  }

  @Override
  public void unbind() {
    TestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtn1 = null;
    target.mBtn2 = null;

    // Listeners are removed through the saved views, since the activity's fields were nulled just
    // above.
    viewBtn1.setOnClickListener(null);
    viewBtn1 = null;
    viewBtn2.setOnClickListener(null);
    viewBtn2 = null;
  }
}
