/*
 * NATIVE_AD offer carrying the provider id that Offer.toJson writes out.
 */
package ixbenia.model;

public class NativeOffer extends Offer {
    public String providerId;

    public NativeOffer(String providerId) {
        this.type = OfferType.NATIVE_AD;
        this.providerId=providerId;
    }

}
