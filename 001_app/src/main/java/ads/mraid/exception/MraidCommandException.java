/*
 * Failure of an individual command, typed as a UrlSchemeException subclass.
 */
package ads.mraid.exception;

import app.net.url.UrlSchemeException;

public class MraidCommandException extends UrlSchemeException {
	public MraidCommandException(String message) {
		super(message);
	}
}
