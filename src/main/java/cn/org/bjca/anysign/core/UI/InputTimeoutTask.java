/*
 * Countdown for BJCAAnySignCmd526TouchViewForApi. When it expires, it smooths signBitmap, redraws
 * the area around the last stroke bounds and resets strokeLeft and strokeTop to their initial
 * values. It then pauses timeoutTask and calls onInputTimeUp on inputListener if one is set.
 */
package cn.org.bjca.anysign.core.UI;

import cn.org.bjca.anysign.core.utils.CountdownThread;
import com.bjca.xinshoushu.utils.GraphicUtil;

final class InputTimeoutTask extends CountdownThread
{
    private BJCAAnySignCmd526TouchViewForApi view;
    InputTimeoutTask(BJCAAnySignCmd526TouchViewForApi cmd526view, int time)
    {
        super(900);

        view = cmd526view;
    }

    @Override
    public final void onTimeout()
    {
        GraphicUtil.SmoothBitmap(view.signBitmap);
        // The stroke bounds rounded and grown by 16 px per side: left 100.4 gives 84, right 200.6
        // gives 217.
        view.dirtyRect.set(Math.round(view.strokeLeft) - 16, Math.round(view.strokeTop) - 16, Math.round(view.strokeRight) + 16, Math.round(view.strokeBottom) + 16);
        BJCAAnySignCmd526TouchViewForApi.access$12300(view, 0.0F);
        view.strokeLeft = view.initialLeft;
        BJCAAnySignCmd526TouchViewForApi.access$12800(view, 0.0F);
        view.strokeTop = view.initialTop;
        // postInvalidate redraws just the dirty rectangle and may be called from this countdown
        // thread.
        view.postInvalidate(view.dirtyRect.left, view.dirtyRect.top, view.dirtyRect.right, view.dirtyRect.bottom);
        view.timeoutTask.pauseCountdown();

        if(view.inputListener != null)
        {
            view.inputListener.onInputTimeUp();
        }
    }
}
