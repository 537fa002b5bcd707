// Stand-in for BJCA AnySign's AnySignBuild (vendor SDK, not served): the build switches the app sets.
package cn.org.bjca.anysign.android.api.core.domain;

public class AnySignBuild {
    /** Certificate algorithm of the evidence package (RSA / SM2). */
    public static String Default_Cert_EncAlg;
    /** Whether the SDK's own privacy notice was shown. */
    public static boolean privacyTold;
}
