/*
 * Wraps the source bytes for a seal: Data is their Base64 text with no line breaks, CompAlg is
 * stored as given, and hashBase64 is a digest whose hash routine depends on the active encryption
 * algorithm.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.seal;

import android.util.Base64;

import cn.org.bjca.anysign.android.api.core.crypto.digest.DigestHelper;
import cn.org.bjca.anysign.android.api.core.domain.AnySignBuild;

import com.google.gson.annotations.Expose;

public class SealOriginal {
    @Expose
    public String Data;
    @Expose
    public String CompAlg;
    public String hashBase64;

    public SealOriginal(byte[] sourceBuff, String CompAlg) {
        this.CompAlg = CompAlg;
        this.Data = Base64.encodeToString(sourceBuff, Base64.NO_WRAP);

        String hashBase64 = null;
        // A non-empty seal-specific algorithm is used for this hash only; the global default stays
        // as it is for later signatures.
        String encAlg = AnySignBuild.Default_Cert_EncAlg;
        if (!AnySignBuild.SealSign_Default_Cert_EncAlg.equals("")) {
            encAlg = AnySignBuild.SealSign_Default_Cert_EncAlg;
        }

        // The match ignores case, so "rsa" and "Sm2" also match. Any other algorithm calls neither
        // helper and leaves hashBase64 null.
        if (encAlg.equalsIgnoreCase("RSA") || encAlg == "RSA"){
            hashBase64 = DigestHelper.hashRsa(sourceBuff);
        } else if (encAlg.equalsIgnoreCase("SM2") || encAlg == "SM2") {
            hashBase64 = DigestHelper.hashSm2(sourceBuff);
        }
        this.hashBase64 = hashBase64;
    }
}
