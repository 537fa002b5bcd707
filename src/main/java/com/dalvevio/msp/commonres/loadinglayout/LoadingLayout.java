/*
 * Wraps one child view declared in XML and lays three views built in code over it. The constructor
 * only creates the overlays. onFinishInflate takes the first XML child as content, adds the
 * overlays after it and applies the stored status. setStatus then toggles visibility, and the
 * setters change the overlay texts and the reload button's click listener.
 */
package com.dalvevio.msp.commonres.loadinglayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvevio.msp.commonres.R;

/**
 * Page state container: shows its content, or an empty, error or loading view over it.
 * Status 0 content, 1 empty, 2 error (with a reload button), 4 loading.
 */
public class LoadingLayout extends FrameLayout {
    public static final int CONTENT = 0;
    public static final int EMPTY = 1;
    public static final int ERROR = 2;
    public static final int LOADING = 4;

    private View contentView;
    private final TextView emptyView;
    private final LinearLayout errorView;
    private final TextView errorText;
    private final TextView reloadButton;
    private final ProgressBar loadingView;
    /**
     * setStatus may run before inflation finishes; onFinishInflate applies this value again once
     * the views are attached.
     */
    private int status = CONTENT;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        emptyView = new TextView(context);
        emptyView.setText(R.string.loading_empty);
        emptyView.setGravity(Gravity.CENTER);

        errorView = new LinearLayout(context);
        errorView.setOrientation(LinearLayout.VERTICAL);
        errorView.setGravity(Gravity.CENTER);
        errorText = new TextView(context);
        errorText.setText(R.string.loading_error);
        errorText.setGravity(Gravity.CENTER);
        reloadButton = new TextView(context);
        reloadButton.setText(R.string.loading_reload);
        reloadButton.setGravity(Gravity.CENTER);
        // Padding is in raw pixels, not dp.
        reloadButton.setPadding(24, 16, 24, 16);
        errorView.addView(errorText);
        errorView.addView(reloadButton);

        loadingView = new ProgressBar(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first child counts as content. With no child, contentView stays null and status
        // changes touch only the overlays.
        contentView = getChildCount() > 0 ? getChildAt(0) : null;
        // Added after the content, so the overlays draw above it.
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setStatus(status);
    }

    public void setStatus(int status) {
        this.status = status;
        if (contentView != null) {
            // During LOADING the content stays visible under the centred progress bar. For EMPTY
            // and ERROR it becomes INVISIBLE rather than GONE, so it keeps its space; for example,
            // ERROR hides the content and shows only the error view.
            contentView.setVisibility(status == CONTENT || status == LOADING ? VISIBLE : INVISIBLE);
        }
        // A status outside the four constants hides the content and all three overlays.
        emptyView.setVisibility(status == EMPTY ? VISIBLE : GONE);
        errorView.setVisibility(status == ERROR ? VISIBLE : GONE);
        loadingView.setVisibility(status == LOADING ? VISIBLE : GONE);
    }

    public int getStatus() {
        return status;
    }

    public void setErrorText(String text) {
        errorText.setText(text);
    }

    public void setEmptyTitle(String text) {
        emptyView.setText(text);
    }

    public void setOnReloadListener(OnClickListener listener) {
        reloadButton.setOnClickListener(listener);
    }

    /** The content the page's skeleton is laid over. */
    public View getLoadingRootView() {
        // Falls back to the layout itself when there is no content child.
        return contentView != null ? contentView : this;
    }
}
