/*
 * Re-record button of the time-limit dialog: restarts video through the timer task's view,
 * notifies the record listener, then closes the dialog.
 */
package cn.org.bjca.anysign.android.api.plugin.video;

import android.content.DialogInterface;

final class RerecordClickListener implements android.content.DialogInterface.OnClickListener {
	private RecordTimerTask timerTask;

	RerecordClickListener(RecordTimerTask timerTask) {
		this.timerTask = timerTask;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		timerTask.view.startVideo();
		timerTask.view.recordListener.onRerecording();
		dialog.dismiss();
	}
}
