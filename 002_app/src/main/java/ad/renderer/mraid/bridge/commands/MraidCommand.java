/*
 * Lists the MRAID commands the bridge accepts, each paired with the exact string it is called by.
 * A static map, filled once at class load, finds the constant for a given name.
 */
package ad.renderer.mraid.bridge.commands;

import java.util.HashMap;
import java.util.Map;

public enum MraidCommand {

    OPEN("open"),
    CLOSE("close"),
    USE_CUSTOM_CLOSE("usecustomclose"),
    RESIZE("resize"),
    EXPAND("expand"),
    SET_ORIENTATION_PROPERTIES("setOrientationProperties"),
    PLAY_VIDEO("playVideo"),
    STORE_PICTURE("storePicture"),
    CREATE_CALENDAR_EVENT("createCalendarEvent"),
    /**
     * UNSPECIFIED is keyed by the empty string, and MraidCommandHandler also uses it for names
     * that are not found.
     */
    UNSPECIFIED(""),
    ;

    // reverse lookup
    public static Map<String, MraidCommand> commandsByName = new HashMap<String, MraidCommand>();

    static {
        for (MraidCommand command : MraidCommand.values()) {
            commandsByName.put(command.commandName, command);
        }
    }

    private MraidCommand(String commandName) {
        this.commandName = commandName;
    }

    public final String commandName;

}
