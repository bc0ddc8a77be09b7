/*
 * Picks intent: and deeplink+ URIs by scheme and launches them. Any failure surfaces as
 * MraidException. The second dispatcher is marked successful only when no exception escapes.
 */
package ads.inventory.renderer.engine.plugins.impl.mraid.actions.url.performers;

import ads.mraid.exception.MraidException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import mraid.support.IntentLauncher;
import mraid.urlhandling.UrlActionDispatcher;
import mraid.urlhandling.UrlActionPerformer;
import plugin2.UrlScheme;

import java.net.URISyntaxException;

/** Opens app links: intent: URIs (with their browser fallback) and deeplink+ links (primaryUrl, else fallbackUrl). */
public class AppLinkActionPerformer implements UrlActionPerformer {
    @Override
    public boolean canHandle(Uri uri) {
        String scheme = uri.getScheme();
        // Compares intent without regard to case and leaves deeplink+ matching to
        // UrlScheme.DEEPLINK. A URI with no scheme yields null, which equalsIgnoreCase rejects.
        return "intent".equalsIgnoreCase(scheme) || UrlScheme.DEEPLINK.matches(scheme);
    }

    @Override
    public void perform(Context context, Uri uri, UrlActionDispatcher urlActionDispatcher, UrlActionDispatcher urlActionDispatcher2) throws MraidException {
        if (UrlScheme.DEEPLINK.matches(uri.getScheme())) {
            String primary = uri.getQueryParameter("primaryUrl");
            if (primary == null) {
                throw new MraidException("deeplink+ without primaryUrl: " + uri);
            }
            try {
                IntentLauncher.launchUriOrFallback(context, Uri.parse(primary));
            } catch (MraidException e) {
                String fallback = uri.getQueryParameter("fallbackUrl");
                if (fallback == null || !urlActionDispatcher.handleUrl(fallback, context, null)) {
                    throw e;
                }
            }
        } else {
            Intent intent;
            try {
                intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException e) {
                throw new MraidException("Malformed intent URI: " + uri);
            }
            // Adding BROWSABLE and clearing the component and selector stop the parsed intent from
            // naming an explicit target. It can then resolve only to activities that accept
            // browsable intents.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            IntentLauncher.launchIntent(context, intent);
        }
        // Reached only when neither branch threw, which includes a primary launch rescued by its
        // fallback.
        urlActionDispatcher2.actionSucceeded = true;
    }
}
