/*
 * Accepts any URI and opens it with a VIEW intent, except that tel and sms URIs are accepted only
 * when their feature is in the supported set.
 */
package mraid.urlhandling.performers;

import mraid.permissions.MraidSupportedFeatures;
import mraid.urlhandling.UrlActionDispatcher;
import mraid.urlhandling.UrlActionPerformer;
import ads.mraid.enums.Feature;
import ads.mraid.exception.MraidException;
import mraid.support.IntentLauncher;
import plugin2.UrlScheme;
import android.content.Context;
import android.net.Uri;

public class IntentActionPerformer implements UrlActionPerformer {
    @Override
    public boolean canHandle(Uri uri) {
        String scheme = uri.getScheme();
        if (UrlScheme.TEL.matches(scheme)) {
            // As initialized, the set holds only INLINE_VIDEO, so tel and sms URIs are refused
            // here.
            return MraidSupportedFeatures.supportedFeatures.contains(Feature.TEL);
        }
        return UrlScheme.SMS.matches(scheme) ? MraidSupportedFeatures.supportedFeatures.contains(Feature.SMS) : true;
    }

    @Override
    public void perform(Context context, Uri uri, UrlActionDispatcher urlActionDispatcher, UrlActionDispatcher urlActionDispatcher2) throws MraidException {
        // startIntent throws this message when no activity and no browser fallback can take the
        // URI.
        IntentLauncher.openUri(context, uri, "Could not handle intent with URI: " + uri + "\n\tIs this intent supported on your phone?");
        urlActionDispatcher2.actionSucceeded = true;
    }
}
