/*
 * Binds the dialog's views and click handlers: the constructor finds each view id in the source
 * view, casts it and assigns it to the dialog's field, throwing if a required view is missing, and
 * sends clicks on the full-screen and close views to onClick through debouncing listeners. unbind
 * reverses all of this and may run only once.
 */
package com.dalvevio.msp.main.mvp.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvevio.msp.commonsdk.wdiget.FlowLayout;
import com.dalvevio.msp.main.R;
import com.dalvevio.msp.main.mvp.ui.view.AudioVisualizerView;

public class IntelligenceDialog_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which is how a second unbind call is detected.
   */
  private IntelligenceDialog target;

  /**
   * Kept only so unbind can detach its click listener.
   */
  private View fullScreenView;

  private View closeView;

  @UiThread
  public IntelligenceDialog_ViewBinding(final IntelligenceDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvGreeting = Utils.findRequiredViewAsType(source, R.id.tv_greeting, "field 'tvGreeting'", TextView.class);
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flowLayout, "field 'flowLayout'", FlowLayout.class);
    target.svMessages = Utils.findRequiredViewAsType(source, R.id.sv_messages, "field 'svMessages'", ScrollView.class);
    target.llMessages = Utils.findRequiredViewAsType(source, R.id.ll_messages, "field 'llMessages'", LinearLayout.class);
    target.tvPrompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'tvPrompt'", TextView.class);
    target.audioVisualizerView = Utils.findRequiredViewAsType(source, R.id.audioVisualizerView, "field 'audioVisualizerView'", AudioVisualizerView.class);
    // This view is both a bound field and a click source, so it is looked up once as a View, then
    // cast for the field and given the listener.
    view = Utils.findRequiredView(source, R.id.tv_full_screen, "field 'tvFullScreen' and method 'onClick'");
    target.tvFullScreen = Utils.castView(view, R.id.tv_full_screen, "field 'tvFullScreen'", TextView.class);
    fullScreenView = view;
    // The debouncing listener drops rapid repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivVoice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    // The close button has no field on the dialog; only its view is kept here for unbind.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IntelligenceDialog target = this.target;
    // A second unbind fails here instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvGreeting = null;
    target.flowLayout = null;
    target.svMessages = null;
    target.llMessages = null;
    target.tvPrompt = null;
    target.audioVisualizerView = null;
    target.tvFullScreen = null;
    target.ivVoice = null;

    // Removing the listeners stops the views from still referring to the dialog through their
    // click handlers.
    fullScreenView.setOnClickListener(null);
    fullScreenView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
