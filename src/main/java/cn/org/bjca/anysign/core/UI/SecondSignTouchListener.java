/*
 * Restarts the right pad's countdown on every touch event: it creates the timer on first touch,
 * starts the thread if it is not alive and otherwise restarts the countdown. Returning false lets
 * the pad still draw the stroke.
 */
package cn.org.bjca.anysign.core.UI;

import android.view.MotionEvent;
import android.view.View;

final class SecondSignTouchListener implements View.OnTouchListener {
    final BJCADoubleSignatureView signView;
    SecondSignTouchListener(BJCADoubleSignatureView signView) {
        this.signView = signView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        if (signView.secondSignThread == null)
        {
            signView.secondSignThread = new SecondSignTimerThread(this, 900);
        }

        if(!signView.secondSignThread.isAlive())
        {
            signView.secondSignThread.start();
        }
        else
        {
            signView.secondSignThread.restartCountdown();
        }

        return false;

    }
}
