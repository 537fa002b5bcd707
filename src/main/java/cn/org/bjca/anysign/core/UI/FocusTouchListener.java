/*
 * On finger-down it makes the edit text focusable and turns off its selection controllers. It
 * returns false so normal touch handling continues.
 */
package cn.org.bjca.anysign.core.UI;

import android.view.MotionEvent;
import android.view.View;

final class FocusTouchListener implements View.OnTouchListener
{
    private DoubleSignEditText editText;

    FocusTouchListener(DoubleSignEditText editText)
    {
        this.editText = editText;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        if(event.getAction() == MotionEvent.ACTION_DOWN)
        {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.disableSelectionControllers();
        }
        return false;
    }
}
