/*
 * Binds the fourteen header views of FunctionHeaderHolder by looking each one up by resource id in
 * the source view and storing it in the holder's matching field. unbind later sets every one of
 * those fields back to null. The holder reads these fields after construction, so the constructor
 * must finish before any of them is used. A view that is missing or of the wrong class makes the
 * lookup fail, and the quoted field description names the field in that error.
 */
package com.dalvevio.msp.mine.mvp.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvevio.msp.mine.R;

public class FunctionHeaderHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind runs. A null value means the bindings were already
   * cleared.
   */
  private FunctionHeaderHolder target;

  public FunctionHeaderHolder_ViewBinding(FunctionHeaderHolder target, View source) {
    this.target = target;

    // Each lookup searches only the tree under source. The layout passed in must therefore contain
    // every one of these ids, or construction stops at the first one that is missing.
    target.mIvHeadPortrait = Utils.findRequiredViewAsType(source, R.id.iv_head_portrait, "field 'mIvHeadPortrait'", ImageView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    target.mTvJobNo = Utils.findRequiredViewAsType(source, R.id.tv_jobNo, "field 'mTvJobNo'", TextView.class);
    target.mTvGradeName = Utils.findRequiredViewAsType(source, R.id.tv_grade_name, "field 'mTvGradeName'", TextView.class);
    target.mClIncome = Utils.findRequiredViewAsType(source, R.id.cl_income, "field 'mClIncome'", ConstraintLayout.class);
    target.mIvIncomeEye = Utils.findRequiredViewAsType(source, R.id.iv_income_eye, "field 'mIvIncomeEye'", ImageView.class);
    target.mLlMonthFyc = Utils.findRequiredViewAsType(source, R.id.ll_month_fyc, "field 'mLlMonthFyc'", LinearLayout.class);
    target.mTvPremiumAmount = Utils.findRequiredViewAsType(source, R.id.tv_premium_amount, "field 'mTvPremiumAmount'", TextView.class);
    target.mTvIncomeAmount = Utils.findRequiredViewAsType(source, R.id.tv_income_amount, "field 'mTvIncomeAmount'", TextView.class);
    target.mTvCasesAmount = Utils.findRequiredViewAsType(source, R.id.tv_cases_amount, "field 'mTvCasesAmount'", TextView.class);
    target.mTvIncomeDetail = Utils.findRequiredViewAsType(source, R.id.tv_income_detail, "field 'mTvIncomeDetail'", TextView.class);
    target.mIvHonor = Utils.findRequiredViewAsType(source, R.id.iv_honor, "field 'mIvHonor'", ImageView.class);
    target.mIvAuth = Utils.findRequiredViewAsType(source, R.id.iv_auth, "field 'mIvAuth'", ImageView.class);
    target.mIvDfMember = Utils.findRequiredViewAsType(source, R.id.iv_df_member, "field 'mIvDfMember'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is nulled, so the clearing below still
    // reaches the holder while later calls see the cleared state.
    FunctionHeaderHolder target = this.target;
    // A second unbind call lands here and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here, so the holder keeps no references to the
    // views after unbinding.
    target.mIvHeadPortrait = null;
    target.mTvUserName = null;
    target.mTvJobNo = null;
    target.mTvGradeName = null;
    target.mClIncome = null;
    target.mIvIncomeEye = null;
    target.mLlMonthFyc = null;
    target.mTvPremiumAmount = null;
    target.mTvIncomeAmount = null;
    target.mTvCasesAmount = null;
    target.mTvIncomeDetail = null;
    target.mIvHonor = null;
    target.mIvAuth = null;
    target.mIvDfMember = null;
  }
}
