/*
 * Unchecked exception that carries only a message.
 */
package app.net.url;

public class UrlSchemeException extends RuntimeException {
    public UrlSchemeException(String message) {
        super(message);
    }
}
