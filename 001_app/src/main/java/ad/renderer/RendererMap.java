package ad.renderer;

import ad.AdType;
import app.renderer.hooks.RendererFactory;
import app.video.renderer.VideoRendererViewFactory;
import app.webview2.WebViewRendererFactory;

import java.util.HashMap;

public class RendererMap extends HashMap<AdType, RendererFactory> {

	public final InvRenderer renderer;

	public RendererMap(InvRenderer renderer) {
		this.renderer = renderer;
		// Only WEBVIEW and VIDEO are registered, so get returns null for any other AdType.
		put(AdType.WEBVIEW, new WebViewRendererFactory());
		put(AdType.VIDEO, new VideoRendererViewFactory(renderer, renderer.assetsConfig));
	}
}
