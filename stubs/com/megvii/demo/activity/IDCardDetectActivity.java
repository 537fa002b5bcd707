// Stand-in for the Megvii ID card demo detect screen (not served): no camera card capture here.
package com.megvii.demo.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * The vendor's camera card-frame capture is not rebuilt: the screen closes at once without a card
 * image (RESULT_CANCELED), which the caller handles as a failed capture.
 */
public class IDCardDetectActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
