/*
 * Marker interface with no members; CommandExecutor casts its instance to MraidPresenter.
 */
package ads.mraid.command;

public interface CommandBridge {
}
