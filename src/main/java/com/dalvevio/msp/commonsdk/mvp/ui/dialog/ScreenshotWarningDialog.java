package com.dalvevio.msp.commonsdk.mvp.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.dalvevio.msp.commonsdk.R;

/**
 * Shown when a screenshot is taken of a page that holds customer data.
 */
public class ScreenshotWarningDialog extends AlertDialog {

    public ScreenshotWarningDialog(Context context) {
        super(context);
        setTitle(R.string.screenshot_warning_title);
        setMessage(context.getString(R.string.screenshot_warning_message));
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (dialog, which) -> dialog.dismiss());
    }
}
