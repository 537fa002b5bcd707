// Stand-in for android-pdf-viewer (com.github.barteksc.pdfviewer, not served): shows the current page number.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A plain label here; the library's handle can also be dragged to scroll.
 */
public class DefaultScrollHandle extends TextView {
    public DefaultScrollHandle(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        setGravity(Gravity.CENTER);
        setPadding(12, 4, 12, 4);
    }

    public void setPageNum(int pageNum, int pageCount) {
        setText(pageNum + "/" + pageCount);
    }
}
