// Stand-in for BJCA AnySign's SignatureObj (vendor SDK, not served): one signature pad's settings.
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.R3.api.SignRule;
import cn.org.bjca.anysign.core.BJCAAnySignAbsSingleInputApi;

public class SignatureObj {
    public final int cid;
    public Signer Signer;
    public SignRule SignRule;
    public float single_height;
    public float single_width;
    public boolean enableSignatureRecording;
    public boolean nessesary = true;
    public boolean isdistinguish;
    public int penSize = 6;
    public int penColor;
    public String title;
    public int titleSpanFromOffset;
    public int titleSpanToOffset;
    /** The app's own pad; without one the API shows its plain pad. */
    public BJCAAnySignAbsSingleInputApi customSignature;
    /** Set when the object is added to a SignatureAPI: where the pad hands its result. */
    public SignatureAPI api;

    public SignatureObj(int cid, SignRule signRule, Signer signer) {
        this.cid = cid;
        this.SignRule = signRule;
        this.Signer = signer;
    }

    /** What a custom pad writes to: this pad's settings and, once added, its API. */
    public Object getWriteObj(SignatureObj signatureObj) {
        return signatureObj;
    }
}
