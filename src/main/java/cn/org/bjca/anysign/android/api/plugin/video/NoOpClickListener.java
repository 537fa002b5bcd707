/*
 * Dialog button listener that does nothing when pressed; the view passed to the constructor is
 * ignored.
 */
package cn.org.bjca.anysign.android.api.plugin.video;

import android.content.DialogInterface;

final class NoOpClickListener implements android.content.DialogInterface.OnClickListener {
	NoOpClickListener(AnysignVideoView view) {}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
	}
}
