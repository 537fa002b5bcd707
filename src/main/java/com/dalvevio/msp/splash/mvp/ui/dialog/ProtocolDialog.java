/*
 * Shows a non-cancellable, full-screen dialog that asks the user to accept the service agreement
 * and the privacy policy. initViews turns the two bracketed titles inside the protocol text into
 * tappable, theme-coloured links that route to the matching pages. Agree and refuse both dismiss
 * the dialog and then report the choice as a boolean to the listener set with
 * setOnProtocolClickedListener, if one is set. onStart clears the window background and stretches
 * the window to fill the screen.
 */
package com.dalvevio.msp.splash.mvp.ui.dialog;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.splash.R;
import com.dalvevio.msp.splash.R2;
import com.calvatra.arms.base.BaseDialogFragment;
import com.calvatra.arms.di.component.AppComponent;

/**
 * 同意隐私协议弹窗
 */
public class ProtocolDialog extends BaseDialogFragment {

  /**
   * Optional; when it is null, agree and refuse only dismiss the dialog.
   */
  private OnProtocolClickedListener protocolListener;

  @BindView(R2.id.tv_title)
  TextView mTvTitle;
  @BindView(R2.id.tv_message)
  TextView mTvMessage;
  @BindView(R2.id.tv_agree)
  TextView mTvAgree;

  @Override
  public void injectRoute() {
    super.injectRoute();
    ARouter.getInstance().inject(this);
    // Closing by back key or by an outside touch is turned off, so the dialog closes only through
    // agree or refuse. If no dialog exists yet at this point, the step is skipped.
    if (getDialog() != null) {
      getDialog().setCancelable(false);
      getDialog().setCanceledOnTouchOutside(false);
    }
  }

  @Override
  public void setupFragmentComponent(AppComponent appComponent) {
  }

  @Override
  public int getLayoutId(Bundle savedInstanceState) {
    return R.layout.splash_dialog_protocol;
  }

  @Override
  public void initViews() {
    mTvTitle.getPaint().setFakeBoldText(true);
    mTvAgree.getPaint().setFakeBoldText(true);

    String privacyProtocol = getString(R.string.splash_privacy_protocol);

    SpannableString spannableString = new SpannableString(privacyProtocol);

    linkServiceAgreement(spannableString, privacyProtocol);
    linkPrivacyPolicy(spannableString, privacyProtocol);

    // LinkMovementMethod is what makes the ClickableSpans react to taps; without it the links
    // would be coloured but would do nothing.
    mTvMessage.setMovementMethod(LinkMovementMethod.getInstance());
    mTvMessage.setText(spannableString);
  }

  private void linkServiceAgreement(SpannableString strBuilder, String str) {
    String serverProtocol = "《服务协议》";
    // The protocol string must contain this marker, because indexOf otherwise returns -1 and
    // setSpan then gets a negative start and throws. Only the first occurrence is linked: the
    // marker is 6 characters long, so if it starts at index 10 the span covers 10 to 16.
    int startPos = str.indexOf(serverProtocol);
    int endPos = startPos + serverProtocol.length();
    strBuilder.setSpan(new ClickableSpan() {
      @Override
      public void onClick(View widget) {
        openServiceAgreement();
      }

      @Override
      public void updateDrawState(TextPaint ds) {
        // Paints the link in the theme colour instead of the default link colour.
        ds.setColor(ContextCompat.getColor(mContext, R.color.color_theme));
        ds.setUnderlineText(false); //去除超链接的下划线
      }
    }, startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

  }

  public void openServiceAgreement() {
    RouteManager.getInstance().navigationToServiceAgreement(getContext());
  }

  private void linkPrivacyPolicy(SpannableString strBuilder, String str) {
    String privacyPolicy = "《隐私政策》";
    // Same precondition and span arithmetic as linkServiceAgreement, applied to the privacy policy
    // marker.
    int startPos = str.indexOf(privacyPolicy);
    int endPos = startPos + privacyPolicy.length();
    strBuilder.setSpan(new ClickableSpan() {
      @Override
      public void onClick(View widget) {
        openPrivacyPolicy();
      }

      @Override
      public void updateDrawState(TextPaint ds) {
        ds.setColor(ContextCompat.getColor(mContext, R.color.color_theme));
        ds.setUnderlineText(false); //去除超链接的下划线
      }
    }, startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
  }

  public void openPrivacyPolicy() {
    RouteManager.getInstance().navigationToPrivacyPolicy(getContext());
  }

  @OnClick(R2.id.tv_refuse)
  public void onRefuseClicked() {
    // The dialog is dismissed before the listener is notified, so the listener runs while the
    // dialog is already closing.
    dismiss();
    if (protocolListener != null) {
      protocolListener.onClicked(false);
    }
  }

  @OnClick(R2.id.tv_agree)
  public void onAgreeClicked() {
    dismiss();
    if (protocolListener != null) {
      protocolListener.onClicked(true);
    }
  }

  public void setOnProtocolClickedListener(OnProtocolClickedListener listener) {
    this.protocolListener = listener;
  }

  @Override
  public void onStart() {
    super.onStart();
    if (getDialog() == null) {
      return;
    }
    Window window = getDialog().getWindow();
    if (window == null) {
      return;
    }
//去掉对话dialog边框
    window.setBackgroundDrawableResource(android.R.color.transparent);
    DisplayMetrics dm = new DisplayMetrics();
    // The window is resized only while the host activity is alive and not finishing; otherwise the
    // dialog keeps its default size.
    if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
      getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
      WindowManager.LayoutParams params =
          window.getAttributes();
      // With both dimensions set to MATCH_PARENT, the window covers the whole screen.
      params.width = WindowManager.LayoutParams.MATCH_PARENT;
      params.height = WindowManager.LayoutParams.MATCH_PARENT;
      window.setAttributes(params);
    }
  }

  /**
   * Receives true when the user agrees and false when the user refuses.
   */
  public interface OnProtocolClickedListener{
    void onClicked(boolean agree);
  }
}
