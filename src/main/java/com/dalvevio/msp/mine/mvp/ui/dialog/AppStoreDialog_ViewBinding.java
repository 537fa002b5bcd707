/*
 * Binds the app store dialog's RecyclerView into mRvAppList and sends debounced clicks on the
 * tv_single view to onViewClicked, which dismisses the dialog. unbind clears the field and the
 * listener, and a second call throws.
 */
package com.dalvevio.msp.mine.mvp.ui.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvevio.msp.mine.R;

public class AppStoreDialog_ViewBinding implements Unbinder {
  private AppStoreDialog target;

  private View viewTvSingle;

  public AppStoreDialog_ViewBinding(final AppStoreDialog target, View source) {
    this.target = target;

    View view;
    // Fails if the id is missing from source or the view found is not a RecyclerView, and the
    // description string names the field in that error.
    target.mRvAppList = Utils.findRequiredViewAsType(source, R.id.rv_app_list, "field 'mRvAppList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_single, "method 'onViewClicked'");
    // The dialog has no field for this view, so this is the only reference unbind can use.
    viewTvSingle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AppStoreDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvAppList = null;

    // Removing the listener lets go of the anonymous class that holds the dialog.
    viewTvSingle.setOnClickListener(null);
    viewTvSingle = null;
  }
}
