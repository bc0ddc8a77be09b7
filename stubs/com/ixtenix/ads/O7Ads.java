// Stand-in for the O7Ads mediation library (ads are not rebuilt): keeps the channel adapters the app registers and runs them per format in the grid's provider order ("adProviderPriority"), reporting to one callbacks listener.
package com.ixtenix.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixtenix.ads.adapters.BannerAdapter;
import com.ixtenix.ads.adapters.BaseAdapter;
import com.ixtenix.ads.interfaces.O7AdCallbacks;
import com.ixtenix.ads.interfaces.O7AdType;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

public class O7Ads {

    private static final Set<BaseAdapter> registered = new LinkedHashSet<>();
    private static O7AdCallbacks callbacks;
    private static Context appContext;

    private O7Ads() {
    }

    /** The library's own network adapters, as a new set the caller adds its channel's to: none in the stand-in. */
    public static Set<BaseAdapter> getAdapters(Context context) {
        appContext = context.getApplicationContext();
        return new LinkedHashSet<>();
    }

    public static void registerProviders(Set<BaseAdapter> adapters) {
        synchronized (registered) {
            registered.clear();
            registered.addAll(adapters);
        }
    }

    public static void setCallbacks(O7AdCallbacks adCallbacks) {
        callbacks = adCallbacks;
    }

    public static O7AdCallbacks getCallbacks() {
        return callbacks;
    }

    /** The registered adapters of the format, those the grid lists first in its order. */
    static List<BaseAdapter> adaptersOf(O7AdType type) {
        List<BaseAdapter> ofType = new ArrayList<>();
        synchronized (registered) {
            for (BaseAdapter adapter : registered) {
                if (adapter.getAdType() == type) {
                    ofType.add(adapter);
                }
            }
        }
        List<BaseAdapter> ordered = new ArrayList<>();
        String priority = appContext == null ? null
                : appContext.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("adProviderPriority", null);
        if (priority != null) {
            try {
                JSONArray names = new JSONArray(priority);
                for (int i = 0; i < names.length(); i++) {
                    for (BaseAdapter adapter : ofType) {
                        if (adapter.getNetworkName().equals(names.getString(i)) && !ordered.contains(adapter)) {
                            ordered.add(adapter);
                        }
                    }
                }
            } catch (Exception e) {
                android.util.Log.w("O7Ads", "Unreadable provider priority " + priority, e);
            }
        }
        for (BaseAdapter adapter : ofType) {
            if (!ordered.contains(adapter)) {
                ordered.add(adapter);
            }
        }
        return ordered;
    }

    public static O7FullpageAds getFullpageAds(O7AdType type) {
        return new O7FullpageAds(type);
    }

    /** Puts the first banner adapter's view into the layout, then loads and shows it. */
    public static boolean showBanner(ViewGroup layout, Activity activity) {
        List<BaseAdapter> banners = adaptersOf(O7AdType.BANNER);
        if (banners.isEmpty()) {
            if (callbacks != null) {
                callbacks.onAdShowFail(O7AdType.BANNER);
            }
            return false;
        }
        BannerAdapter banner = (BannerAdapter) banners.get(0);
        if (!banner.isSetUp()) {
            banner.setup(activity);
        }
        View view = banner.getView();
        if (view.getParent() != layout) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            layout.addView(view);
        }
        banner.fetch(activity);
        banner.show(activity);
        return true;
    }
}
