/*
 * Restarts the left pad's countdown on every touch event: it creates the timer on first touch,
 * starts the thread if it is not alive and otherwise restarts the countdown. Returning false lets
 * the pad still handle the event and draw.
 */
package cn.org.bjca.anysign.core.UI;

import android.view.MotionEvent;
import android.view.View;

final class FirstSignTouchListener implements View.OnTouchListener {
    final BJCADoubleSignatureView signView;

    FirstSignTouchListener(BJCADoubleSignatureView signView) {
        this.signView = signView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (signView.firstSignThread == null)
        {
            signView.firstSignThread = new FirstSignTimerThread(this, 900);
        }

        if(!signView.firstSignThread.isAlive())
        {
            signView.firstSignThread.start();
        }
        else
        {
            signView.firstSignThread.restartCountdown();
        }

        return false;

    }
}
