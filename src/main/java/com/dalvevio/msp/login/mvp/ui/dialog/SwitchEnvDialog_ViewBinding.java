/*
 * Connects SwitchEnvDialog to its layout. It fills the mBtnPrd and mBtnPre fields, and routes
 * clicks on these two buttons and on the cancel view to their own handler methods. Each listener
 * calls a fixed handler without passing the view. unbind clears the two fields and all three
 * listeners, and throws if called twice.
 */
package com.dalvevio.msp.login.mvp.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvevio.msp.login.R;

public class SwitchEnvDialog_ViewBinding implements Unbinder {
    private SwitchEnvDialog target;

    private View viewPrd;
    private View viewPre;
    private View viewCancel;

    public SwitchEnvDialog_ViewBinding(final SwitchEnvDialog target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the click binding, so the error text names both.
        view = Utils.findRequiredView(source, R.id.btn_prd, "field 'mBtnPrd' and method 'onBtnPrdClicked'");
        // castView checks that the found view is a TextView before storing it, so changing the
        // layout to another view type fails here rather than later.
        target.mBtnPrd = Utils.castView(view, R.id.btn_prd, "field 'mBtnPrd'", TextView.class);
        viewPrd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnPrdClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_pre, "field 'mBtnPre' and method 'onBtnPreClicked'");
        target.mBtnPre = Utils.castView(view, R.id.btn_pre, "field 'mBtnPre'", TextView.class);
        viewPre = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnPreClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // The target is kept in a local so the dialog's fields can still be cleared after this
        // field is nulled.
        SwitchEnvDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After unbind, any code that touches mBtnPrd or mBtnPre sees null.
        target.mBtnPrd = null;
        target.mBtnPre = null;

        // The listeners captured the constructor's target, so they must be removed for the views
        // to stop referring to the dialog.
        viewPrd.setOnClickListener(null);
        viewPrd = null;
        viewPre.setOnClickListener(null);
        viewPre = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
    }
}
