/*
 * Starts Android activities for ad actions and falls back through several routes when the target
 * app is missing. launchIntent and launchUriOrFallback call each other. A resolvable intent is
 * started; an unresolvable one moves to its browser_fallback_url extra, then to a store URL built
 * from a StoreType template, or to a market details URI for its package. startIntent does the
 * actual start and, on ActivityNotFoundException, retries with an S.browser_fallback_url taken
 * from an extra or from the intent's data string. Failures that no route covers end in
 * MraidException.
 */
package mraid.support;

import ads.mraid.enums.StoreType;
import ads.mraid.exception.MraidException;
import plugin2.UrlScheme;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixtenix.inventory.renderer.plugins.impl.mraid.nativefeatures.browser.MraidInternalBrowser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.net.URLDecoder;

public class IntentLauncher {
    public static final Logger log = LoggerFactory.getLogger("O7InvRen");

    /**
     * Reports whether any activity answers the intent; a NullPointerException, such as from a null
     * context, counts as no.
     */
    public static boolean canResolveIntent(Context context, Intent intent) {
        try {
            return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
        } catch (NullPointerException unused) {
            return false;
        }
    }

    public static void openUri(Context context, Uri uri, String errorMessage) throws MraidException {
        startIntent(context, new Intent("android.intent.action.VIEW", uri), errorMessage, null);
    }

    public static void openUriForResult(Activity activity, Uri uri, String errorMessage, int requestCode) throws MraidException {
        startIntent(activity, new Intent("android.intent.action.VIEW", uri), errorMessage, Integer.valueOf(requestCode));
    }

    public static void launchIntent(Context context, Intent intent) throws MraidException {
        if (canResolveIntent(context, intent)) {
            String errorMessage = "Couldn't open the following intent -> " + intent + " in launchApplicationIntent.";
            if (!(context instanceof Activity)) {
                // Starting an activity from a context that is not an Activity needs
                // FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            startIntent(context, intent, errorMessage, null);
            return;
        }
        String fallbackUrl = intent.getStringExtra("browser_fallback_url");
        // Without a fallback URL, a scheme listed in StoreType.BY_PACKAGE_NAME throws, and any
        // other intent is sent to the market details page for its package.
        if (TextUtils.isEmpty(fallbackUrl)) {
            String scheme = intent.getScheme();
            StoreType storeType = StoreType.BY_PACKAGE_NAME.get(scheme);
            if (storeType != null) {
                throw new MraidException("Intent could not be handled appropriately.");
            }
            launchUriOrFallback(context, Uri.parse("market://details?id=" + intent.getPackage()));
            return;
        }
        Uri fallbackUri = Uri.parse(fallbackUrl);
        String fallbackScheme = fallbackUri.getScheme();
        // An http or https fallback opens in the internal browser; other schemes go through
        // launchUriOrFallback.
        if (UrlScheme.HTTP.matches(fallbackScheme) || UrlScheme.HTTPS.matches(fallbackScheme)) {
            openInInternalBrowser(context, fallbackUri);
        } else {
            launchUriOrFallback(context, fallbackUri);
        }
    }

    /**
     * A resolvable URI is passed to launchIntent. Otherwise, if its scheme has a StoreType, the
     * URI's query is put into that type's urlTemplate and the result is launched; any other URI
     * throws.
     */
    public static void launchUriOrFallback(Context context, Uri uri) throws MraidException {
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        String scheme = intent.getScheme();
        StoreType storeType = StoreType.BY_PACKAGE_NAME.get(scheme);
        if (canResolveIntent(context, intent)) {
            launchIntent(context, intent);
        } else if (storeType != null) {
            launchIntent(context, new Intent("android.intent.action.VIEW", Uri.parse(String.format(storeType.urlTemplate, new Object[]{intent.getData().getQuery()}))));
        } else {
            throw new MraidException("Not appropriate application url.");
        }
    }

    public static void startIntent(Context context, Intent intent, String errorMessage, Integer requestCode) throws MraidException {
        try {
            // Only an Activity can start for a result, so requestCode is ignored for other
            // contexts, which need FLAG_ACTIVITY_NEW_TASK instead.
            if (context instanceof Activity) {
                if (requestCode != null) {
                    ((Activity) context).startActivityForResult(intent, requestCode.intValue());
                    return;
                } else {
                    context.startActivity(intent);
                    return;
                }
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException unused) {
            // The retry reuses the same error message and request code, so a fallback that also
            // fails ends in the same exception.
            if (intent.hasExtra("S.browser_fallback_url")) {
                startIntent(context, new Intent("android.intent.action.VIEW", Uri.parse(intent.getStringExtra("S.browser_fallback_url"))), errorMessage, requestCode);
            } else if (intent.getDataString() != null && intent.getDataString().contains("S.browser_fallback_url")) {
                // For intent-style data such as ...;S.browser_fallback_url=<encoded url>;end, the
                // first part starting with that key is split at = and its URL-decoded value is
                // started; with no such part the error is thrown.
                String[] split = intent.getDataString().split(";");
                int length = split.length;
                int i = 0;
                while (i < length) {
                    String part = split[i];
                    if (part.startsWith("S.browser_fallback_url")) {
                        startIntent(context, new Intent("android.intent.action.VIEW", Uri.parse(URLDecoder.decode(part.split("=")[1]))), errorMessage, requestCode);
                        return;
                    }
                    i++;
                }
                throw new MraidException(errorMessage);
            } else {
                throw new MraidException(errorMessage);
            }
        }
    }

    public static void openInInternalBrowser(Context context, Uri uri) throws MraidException {
        log.debug("showMraidInternalBrowserForUrl - uri = {} ", uri);
        Intent intent = new Intent(context, MraidInternalBrowser.class);
        Bundle bundle = new Bundle();
        // The target URL travels as the OPEN_URL_KEY string extra of an explicit intent for
        // MraidInternalBrowser.
        bundle.putString("OPEN_URL_KEY", uri.toString());
        intent.putExtras(bundle);
        startIntent(context, intent, "", null);
    }
}
