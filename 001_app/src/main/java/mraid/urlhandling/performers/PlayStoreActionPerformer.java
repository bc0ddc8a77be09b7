/*
 * Recognizes Google Play store links and opens them through IntentLauncher.launchUriOrFallback,
 * which can rewrite them to a store URL when nothing resolves the link directly.
 */
package mraid.urlhandling.performers;

import mraid.urlhandling.UrlActionDispatcher;
import mraid.urlhandling.UrlActionPerformer;
import ads.mraid.exception.MraidException;
import mraid.support.IntentLauncher;
import plugin2.UrlScheme;
import android.content.Context;
import android.net.Uri;

public class PlayStoreActionPerformer implements UrlActionPerformer {
    @Override
    public boolean canHandle(Uri uri) {
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String format = String.format("%s/", new Object[]{"play.google.com"});
        String format2 = String.format("%s/", new Object[]{"market.android.com"});
        // Host checks ignore case; the prefix checks catch strings with no scheme, such as
        // play.google.com/..., where Uri.parse yields no host.
        if ("play.google.com".equalsIgnoreCase(host) || "market.android.com".equalsIgnoreCase(host) || UrlScheme.GOOGLE_PLAY.matches(scheme) || uri.toString().toLowerCase().startsWith(format) || uri.toString().toLowerCase().startsWith(format2)) {
            return true;
        }
        return false;
    }

    @Override
    public void perform(Context context, Uri uri, UrlActionDispatcher urlActionDispatcher, UrlActionDispatcher urlActionDispatcher2) throws MraidException {
        IntentLauncher.launchUriOrFallback(context, uri);
        // Reached only when launchUriOrFallback returns without throwing.
        urlActionDispatcher2.actionSucceeded = true;
    }
}
