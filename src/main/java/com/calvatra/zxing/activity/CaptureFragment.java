/*
 * Scanner fragment whose layout can be swapped through its arguments. ScanUtils.initConfig stores
 * a layout id under LAYOUT_ID, and getLayoutId reads it back or falls back to the library default.
 */
package com.calvatra.zxing.activity;

import com.google.zxing.Result;

/**
 * QR scanner fragment on the served zxing-lite (CameraX preview and decoding); reports the decoded
 * text to the ScanCallback.
 */
public class CaptureFragment extends com.king.zxing.CaptureFragment {

    private ScanUtils.ScanCallback scanCallback;

    public void setScanCallback(ScanUtils.ScanCallback scanCallback) {
        this.scanCallback = scanCallback;
    }

    @Override
    public int getLayoutId() {
        if (getArguments() != null && getArguments().containsKey(ScanUtils.LAYOUT_ID)) {
            return getArguments().getInt(ScanUtils.LAYOUT_ID);
        }
        return super.getLayoutId();
    }

    @Override
    public boolean onScanResultCallback(Result result) {
        // Without a callback the result is not handled here and false is returned.
        if (scanCallback == null) {
            return false;
        }
        if (result == null || result.getText() == null) {
            scanCallback.onScanFailed();
        } else {
            // No image is kept, so the bitmap argument is always null.
            scanCallback.onScanSuccess(null, result.getText());
        }
        return true;
    }
}
