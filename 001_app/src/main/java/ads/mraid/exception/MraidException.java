/*
 * Checked exception that carries only a message, with no extra state.
 */
package ads.mraid.exception;

public class MraidException extends Exception {
	public MraidException(String message) {
		super(message);
	}
}
