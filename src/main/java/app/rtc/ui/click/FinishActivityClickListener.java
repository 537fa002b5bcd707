/*
 * Click handler that closes the given VideoListActivity by calling finish on it.
 */
package app.rtc.ui.click;

import android.view.View;

import com.calvatra.syncit.rtc.ui.activity.VideoListActivity;

public final class FinishActivityClickListener implements View.OnClickListener {
    
    public final VideoListActivity activity;

    public FinishActivityClickListener(VideoListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
