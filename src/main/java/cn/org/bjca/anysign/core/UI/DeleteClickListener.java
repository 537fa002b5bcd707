/*
 * Delete-button handler that removes the last written character from both the display strip and
 * points, then calls onDelete on the listener.
 */
package cn.org.bjca.anysign.core.UI;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener {
    private BJCADoubleSignatureView signView;

    DeleteClickListener(BJCADoubleSignatureView signView) {
        this.signView = signView;
    }

    @Override
    public final void onClick(View view) {
        int chunkcount = signView.signEditText.countChunks();
        if (signView.points != null && signView.points.size() > 0) {
            // Acts only when the strip holds between 1 and points.size() chunks. Chunk n pairs
            // with points index n-1, so with 2 chunks the entry at index 1 is removed.
            if (chunkcount <= signView.points.size() && chunkcount > 0) {
                signView.signEditText.deleteChunk();
                signView.points.remove(chunkcount - 1);
                if (signView.listener != null) {
                    signView.listener.onDelete();
                }
            }
        }
    }
}
