package com.calvatra.zxing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

/**
 * Set-up of the QR scanner fragment (its camera layout) and the callback it reports to.
 */
public class ScanUtils {

    static final String LAYOUT_ID = "layout_id";

    /**
     * The fragment shows the given camera layout, which holds the previewView, viewfinderView and
     * ivFlashlight views of the scanner.
     */
    public static void initConfig(CaptureFragment captureFragment, int layoutId) {
        Bundle bundle = new Bundle();
        bundle.putInt(LAYOUT_ID, layoutId);
        captureFragment.setArguments(bundle);
    }

    public interface ScanCallback {
        void onScanSuccess(Bitmap bitmap, String result);

        void onScanFailed();
    }
}
