package ads.adapter.error;

/**
 * A failed ad show: the error category, a message, and optionally the network's details.
 */
public class AdShowError {
    public final AdErrorCategory category;
    public final String message;
    public final String details;

    public AdShowError(AdErrorCategory category, String message) {
        this(category, message, null);
    }

    public AdShowError(AdErrorCategory category, String message, String details) {
        this.category = category;
        this.message = message;
        this.details = details;
    }

    @Override
    public String toString() {
        return "AdShowError(" + category + ", " + message + ")";
    }
}
