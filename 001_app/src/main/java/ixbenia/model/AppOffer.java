/*
 * Offer of type APP that starts out marked playable.
 */
package ixbenia.model;

public class AppOffer extends Offer {

    public AppOffer() {
        this.type = OfferType.APP;
        playable = true;
    }

}
