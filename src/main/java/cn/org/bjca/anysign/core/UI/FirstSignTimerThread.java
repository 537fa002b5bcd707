/*
 * Countdown for the left pad: on timeout it pauses firstSignThread and sends the left pad, as a
 * Message object, to the screen's handler.
 */
package cn.org.bjca.anysign.core.UI;

import android.os.Message;

import cn.org.bjca.anysign.core.utils.CountdownThread;

final class FirstSignTimerThread extends CountdownThread {
    private FirstSignTouchListener touchListener;

    FirstSignTimerThread(FirstSignTouchListener touchListener, int time) {
        // A fixed 900 is passed to CountdownThread.
        super(900);
        this.touchListener = touchListener;
    }



    @Override
    public final void onTimeout() {
        touchListener.signView.firstSignThread.pauseCountdown();
        Message message = new Message();
        message.obj = touchListener.signView.firstSignView;
        touchListener.signView.handler.sendMessage(message);

    }
}
