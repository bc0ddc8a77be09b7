/*
 * Defines one way of acting on an ad URL: canHandle filters by URI, and perform acts, throwing
 * MraidException on failure.
 */
package mraid.urlhandling;

import ads.mraid.exception.MraidException;
import android.content.Context;
import android.net.Uri;

public interface UrlActionPerformer {
    boolean canHandle(Uri uri);

    /**
     * The shown implementations record success on the second dispatcher argument.
     */
    void perform(Context context, Uri uri, UrlActionDispatcher urlActionDispatcher, UrlActionDispatcher urlActionDispatcher2) throws MraidException;
}
