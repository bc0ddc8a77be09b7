/*
 * Maps each MRAID command name to a constant through BY_NAME, which CommandExecutor uses for
 * dispatch.
 */
package ads.mraid.command;

import java.util.HashMap;
import java.util.Map;

public enum CommandType {
	OPEN("open"),
	CLOSE("close"),
	USE_CUSTOM_CLOSE("usecustomclose"),
	RESIZE("resize"),
	EXPAND("expand"),
	SET_ORIENTATION_PROPERTIES("setOrientationProperties"),
	PLAY_VIDEO("playVideo"),
	STORE_PICTURE("storePicture"),
	CREATE_CALENDAR_EVENT("createCalendarEvent"),
	UNSPECIFIED("");

	public static Map<String, CommandType> BY_NAME = new HashMap<>();

	static {
		// Enum constants are created before this static block runs, so values() is complete here.
		// Names are stored exactly as written, so lookups are case-sensitive.
		for (CommandType value : values()) {
			BY_NAME.put(value.commandName, value);
		}
	}

	final public String commandName;

	CommandType(String commandName) {
		this.commandName = commandName;
	}
}
