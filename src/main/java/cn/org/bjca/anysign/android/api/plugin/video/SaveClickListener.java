/*
 * Save button of the time-limit dialog: notifies the record listener to save, then closes the
 * dialog; recording has already stopped.
 */
package cn.org.bjca.anysign.android.api.plugin.video;

import android.content.DialogInterface;

final class SaveClickListener implements android.content.DialogInterface.OnClickListener {
	private RecordTimerTask timerTask;

	SaveClickListener(RecordTimerTask timerTask) {
		this.timerTask = timerTask;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		timerTask.view.recordListener.onSave();
		dialog.dismiss();
	}
}
