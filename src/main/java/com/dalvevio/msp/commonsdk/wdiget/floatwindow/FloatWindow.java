package com.dalvevio.msp.commonsdk.wdiget.floatwindow;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * A view floating over the activity's content; a tap on it goes to the listener that is set.
 */
public abstract class FloatWindow extends ConstraintLayout {
    private View.OnClickListener onViewClickListener;

    public FloatWindow(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (onViewClickListener != null) {
                onViewClickListener.onClick(v);
            }
        });
    }

    public void setOnViewClickListener(View.OnClickListener listener) {
        this.onViewClickListener = listener;
    }
}
