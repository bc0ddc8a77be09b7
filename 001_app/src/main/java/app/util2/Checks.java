package app.util2;

/**
 * Argument checks that name the missing value in the exception.
 */
public final class Checks {
    private Checks() {
    }

    /**
     * Returns the reference, or throws a NullPointerException with the message when it is null.
     */
    public static <T> T requireNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }
}
