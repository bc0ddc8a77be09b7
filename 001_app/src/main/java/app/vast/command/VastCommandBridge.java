/*
 * Turns a URL action name into a VideoEvent and forwards it to the presenter. Unknown names and
 * the UNDEFINED event both raise NoSuchMethodException, so only named events reach onEvent.
 */
package app.vast.command;

import ad.vast.VastPlaybackPresenter;
import app.net.url.UrlParamsHandler;
import j.j.f.d.j.g.a.videoevent.VideoEvent;

import java.util.Map;

public class VastCommandBridge extends UrlParamsHandler {

    public VastCommandTarget commandTarget;

    public VastCommandBridge(VastCommandTarget commandTarget) {
        this.commandTarget = commandTarget;
    }

    /**
     * The target must be a VastPlaybackPresenter, because the event is delivered through a cast.
     */
    @Override
    public void onUrlAction(String name, Map<String, String> params) throws NoSuchMethodException {

        VideoEvent videoEvent = VideoEvent.byName.get(name);
        if(videoEvent == null) {
            videoEvent = VideoEvent.UNDEFINED;
        }

        if(videoEvent == VideoEvent.UNDEFINED) {
            throw new NoSuchMethodException("Vast command not specified");
        }

        ((VastPlaybackPresenter) commandTarget).onEvent(videoEvent);
    }
}
