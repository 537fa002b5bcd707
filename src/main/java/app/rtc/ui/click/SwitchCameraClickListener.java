/*
 * Click handler that switches between cameras on the activity's RTC engine.
 */
package app.rtc.ui.click;

import android.view.View;

import com.calvatra.syncit.rtc.ui.activity.VideoListActivity;

import io.agora.rtc.RtcEngine;

public final class SwitchCameraClickListener implements View.OnClickListener {
    public final VideoListActivity activity;

    public SwitchCameraClickListener(VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The engine is read at click time, so a click while the field is null does nothing.
        RtcEngine rtcEngine = activity.rtcEngine;
        if (rtcEngine != null) rtcEngine.switchCamera();
    }
}
