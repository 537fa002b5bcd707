/*
 * Back-button handler: calls onCancel on the listener if one is set, releases the screen with
 * distroy, then finishes the activity given to setActivity.
 */
package cn.org.bjca.anysign.core.UI;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    private BJCADoubleSignatureView signView;

    CancelClickListener(BJCADoubleSignatureView signView) {
        this.signView = signView;
    }

    @Override
    public final void onClick(View view) {
        if(signView.listener != null) {
            signView.listener.onCancel();
        }
        signView.distroy();
        signView.activity.finish();
    }
}
