// Stand-in for Tencent Cloud ASR SDK (com.tencent.aai, not served): holds the secret key the client signs with.
package com.tencent.aai.auth;

public class LocalCredentialProvider {
    final String secretKey;

    public LocalCredentialProvider(String secretKey) {
        this.secretKey = secretKey;
    }
}
