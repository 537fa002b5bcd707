/*
 * Connects the three clickable views of JoinUsDialog to its single onClick method, and disconnects
 * them again. The constructor looks each view up by id in the inflated layout and gives it a
 * debouncing listener that forwards the clicked view, so onClick tells the buttons apart by id.
 * unbind removes these listeners and may run only once.
 */
package com.dalvevio.msp.login.mvp.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvevio.msp.login.R;

public class JoinUsDialog_ViewBinding implements Unbinder {
    private JoinUsDialog target;

    private View viewClose;
    private View viewVisitorRegister;
    private View viewSelfHelp;

    public JoinUsDialog_ViewBinding(final JoinUsDialog target, View source) {
        this.target = target;

        View view;
        // This lookup fails at once if the layout has no view with this id; the string names the
        // binding in that error.
        view = Utils.findRequiredView(source, R.id.btn_self_help, "method 'onClick'");
        viewSelfHelp = view;
        // The debouncing listener drops a repeat click that comes before the previous one is
        // released, so a double tap does not navigate twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_visitor_register, "method 'onClick'");
        viewVisitorRegister = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws instead of quietly doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        // The listeners hold the constructor's final target parameter, not this field, so they
        // must be removed before the views stop referring to the dialog.
        viewSelfHelp.setOnClickListener(null);
        viewSelfHelp = null;
        viewVisitorRegister.setOnClickListener(null);
        viewVisitorRegister = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
    }
}
