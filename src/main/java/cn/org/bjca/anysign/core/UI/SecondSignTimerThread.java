/*
 * Countdown for the right pad: on timeout it pauses secondSignThread and sends the right pad, as a
 * Message object, to the screen's handler.
 */
package cn.org.bjca.anysign.core.UI;

import android.os.Message;

import cn.org.bjca.anysign.core.utils.CountdownThread;

final class SecondSignTimerThread extends CountdownThread
{
    private SecondSignTouchListener touchListener;

    SecondSignTimerThread(SecondSignTouchListener touchListener, int time)
    {
        // A fixed 900 is passed to CountdownThread.
        super(900);
        this.touchListener = touchListener;
    }

    @Override
    public final void onTimeout() {
        touchListener.signView.secondSignThread.pauseCountdown();
        Message message = new Message();
        message.obj = touchListener.signView.secondSignView;
        touchListener.signView.handler.sendMessage(message);
    }
}
