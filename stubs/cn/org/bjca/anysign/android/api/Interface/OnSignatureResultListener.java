// Stand-in for BJCA AnySign's OnSignatureResultListener (vendor SDK, not served).
package cn.org.bjca.anysign.android.api.Interface;

import cn.org.bjca.anysign.android.api.core.domain.SignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;

public interface OnSignatureResultListener {
    void onSignResult(SignResult signResult);

    void onCancel(int index, SignatureType signatureType);

    void onDismiss(int index, SignatureType signatureType);
}
