package ad.commands;

import java.util.Map;

/** Carries out the commands a creative sends by name, with their arguments. */
public abstract class CommandHandler {

    public abstract void handle(String command, Map<String, String> arguments);

}
