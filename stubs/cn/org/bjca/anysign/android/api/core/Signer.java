// Stand-in for BJCA AnySign's Signer (vendor SDK, not served): who signs, and the kind of ID they hold.
package cn.org.bjca.anysign.android.api.core;

public class Signer {

    public enum SignerCardType {
        TYPE_IDENTITY_CARD,
        TYPE_OFFICER_CARD,
        TYPE_PASSPORT_CARD,
        TYPE_RESIDENT_CARD,
        TYPE_RETURNHOME_CARD,
        TYPE_BIRTH_CARD,
        TYPE_PERMANENTRESIDENCE_CARD
    }

    public final String name;
    public final String idNumber;
    public final SignerCardType cardType;

    public Signer(String name, String idNumber, SignerCardType cardType) {
        this.name = name;
        this.idNumber = idNumber;
        this.cardType = cardType;
    }
}
