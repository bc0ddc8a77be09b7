/*
 * Empty marker type for the controller given to MraidCommandHandler.
 */
package ad.renderer.mraid.bridge.commands;

public interface MraidController {

}
