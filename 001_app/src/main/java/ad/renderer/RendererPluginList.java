/*
 * A list of renderer listeners holding exactly one entry: a WebViewRendererAttacher built from the
 * renderer's state tracker (passed twice), the renderer itself, the view links and the activity's
 * application context.
 */
package ad.renderer;

import android.app.Activity;

import app.renderer.hooks.RendererListener;
import app.webview2.WebViewRendererAttacher;

import java.util.ArrayList;
import java.util.Map;

public class RendererPluginList extends ArrayList<RendererListener> {

	public final InvRenderer renderer;
	public final Map viewLinks;
	public final Activity activity;

	public RendererPluginList(InvRenderer renderer, Map viewLinks, Activity activity) {
		this.renderer = renderer;
		this.viewLinks = viewLinks;
		this.activity = activity;

		add(new WebViewRendererAttacher(renderer.renderState, renderer.renderState, renderer, viewLinks, activity.getApplicationContext()));
	}
}
