package shared.sdk.common.push;

/**
 * The push settings that the engine helper holds (none are set in this build).
 */
public class PushSettings {
}
