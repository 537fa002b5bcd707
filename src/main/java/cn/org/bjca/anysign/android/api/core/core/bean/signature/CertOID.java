/*
 * Signer identity for a handwritten signature: ID data, biometric features, client OS and raw
 * hash. The constructor sets Version to "3.2" and builds a ClientOS from the device.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import com.google.gson.annotations.Expose;

public class CertOID {
    @Expose
    public String Version;
    @Expose
    public String IDType;
    @Expose
    public String IDNumber;
    @Expose
    public BioFeature BioFeature;
    @Expose
    public ClientOS ClientOS;
    @Expose
    public String RawHash;

    public CertOID() {
        Version = "3.2";
        ClientOS = new ClientOS();
    }
}
