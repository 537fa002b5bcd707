// Stand-in for android-pdf-viewer (com.github.barteksc.pdfviewer, not served).
package com.github.barteksc.pdfviewer.listener;

public interface OnPageScrollListener {
    /** positionOffset runs from 0 at the top of the document to 1 at its end. */
    void onPageScrolled(int page, float positionOffset);
}
