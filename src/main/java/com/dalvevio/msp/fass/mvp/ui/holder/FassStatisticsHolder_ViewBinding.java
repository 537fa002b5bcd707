/*
 * Binds seven views from a statistics item layout into the fields of a FassStatisticsHolder, and
 * clears them again. The constructor looks up each id under the given root view and casts it to
 * the field's type; ButterKnife throws if the view is missing or has another type. unbind nulls
 * those fields and the stored target, so each binding can be cleared only once.
 */
package com.dalvevio.msp.fass.mvp.ui.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvevio.msp.fass.R;
import com.dalvevio.msp.fass.mvp.ui.widget.FassDigitalizationView;

public class FassStatisticsHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder until unbind; null afterwards marks the bindings as cleared.
   */
  private FassStatisticsHolder target;

  public FassStatisticsHolder_ViewBinding(FassStatisticsHolder target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message when the lookup fails.
    target.mTvToday = Utils.findRequiredViewAsType(source, R.id.tv_today, "field 'mTvToday'", TextView.class);
    target.mTvWeek = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'mTvWeek'", TextView.class);
    target.mTvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'mTvMonth'", TextView.class);
    target.mFdvFind = Utils.findRequiredViewAsType(source, R.id.fdv_find, "field 'mFdvFind'", FassDigitalizationView.class);
    target.mFdvAction = Utils.findRequiredViewAsType(source, R.id.fdv_action, "field 'mFdvAction'", FassDigitalizationView.class);
    target.mFdvSuccess = Utils.findRequiredViewAsType(source, R.id.fdv_success, "field 'mFdvSuccess'", FassDigitalizationView.class);
    target.mFdvService = Utils.findRequiredViewAsType(source, R.id.fdv_service, "field 'mFdvService'", FassDigitalizationView.class);
  }

  @Override
  public void unbind() {
    FassStatisticsHolder target = this.target;
    // A second unbind call on the same binding throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before its fields are cleared, so a later call hits the
    // check above.
    this.target = null;

    target.mTvToday = null;
    target.mTvWeek = null;
    target.mTvMonth = null;
    target.mFdvFind = null;
    target.mFdvAction = null;
    target.mFdvSuccess = null;
    target.mFdvService = null;
  }
}
