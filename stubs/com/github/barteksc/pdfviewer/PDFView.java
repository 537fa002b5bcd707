// Stand-in for android-pdf-viewer (com.github.barteksc.pdfviewer, not served): renders the pages with the platform's PdfRenderer, one under another in a scroll view.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import java.io.File;

/**
 * There is no pinch zoom or double-tap zoom here, both of which the library offers.
 */
public class PDFView extends FrameLayout {
    private final ScrollView scrollView;
    private final LinearLayout pages;
    private int pageCount;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollView = new ScrollView(context);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(pages, new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getPageCount() {
        return pageCount;
    }

    /**
     * Every page is rendered at once on the calling thread, at full screen width; the library
     * decodes in the background and draws pages lazily as they come into view.
     */
    private void load(Configurator config) {
        pages.removeAllViews();
        pageCount = 0;
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(config.file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            pageCount = renderer.getPageCount();
            int width = getResources().getDisplayMetrics().widthPixels;
            for (int i = 0; i < pageCount; i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView image = new ImageView(getContext());
                    image.setAdjustViewBounds(true);
                    image.setImageBitmap(bitmap);
                    pages.addView(image, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                } catch (RuntimeException e) {
                    if (config.pageErrorListener != null) config.pageErrorListener.onPageError(i, e);
                }
            }
        } catch (Exception e) {
            if (config.errorListener != null) config.errorListener.onError(e);
            return;
        }
        if (config.scrollHandle != null) {
            addView(config.scrollHandle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        scrollView.setOnScrollChangeListener((v, x, y, oldX, oldY) -> reportScroll(config));
        // A document that fits the view is read in full as soon as it is laid out.
        scrollView.post(() -> reportScroll(config));
    }

    private void reportScroll(Configurator config) {
        if (pageCount == 0) return;
        int range = pages.getHeight() - scrollView.getHeight();
        float offset = range <= 0 ? 1f : Math.min(1f, Math.max(0f, scrollView.getScrollY() / (float) range));
        int page = 0;
        int bottom = scrollView.getScrollY() + scrollView.getHeight();
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getTop() < bottom) page = i;
        }
        if (offset >= 1f) page = pageCount - 1;
        if (config.scrollHandle != null) config.scrollHandle.setPageNum(page + 1, pageCount);
        if (config.pageScrollListener != null) config.pageScrollListener.onPageScrolled(page, offset);
    }

    public class Configurator {
        private final File file;
        private OnPageScrollListener pageScrollListener;
        private OnErrorListener errorListener;
        private OnPageErrorListener pageErrorListener;
        private DefaultScrollHandle scrollHandle;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator onPageScroll(OnPageScrollListener listener) {
            pageScrollListener = listener;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            errorListener = listener;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener listener) {
            pageErrorListener = listener;
            return this;
        }

        public Configurator scrollHandle(DefaultScrollHandle handle) {
            scrollHandle = handle;
            return this;
        }

        public void load() {
            PDFView.this.load(this);
        }
    }
}
