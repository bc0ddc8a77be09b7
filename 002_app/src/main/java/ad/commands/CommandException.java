package ad.commands;

/** A renderer command that could not be carried out; its message goes back to the creative as the error. */
public class CommandException extends Exception {

	public CommandException(String msg) {
		super(msg);
	}

}
