/*
 * Shows a full-screen loading dialog with a looping GIF centered in a title-less window. builder()
 * must be called first: it inflates the layout, loads the GIF and caches the window. The setters
 * write to that cached window, so they need builder() to have run. Every method returns this, so
 * calls can be chained.
 */
package com.dalvevio.msp.commonres.loadinglayout;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.dalvevio.msp.commonres.R;

import pl.droidsonroids.gif.GifImageView;

public class ProgressHUD extends Dialog {
    private ProgressHUD mProgressHUD;
    private AnimationDrawable mAnim;
    private Window mWindow;

    public ProgressHUD(Context context) {
        super(context, R.style.Loading);
    }

    public ProgressHUD builder() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loading_progress);
        GifImageView img_loading = (GifImageView) findViewById(R.id.giv_loading);
        img_loading.setImageResource(R.raw.loading);
        mWindow = getWindow();
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams mParams = mWindow.getAttributes();
        // The dim flag stays set but with zero darkening, so setDimAmount can later make the dim
        // visible without re-adding the flag.
        mParams.dimAmount = 0f;
        mParams.gravity = Gravity.CENTER;
        mWindow.setAttributes(mParams);
        // Outside taps never dismiss the dialog; whether the back key cancels it depends on
        // setProgressCancelable.
        setCanceledOnTouchOutside(false);
        return this;
    }

    public ProgressHUD setBackgroundDrawable(Drawable drawable) {
        mWindow.setBackgroundDrawable(drawable);
        return this;
    }

    public ProgressHUD setDimAmount(float dimAmount) {
        WindowManager.LayoutParams mParams = mWindow.getAttributes();
        mParams.dimAmount = dimAmount;
        // Gravity is written again because the whole attribute object is pushed back with
        // setAttributes.
        mParams.gravity = Gravity.CENTER;
        mWindow.setAttributes(mParams);
        return this;
    }

    /**
     * Wraps setCancelable so the call can be chained.
     */
    public ProgressHUD setProgressCancelable(boolean isCancelable) {
        setCancelable(isCancelable);
        return this;
    }

    public ProgressHUD setOnProgressCancelListener(DialogInterface.OnCancelListener cancelListener) {
        setOnCancelListener(cancelListener);
        return this;
    }
}
