/*
 * Builds a CommonDialog with a title, a message and two buttons, checks its texts and that the
 * single button is hidden, then checks the which values the listeners receive and that only the
 * positive listener's dismiss closes it. A second dialog built with setSingleButton shows only
 * that button and closes on click even with a null listener.
 */
package com.dalvevio.msp.commonsdk.mvp.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dalvevio.msp.commonsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogTest {

    @Test
    public void twoButtonDialogReportsWhichButtonAndSingleButtonReplacesThem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> clicks = new ArrayList<>();
        CommonDialog dialog = new CommonDialog.Builder(activity).setTitle("提示").setMessage("网络异常请重试")
                .setNegativeButton("我知道了", (d, which) -> clicks.add(which))
                .setPositiveButton("重试", (d, which) -> {
                    clicks.add(which);
                    d.dismiss();
                }).create();
        dialog.show();

        assertEquals("提示", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("网络异常请重试", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_single).getVisibility());
        dialog.findViewById(R.id.tv_negative).performClick();
        // The negative listener does not dismiss, so the dialog must still be showing, which means
        // the click alone does not close it.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_positive).performClick();
        // Runs any pending main-looper work before isShowing is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(1, 0), clicks);
        assertFalse(dialog.isShowing());

        // The single button gets a null listener, so the click below must not need one.
        CommonDialog single = new CommonDialog.Builder(activity).setMessage("ok?").setSingleButton("好", null).create();
        single.show();
        assertEquals(View.VISIBLE, single.findViewById(R.id.tv_single).getVisibility());
        assertEquals(View.GONE, single.findViewById(R.id.tv_positive).getVisibility());
        single.findViewById(R.id.tv_single).performClick();
        // The dialog closes with no listener to dismiss it, so the single button dismisses it by
        // itself.
        assertFalse(single.isShowing());
    }
}
