// Stand-in for BJCA AnySign's SignResult (vendor SDK, not served): the image drawn on a pad.
package cn.org.bjca.anysign.android.api.core.domain;

import android.graphics.Bitmap;

public class SignResult {
    public Bitmap signature;
    public SignatureType signType;
    public int index;

    public SignResult(Bitmap signature, SignatureType signType, int index) {
        this.signature = signature;
        this.signType = signType;
        this.index = index;
    }
}
