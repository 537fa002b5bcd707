/*
 * Counts recording time one second per run. Each run adds one to the view's elapsed seconds and
 * re-posts itself on the view's timer handler until the limit is reached. At the limit it stops
 * the video and shows a dialog that cannot be cancelled.
 */
package cn.org.bjca.anysign.android.api.plugin.video;

import android.app.AlertDialog;
import android.os.Handler;

final class RecordTimerTask implements Runnable {
	final AnysignVideoView view;
	
	RecordTimerTask(AnysignVideoView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		this.view.elapsedSeconds++;
		Handler handler = this.view.timerHandler;
		// With a limit of 3, runs 1 and 2 re-post themselves and run 3 stops recording.
		if (this.view.elapsedSeconds < this.view.maxRecordSeconds) {
			handler.postDelayed(this, 1000L);
		} else {
			handler.removeCallbacks(this.view.recordTimer);
			this.view.stopVideo();
			
			// Time limit reached: let the user re-record or keep the recording
			final AlertDialog.Builder dialog = new AlertDialog.Builder(view.context).setMessage(this.view.timeoutMessage);
			dialog.setPositiveButton("重录", new RerecordClickListener(this));
			dialog.setNegativeButton("保存", new SaveClickListener(this));
			dialog.setCancelable(false);
			dialog.show();
		}
	}
}
