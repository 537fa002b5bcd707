/*
 * Drives SignatureManager's signing dialog inside a Robolectric activity. The test shows the board
 * and confirms while it is empty, then draws one stroke on the pad and confirms again. Results are
 * collected as arrays of the signature object, work number and PNG bytes, with null standing for a
 * failure callback.
 */
package com.calvatra.bjca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SignatureManagerTest {

    private final List<Object[]> results = new ArrayList<>();

    private static void draw(View pad) {
        // One stroke from (10,10) through (80,60) to (120,40), with events 10 ms apart, gives the
        // pad something to record.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 80, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 120, 40, 0));
    }

    /** The signer signs on the board; confirming an empty board is refused, a signed one gives the PNG and work number. */
    @Test
    public void signOnTheBoard() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        CaSignModel model = new CaSignModel();
        model.setName("张三");
        model.setNumber("110101199001011234");
        model.setType(1);
        model.setKeyword("投保人签名");
        model.setChannel("999999");
        model.setEncAlg("RSA");
        new SignatureManager(activity, model, new OnCaSignatureListener() {
            @Override
            public void onSignSuccess(Object sign, Object signCopy, String woNo, byte[] png) {
                // Keeps sign, woNo and png in that order; signCopy is not checked.
                results.add(new Object[] {sign, woNo, png});
            }

            @Override
            public void onSignFailure() {
                results.add(null);
            }
        }).showSignatureDialog();

        Dialog board = ShadowDialog.getLatestDialog();
        board.findViewById(R.id.btn_ok).performClick();
        // An empty board is refused with a toast, and no callback is made at all.
        assertEquals("请签字", ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());

        View pad = ((ViewGroup) board.findViewById(R.id.custom_sign_view)).getChildAt(0);
        // Laid out by hand at 300×200 because the dialog gets no real layout pass; that width
        // comes back as the PNG's width.
        pad.layout(0, 0, 300, 200);
        draw(pad);
        board.findViewById(R.id.btn_ok).performClick();

        assertEquals(1, results.size());
        // The sign object is null here, while the work number is all digits.
        assertNull(results.get(0)[0]);
        assertTrue(((String) results.get(0)[1]).matches("\\d+"));
        byte[] png = (byte[]) results.get(0)[2];
        assertEquals(300, BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
        // A successful confirm also dismisses the board.
        assertTrue(!board.isShowing());
    }
}
