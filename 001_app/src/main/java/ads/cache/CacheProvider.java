/*
 * Keeps an Android Context and, on every getCache call, hands it to RendererLoader.loadRenderer
 * and returns the resulting CreativeRenderer; the CacheHelper argument is dropped.
 */
package ads.cache;

import android.content.Context;

import app.news.interaction.render.CreativeRenderer;

public final class CacheProvider {
    public final Context context;
    public CacheProvider(Context context, CacheHelper helper) {
        this.context = context;
    }

    public CreativeRenderer getCache() {
        return RendererLoader.loadRenderer(context);
    }
}
