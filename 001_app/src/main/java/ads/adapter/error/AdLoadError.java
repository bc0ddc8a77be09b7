package ads.adapter.error;

/**
 * A failed ad load: the error code, a message, and optionally the network's own code and details.
 */
public class AdLoadError {
    public final AdErrorCode errorCode;
    public final String message;
    public final String code;
    public final String details;

    public AdLoadError(AdErrorCode errorCode, String message) {
        this(errorCode, message, null, null);
    }

    public AdLoadError(AdErrorCode errorCode, String message, String code, String details) {
        this.errorCode = errorCode;
        this.message = message;
        this.code = code;
        this.details = details;
    }

    @Override
    public String toString() {
        return "AdLoadError(" + errorCode + ", " + message + ")";
    }
}
