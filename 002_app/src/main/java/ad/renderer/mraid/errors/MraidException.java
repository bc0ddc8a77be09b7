/*
 * Checked exception holding only a message; unlike MraidArgumentException, it is not a
 * CommandException.
 */
package ad.renderer.mraid.errors;

public class MraidException extends Exception {

	public MraidException(String msg) {
		super(msg);
	}

}
