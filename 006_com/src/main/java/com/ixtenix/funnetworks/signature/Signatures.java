/*
 * Holds the magic strings parsed from signature.json. Jackson fills the private fields directly,
 * and the package-private getters let only classes in this package, such as Signature, read them.
 */
package com.ixtenix.funnetworks.signature;

public class Signatures {

    /**
     * When non-empty, this overrides every per-type value below in Signature.getSignatureMagic.
     */
    private String signatureMagic;
    private String iapSignatureMagic;
    private String eventSignatureMagic;
    private String pushSignatureMagic;
    private String playerIdSignatureMagic;
    private String exceptionSignatureMagic;

    String getSignatureMagic() {
        return signatureMagic;
    }

    String getIapSignatureMagic() {
        return iapSignatureMagic;
    }

    String getEventSignatureMagic() {
        return eventSignatureMagic;
    }

    String getPushSignatureMagic() {
        return pushSignatureMagic;
    }

    String getPlayerIdSignatureMagic() {
        return playerIdSignatureMagic;
    }

    String getExceptionSignatureMagic() {
        return exceptionSignatureMagic;
    }
}
