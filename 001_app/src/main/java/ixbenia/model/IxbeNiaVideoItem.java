package ixbenia.model;

/**
 * A cross-promotion offer of the game wall ("o" entries of the wall configuration): an app with
 * its icon, poster, video, store and click urls. The subtitle holds the app id.
 */
public class IxbeNiaVideoItem extends Offer {
    public String id;
    public String appUrl;
    public String clickUrl;
    public String imageUrl;
    public String videoUrl;
    public String videoClickUrl;
    public int viewCount;
    public String state;
    public String placement;
    /**
     * Where a single impression of this item is reported when the layout names no batch url.
     */
    public String impressionUrl;
    public boolean installed;
    public float positionX;
    public float positionY;

    public IxbeNiaVideoItem() {
        this.type = OfferType.CP;
    }
}
