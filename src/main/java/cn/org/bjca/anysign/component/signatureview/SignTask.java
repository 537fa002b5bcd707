/*
 * Background job that closes the view's shared coordinate string with a stroke separator and a
 * -1,-1 terminator, then passes it to the submitter. The markers go into the view's own builder,
 * so each run appends them again until clearDrawing replaces it.
 */
package cn.org.bjca.anysign.component.signatureview;

import android.os.Handler;

class SignTask implements Runnable {
    final String ptext;
    final String qtext;
    final Handler handler;
    final AnySignSignatureView view;

    SignTask(AnySignSignatureView view, String ptext, String qtext, Handler handler) {
        this.view = view;
        this.ptext = ptext;
        this.qtext = qtext;
        this.handler = handler;
    }

    @Override
    public void run() {
        this.view.pointData.append("-1,").append("0,");
        this.view.pointData.append("-1").append(",").append("-1");
        SignatureSubmitter.getInstance().submit(this.view.pointData, this.ptext, this.qtext, this.handler);
    }
}
