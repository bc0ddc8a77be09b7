package ixbenia.model;

import android.content.Context;

import app.util2.DelayUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the app offers, the mini-game items and the mini-game offers of the game wall.
 */
public class OfferStore {
    public List<MiniGameOffer> pendingOffers = new ArrayList<>();
    public List<AppOffer> offers = new ArrayList<>();
    public List<IxbeNiaVideoItem> miniGames = new ArrayList<>();

    /**
     * Installed apps of the wall configuration ("a" entries); null when their list failed to parse.
     */
    public ArrayList<Offer> recommendedApps = new ArrayList<>();

    public String lastKey;
    public String lastName;

    // Refreshes the installed state of the mini-game items and removes the app offers
    // whose app is no longer installed; returns the removed offers.
    public synchronized List<AppOffer> removeUninstalled(Context ctx) {
        List<AppOffer> uninstalled = new ArrayList<>(1);
        if (miniGames != null && !miniGames.isEmpty()) {
            Iterator<IxbeNiaVideoItem> it = miniGames.iterator();
            while (it.hasNext()) {
                IxbeNiaVideoItem cpOffer = it.next();
                // The subtitle is the identifier passed to the install check. Items stay in the
                // list; only their playable flag changes.
                if (DelayUtil.isAppInstalled(ctx, cpOffer.subtitle)) {
                    cpOffer.playable = true;
                } else {
                    cpOffer.playable = false;
                }
            }
        }
        if (offers != null) {
            // Removal is deferred to removeAll because removing inside the for-each would throw
            // ConcurrentModificationException.
            for (AppOffer offer : offers) {
                if (!DelayUtil.isAppInstalled(ctx, offer.subtitle)) {
                    offer.playable = false;
                    uninstalled.add(offer);
                }
            }
            offers.removeAll(uninstalled);
        }
        return uninstalled;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public synchronized List<IxbeNiaVideoItem> getMiniGames() {
        return miniGames;
    }

    /**
     * The app entries of the wall after the mini games and mini-game offers: the app offers, then
     * the recommended installed apps.
     */
    public synchronized List<Offer> getPromoItems() {
        List<Offer> items = new ArrayList<>();
        if (offers != null) {
            items.addAll(offers);
        }
        if (recommendedApps != null) {
            items.addAll(recommendedApps);
        }
        return items;
    }

    /**
     * Clears only lastKey; lastName is kept.
     */
    public synchronized void resetKey(String traceId) {
        lastKey = null;
    }

    // Moves the installed mini-game items into the app offers.
    public synchronized void moveInstalledToPending() {
        // This relies on the playable flags, which removeUninstalled refreshes.
        List<IxbeNiaVideoItem> playable = new ArrayList<>(1);
        if (miniGames != null && !miniGames.isEmpty()) {
            Iterator<IxbeNiaVideoItem> itCp = miniGames.iterator();
            while (itCp.hasNext()) {
                IxbeNiaVideoItem offer = itCp.next();
                if (offer.playable) {
                    playable.add(offer);
                }
            }
            // Items are collected first and removed after the loop, to avoid changing the list
            // while iterating it.
            miniGames.removeAll(playable);
        }
        if (offers != null && !playable.isEmpty()) {
            for (IxbeNiaVideoItem offer : playable) {
                // Copies only subtitle, title and iconUrl. The new offer has type APP and is
                // playable.
                AppOffer appOffer = new AppOffer();
                appOffer.subtitle = offer.subtitle;
                appOffer.title = offer.title;
                appOffer.iconUrl = offer.iconUrl;
                offers.add(appOffer);
            }
        }
    }
}
