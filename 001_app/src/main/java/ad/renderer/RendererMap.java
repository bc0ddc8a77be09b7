package ad.renderer;

import app.ads.inventory.display.view.ContentType;
import app.renderer.hooks.RendererFactory;
import app.video.renderer.VideoRendererViewFactory;
import app.webview2.WebViewRendererFactory;

import java.util.HashMap;

public class RendererMap extends HashMap<ContentType, RendererFactory> {

	public final InvRenderer renderer;

	public RendererMap(InvRenderer renderer) {
		this.renderer = renderer;
		// Only WEBVIEW and VIDEO are registered, so get returns null for any other ContentType.
		put(ContentType.WEBVIEW, new WebViewRendererFactory());
		put(ContentType.VIDEO, new VideoRendererViewFactory(renderer, renderer.assetsConfig));
	}
}
