/*
 * Connects ModifyPwdActivity to its layout. The constructor finds each required view under source
 * and assigns it to the matching activity field. It also attaches click listeners to the three
 * reveal toggles and the submit button, keeping those four views so unbind can detach them. A
 * lookup throws if an id is missing or the view has the wrong type, and the description string
 * names the field in that message. unbind clears everything and may run only once.
 */
package com.dalvevio.msp.mine.mvp.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvevio.msp.commonres.widget.Toolbar;
import com.dalvevio.msp.mine.R;

public class ModifyPwdActivity_ViewBinding implements Unbinder {
  private ModifyPwdActivity target;

  private View oldPwdTransformView;
  private View newPwdTransformView;
  private View confirmPwdTransformView;
  private View submitView;

  public ModifyPwdActivity_ViewBinding(final ModifyPwdActivity target, View source) {
    this.target = target;

    View view;
    target.mLlOldPwd = Utils.findRequiredViewAsType(source, R.id.ll_old_pwd, "field 'mLlOldPwd'", LinearLayout.class);
    target.mEtOldPwd = Utils.findRequiredViewAsType(source, R.id.et_old_pwd, "field 'mEtOldPwd'", EditText.class);
    target.mEtNewPwd = Utils.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'mEtNewPwd'", EditText.class);
    target.mEtConfirmNewPwd = Utils.findRequiredViewAsType(source, R.id.et_confirm_new_pwd, "field 'mEtConfirmNewPwd'", EditText.class);
    // Clicks on the old-password toggle go to onMTvNewPwdTransformation, which flips the
    // old-password field; the next block pairs the new-password toggle with
    // onMTvOldPwdTransformation.
    view = Utils.findRequiredView(source, R.id.tv_old_pwd_transformation, "field 'mTvOldPwdTransformation' and method 'onMTvNewPwdTransformation'");
    target.mTvOldPwdTransformation = Utils.castView(view, R.id.tv_old_pwd_transformation, "field 'mTvOldPwdTransformation'", TextView.class);
    oldPwdTransformView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a fast double tap does not flip a field twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMTvNewPwdTransformation();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_new_pwd_transformation, "field 'mTvNewPwdTransformation' and method 'onMTvOldPwdTransformation'");
    target.mTvNewPwdTransformation = Utils.castView(view, R.id.tv_new_pwd_transformation, "field 'mTvNewPwdTransformation'", TextView.class);
    newPwdTransformView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMTvOldPwdTransformation();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm_pwd_transformation, "field 'mTvConfirmPwdTransformation' and method 'onMTvConfirmPwdTransformation'");
    target.mTvConfirmPwdTransformation = Utils.castView(view, R.id.tv_confirm_pwd_transformation, "field 'mTvConfirmPwdTransformation'", TextView.class);
    confirmPwdTransformView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMTvConfirmPwdTransformation();
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit' and method 'onViewClicked'");
    target.mTvSubmit = Utils.castView(view, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
    submitView = view;
    // Submit uses the same debouncing, so a quick double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // target is read and then nulled before anything else, so a repeated call throws instead of
    // clearing fields again.
    ModifyPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlOldPwd = null;
    target.mEtOldPwd = null;
    target.mEtNewPwd = null;
    target.mEtConfirmNewPwd = null;
    target.mTvOldPwdTransformation = null;
    target.mTvNewPwdTransformation = null;
    target.mTvConfirmPwdTransformation = null;
    target.mToolbar = null;
    target.mTvSubmit = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which each
    // hold the activity.
    oldPwdTransformView.setOnClickListener(null);
    oldPwdTransformView = null;
    newPwdTransformView.setOnClickListener(null);
    newPwdTransformView = null;
    confirmPwdTransformView.setOnClickListener(null);
    confirmPwdTransformView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
