/*
 * Base model for a game wall offer: public fields for display, ordering, category and badge, plus
 * a type whose label is a short string per kind. toJson serializes only the category id, the
 * title, a play or installed state for CP and APP offers, and a native provider id.
 */
package ixbenia.model;

import org.json.JSONObject;

/**
 * IxbeNia Offer
 * Represents a single offer instance in IxbeNiaInfo
 */
public class Offer {
    public enum Badge {
        NONE,
        NOTIFICATION
    }

    public enum OfferType {
        NATIVE_AD ("native"),
        AD       ("bee7"),
        CP       ("CP"),
        MINI_GAME("minigame"),
        /**
         * APP reuses the label "CP", so the label alone cannot tell APP and CP apart.
         */
        APP      ("CP");

        public String label;
        OfferType(String label) {
            this.label = label;
        }
    }

    public OfferType type;
    public String title;
    public String subtitle;
    public String iconUrl;
    public int sortOrder;
    public boolean playable;
    public int maxCount;
    public String categoryName;
    public String categoryId;
    public Badge badge;

    /**
     * Null fields are left out, and any exception while building is swallowed, so the keys put so
     * far are returned. Example: an APP offer with title "Chess" and playable false yields title
     * "Chess" and cpOfferType "installed".
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            if (categoryId != null) json.put("categoryId", categoryId);
            if (title != null) json.put("title", title);
            if (type == OfferType.CP || type == OfferType.APP) {
                String cpOfferType = playable ? "play" : "installed";
                json.put("cpOfferType", cpOfferType);
            }
            if (type == OfferType.NATIVE_AD && (((NativeOffer) this).providerId) != null) {
                json.put("providerId", ((NativeOffer) this).providerId);
            }
        } catch (Exception e) {
        }

        return json.toString();
    }
}
