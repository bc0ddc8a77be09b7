/*
 * Opens http and https URIs in the internal browser and marks the dispatcher's action as
 * succeeded.
 */
package mraid.urlhandling.performers;

import mraid.urlhandling.UrlActionDispatcher;
import mraid.urlhandling.UrlActionPerformer;
import ads.mraid.exception.MraidException;
import mraid.support.IntentLauncher;
import plugin2.UrlScheme;
import android.content.Context;
import android.net.Uri;

public class HttpActionPerformer implements UrlActionPerformer {
    @Override
    public boolean canHandle(Uri uri) {
        String scheme = uri.getScheme();
        return UrlScheme.HTTP.matches(scheme) || UrlScheme.HTTPS.matches(scheme);
    }

    @Override
    public void perform(Context context, Uri uri, UrlActionDispatcher urlActionDispatcher, UrlActionDispatcher urlActionDispatcher2) throws MraidException {
        IntentLauncher.openInInternalBrowser(context, uri);
        // Set only after the launch returns, so a thrown MraidException leaves the flag untouched
        // and lets the dispatcher try the next performer.
        urlActionDispatcher2.actionSucceeded = true;
    }
}
