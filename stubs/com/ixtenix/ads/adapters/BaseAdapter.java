// Stand-in for the O7Ads mediation library (ads are not rebuilt): the base of a channel adapter; it fills the adapter's grid params from the grid's "ad" object and reports the adapter's results to the O7Ads callbacks.
package com.ixtenix.ads.adapters;

import android.app.Activity;
import android.content.Context;

import com.ixtenix.ads.O7Ads;
import com.ixtenix.ads.interfaces.O7AdCallbacks;
import com.ixtenix.ads.interfaces.O7AdInfo;
import com.ixtenix.ads.interfaces.O7AdType;
import com.ixtenix.ads.interfaces.O7LoadStatus;
import com.ixtenix.ads.interfaces.O7SoftCallbacks;
import com.ixtenix.funnetworks.grid.GridManager;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;

public abstract class BaseAdapter<P extends BaseAdapter.GridParams> implements O7AdInfo {

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /** The adapter's settings from the grid: the "ad" object's entry under the network name. */
    public abstract static class GridParams {
        protected abstract String getParams();
    }

    protected final Context context;
    private final String networkName;
    private final O7AdType adType;
    private P gridParams;
    private boolean setUp;
    private boolean loaded;

    public BaseAdapter(Context context, String networkName, O7AdType adType) {
        this.context = context;
        this.networkName = networkName;
        this.adType = adType;
    }

    protected abstract P newGridParams();

    public void setup(Activity activity) {
        setUp = true;
    }

    public abstract void fetch(Activity activity);

    public abstract void show(Activity activity);

    public String getPlacementId() {
        return networkName;
    }

    @Override
    public String getNetworkName() {
        return networkName;
    }

    @Override
    public O7AdType getAdType() {
        return adType;
    }

    public boolean isSetUp() {
        return setUp;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Empty params (kept only once a grid has them) until the grid's "ad" object has an entry. */
    public P getGridParams() {
        if (gridParams != null) {
            return gridParams;
        }
        P params = newGridParams();
        String ad = GridManager.getAdJsonString(context);
        try {
            JSONObject entry = ad == null ? null : new JSONObject(ad).optJSONObject(networkName);
            if (entry != null) {
                params = MAPPER.updatingReader(params).readValue(entry.toString());
                gridParams = params;
            }
        } catch (Exception e) {
            android.util.Log.w("O7Ads", "No grid params for " + networkName, e);
        }
        return params;
    }

    protected void onAdLoadSuccess() {
        loaded = true;
        O7AdCallbacks callbacks = O7Ads.getCallbacks();
        if (callbacks != null) {
            callbacks.onAdLoadSuccess(this);
        }
    }

    protected void onAdLoadFailed(O7LoadStatus status) {
        loaded = false;
        O7AdCallbacks callbacks = O7Ads.getCallbacks();
        if (callbacks != null) {
            callbacks.onAdLoadFail(adType);
        }
    }

    protected void onAdShowSuccess() {
        if (adType != O7AdType.BANNER) {
            loaded = false;
            if (O7Ads.getCallbacks() instanceof O7SoftCallbacks) {
                ((O7SoftCallbacks) O7Ads.getCallbacks()).softPause(this);
            }
        }
        O7AdCallbacks callbacks = O7Ads.getCallbacks();
        if (callbacks != null) {
            callbacks.onAdShowSuccess(this);
        }
    }

    protected void onAdShowFail() {
        O7AdCallbacks callbacks = O7Ads.getCallbacks();
        if (callbacks != null) {
            callbacks.onAdShowFail(adType);
        }
    }

    protected void onAdClicked() {
        O7AdCallbacks callbacks = O7Ads.getCallbacks();
        if (callbacks != null) {
            callbacks.onAdClicked(this);
        }
    }

    protected void onAdClosed(boolean rewarded) {
        O7AdCallbacks callbacks = O7Ads.getCallbacks();
        if (adType != O7AdType.BANNER && callbacks instanceof O7SoftCallbacks) {
            ((O7SoftCallbacks) callbacks).softResume(this);
        }
        if (callbacks != null) {
            callbacks.onAdClosed(this, rewarded);
        }
    }
}
