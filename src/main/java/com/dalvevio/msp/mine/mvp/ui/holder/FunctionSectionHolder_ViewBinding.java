/*
 * Connects FunctionSectionHolder's fields to views found in a source view, and later clears them.
 * The constructor looks up the three views by id and assigns them; unbind nulls them and the
 * stored target.
 */
package com.dalvevio.msp.mine.mvp.ui.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvevio.msp.mine.R;

public class FunctionSectionHolder_ViewBinding implements Unbinder {
    private FunctionSectionHolder target;

    public FunctionSectionHolder_ViewBinding(FunctionSectionHolder target, View source) {
        this.target = target;

        // Each lookup fails if the id is missing from source; the quoted text names the field in
        // that error.
        target.mTvSection = Utils.findRequiredViewAsType(source, R.id.tv_section, "field 'mTvSection'", TextView.class);
        target.mViewSpace1 = Utils.findRequiredView(source, R.id.view_space_1, "field 'mViewSpace1'");
        target.mViewSpace2 = Utils.findRequiredView(source, R.id.view_space_2, "field 'mViewSpace2'");
    }

    @Override
    public void unbind() {
        FunctionSectionHolder target = this.target;
        // A second unbind finds target already null and throws instead of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTvSection = null;
        target.mViewSpace1 = null;
        target.mViewSpace2 = null;
    }
}
