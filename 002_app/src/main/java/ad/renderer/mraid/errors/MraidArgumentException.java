/*
 * Command error raised when MRAID arguments or view state rule out a request.
 */
package ad.renderer.mraid.errors;

import ad.commands.CommandException;

public class MraidArgumentException extends CommandException {

	public MraidArgumentException(String msg) {
		super(msg);
	}

}
