/*
 * Connects VisitorRegisterDialog to its layout. It fills the tvTitle, tvMessage and tvContinue
 * fields and sends clicks on the continue, salesman login and cancel views to the matching
 * handler. tvContinue is both a field and a click target, so a single lookup serves both. unbind
 * reverses all of this once and throws on any later call.
 */
package com.dalvevio.msp.login.mvp.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvevio.msp.login.R;

public class VisitorRegisterDialog_ViewBinding implements Unbinder {
    private VisitorRegisterDialog target;

    private View viewSalesmanLogin;
    private View viewContinue;
    private View viewCancel;

    public VisitorRegisterDialog_ViewBinding(final VisitorRegisterDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType finds the view and checks its type in one step; these two views
        // get no listener.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_continue, "field 'tvContinue' and method 'onContinueClicked'");
        target.tvContinue = Utils.castView(view, R.id.tv_continue, "field 'tvContinue'", TextView.class);
        viewContinue = view;
        // The debouncing listener ignores a second click until the first is released, so a quick
        // double tap does not fire the dialog's callback twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onContinueClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_salesman_login, "method 'onSalesmanLoginClicked'");
        viewSalesmanLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSalesmanLoginClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onCancelClicked'");
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancelClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // The target is read into a local first, so the dialog's view fields can be cleared after
        // the binding lets go of it.
        VisitorRegisterDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Once these are nulled, initData or any other code that uses these fields must not run
        // again.
        target.tvTitle = null;
        target.tvMessage = null;
        target.tvContinue = null;

        // Removing the listeners matters because each one captured the constructor's final target,
        // which clearing the field does not release.
        viewContinue.setOnClickListener(null);
        viewContinue = null;
        viewSalesmanLogin.setOnClickListener(null);
        viewSalesmanLogin = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
    }
}
