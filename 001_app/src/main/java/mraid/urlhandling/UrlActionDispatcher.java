/*
 * Routes a URL clicked in an ad to the first performer that can handle it, and fires the tracking
 * URLs after a successful action. Performers are tried in a fixed order. A performer that throws
 * MraidException is logged, and the search moves on to the next one that accepts the URI.
 */
package mraid.urlhandling;

import mraid.permissions.TrackingUrlFirer;
import ads.inventory.renderer.engine.plugins.impl.mraid.actions.url.performers.AppLinkActionPerformer;
import mraid.urlhandling.performers.HttpActionPerformer;
import mraid.urlhandling.performers.IntentActionPerformer;
import mraid.urlhandling.performers.PlayStoreActionPerformer;
import ads.mraid.exception.MraidException;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.LoggerFactory;

public class UrlActionDispatcher {
    /**
     * Set by performers through the dispatcher passed to perform; it is cleared here only when a
     * performer throws.
     */
    public boolean actionSucceeded = false;
    public final org.slf4j.Logger log = LoggerFactory.getLogger("O7InvRen");
    public List<UrlActionPerformer> performers;

    public UrlActionDispatcher() {
        ArrayList<UrlActionPerformer> arrayList = new ArrayList<>();
        this.performers = arrayList;
        // The order sets priority: store links are checked before http, and IntentActionPerformer,
        // which accepts every scheme except restricted tel and sms, comes last as the catch-all.
        arrayList.add(new PlayStoreActionPerformer());
        this.performers.add(new AppLinkActionPerformer());
        this.performers.add(new HttpActionPerformer());
        this.performers.add(new IntentActionPerformer());
    }

    public boolean handleUrl(String url, Context context, List<String> trackingUrls) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        boolean urlHandled = false;
        UrlActionPerformer lastFailedActionPerformer = null;
        Iterator it = this.performers.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            UrlActionPerformer performer = (UrlActionPerformer) it.next();
            // A performer that returns normally ends the loop with urlHandled true even if it did
            // not set actionSucceeded; in that case no tracking URLs fire.
            if (performer.canHandle(uri)) {
                try {
                    performer.perform(context, uri, this, this);
                    if (this.actionSucceeded) {
                        this.log.debug("Action succeeded.");
                        TrackingUrlFirer.fireTrackingUrls(trackingUrls);
                    }
                    urlHandled = true;
                    break;
                } catch (MraidException e) {
                    this.log.error(e.getMessage(), e);
                    this.actionSucceeded = false;
                    lastFailedActionPerformer = performer;
                }
            }
        }
        if (lastFailedActionPerformer != null) {
            this.log.debug("lastFailedActionPerformer = {}", lastFailedActionPerformer.getClass().getSimpleName());
        }
        this.log.debug("urlHandled = {}", Boolean.valueOf(urlHandled));
        // Returns false for a null or empty URL, when no performer accepts the URI, or when every
        // accepting performer threw.
        return urlHandled;
    }
}
