// Stand-in for BJCA AnySign's CommentObj (vendor SDK, not served): the comment pad's settings.
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.R3.api.SignRule;
import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;

public class CommentObj {
    public final int cid;
    public Signer Signer;
    public SignRule SignRule;
    public CommentInputType mass_dlg_type = CommentInputType.Normal;
    /** The text the signer copies by hand. */
    public String commitment;
    public int mass_words_in_single_line;
    public float single_width;
    public float single_height;
    public int editBarTextSize;
    public int editBarTextColor;
    public int currentEditBarTextSize;
    public int currentEditBarTextColor;
    public String distinguishErrorText;
    public boolean isShowBgText;
    public int penSize = 6;
    public boolean isdistinguish;
    public int penColor;
    /** Set when the object is added to a SignatureAPI. */
    public SignatureAPI api;

    public CommentObj(int cid, SignRule signRule, Signer signer) {
        this.cid = cid;
        this.SignRule = signRule;
        this.Signer = signer;
    }
}
