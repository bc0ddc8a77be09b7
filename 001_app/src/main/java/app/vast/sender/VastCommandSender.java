/*
 * Sends named video commands to the renderer as command URIs built under the VAST plugin's vendor.
 */
package app.vast.sender;

import ad.renderer.InvRenderer;
import app.core.provider.Provider;
import app.util2.DelayUtil;
import j.j.f.d.j.g.a.videoevent.VideoCommand;
import plugin2.Plugin;

public class VastCommandSender {

    public Provider adPlayer;

    public VastCommandSender(Provider adPlayer) {
        this.adPlayer = adPlayer;
    }

    public void showCloseButton() {
        sendCommand(VideoCommand.SHOW_CLOSE_BUTTON.name);
    }

    public void enableClick() {
        sendCommand(VideoCommand.ENABLE_CLICK.name);
    }

    /**
     * The URI is built from the vendor, the command name and any params, then sent as a string.
     * adPlayer must be an InvRenderer or the cast throws.
     */
    public final void sendCommand(String name, String... params) {
        String message = DelayUtil.buildCommandUri(Plugin.VAST_PLUGIN.vendor, name, params).toString();
        ((InvRenderer) adPlayer).sendMessage(message);
    }
}
