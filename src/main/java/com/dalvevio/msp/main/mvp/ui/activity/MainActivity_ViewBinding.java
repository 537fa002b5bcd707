/*
 * Looks up MainActivity's navigation bar, five tab text views and an intelligence image in a root
 * view, stores them on the activity and sends their clicks to its handlers. The constructor does
 * every lookup and wires every listener. unbind reverses this only once, clearing the activity's
 * fields and detaching each listener. The five tabs share onViewClicked and receive the clicked
 * view, so that handler must tell them apart by the view it gets.
 */
package com.dalvevio.msp.main.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvevio.msp.main.R;
import com.dalvevio.msp.main.mvp.ui.view.NavigationBar;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Each clickable view is also kept here, so unbind can still detach its listener after the
   * activity's fields are nulled.
   */
  private View viewTabOne;

  private View viewTabTwo;

  private View viewIntelligence;

  private View viewTabThree;

  private View viewTabFour;

  private View viewTabFive;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException with the quoted text if the id is
    // missing or has another type, so a layout without navigationBar fails at bind time rather
    // than later.
    target.navigationBar = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'navigationBar'", NavigationBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_tab_one, "field 'tvTabOne' and method 'onViewClicked'");
    target.tvTabOne = Utils.castView(view, R.id.tv_tab_one, "field 'tvTabOne'", TextView.class);
    viewTabOne = view;
    // The debouncing listener ignores clicks that arrive before its posted re-enable runs, so a
    // fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tab_two, "field 'tvTabTwo' and method 'onViewClicked'");
    target.tvTabTwo = Utils.castView(view, R.id.tv_tab_two, "field 'tvTabTwo'", TextView.class);
    viewTabTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Unlike the tabs, the image goes to its own handler, onIntelligenceClick.
    view = Utils.findRequiredView(source, R.id.iv_intelligence, "field 'ivIntelligence' and method 'onIntelligenceClick'");
    target.ivIntelligence = Utils.castView(view, R.id.iv_intelligence, "field 'ivIntelligence'", ImageView.class);
    viewIntelligence = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIntelligenceClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tab_three, "field 'tvTabThree' and method 'onViewClicked'");
    target.tvTabThree = Utils.castView(view, R.id.tv_tab_three, "field 'tvTabThree'", TextView.class);
    viewTabThree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tab_four, "field 'tvTabFour' and method 'onViewClicked'");
    target.tvTabFour = Utils.castView(view, R.id.tv_tab_four, "field 'tvTabFour'", TextView.class);
    viewTabFour = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tab_five, "field 'tvTabFive' and method 'onViewClicked'");
    target.tvTabFive = Utils.castView(view, R.id.tv_tab_five, "field 'tvTabFive'", TextView.class);
    viewTabFive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind fails here instead of touching views that were already released, because
    // target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationBar = null;
    target.tvTabOne = null;
    target.tvTabTwo = null;
    target.ivIntelligence = null;
    target.tvTabThree = null;
    target.tvTabFour = null;
    target.tvTabFive = null;

    // Removing the listeners drops the anonymous classes that capture the activity, so views that
    // outlive it do not keep it reachable.
    viewTabOne.setOnClickListener(null);
    viewTabOne = null;
    viewTabTwo.setOnClickListener(null);
    viewTabTwo = null;
    viewIntelligence.setOnClickListener(null);
    viewIntelligence = null;
    viewTabThree.setOnClickListener(null);
    viewTabThree = null;
    viewTabFour.setOnClickListener(null);
    viewTabFour = null;
    viewTabFive.setOnClickListener(null);
    viewTabFive = null;
  }
}
