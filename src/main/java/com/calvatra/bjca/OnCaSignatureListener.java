/*
 * Callback pair reporting a signing result: certificates, signature and source bytes, or failure.
 */
package com.calvatra.bjca;

public interface OnCaSignatureListener {

    void onSignSuccess(Object userCert, Object encUserCert, final String signature, final byte[] source);

    void onSignFailure();
}
