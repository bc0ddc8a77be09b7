/*
 * Holds the consent, settings, network id, extras and floor price that the request builders read
 * while filling a bid request. Its methods turn consent state into request values: a per-bidder
 * consent map for one regulation, a tracking flag for this context's network, and the installed
 * app version.
 */
package rtb.request;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload;

import app.consent.regulation.ConsentDetails;
import app.consent.regulation.ConsentRegulation;
import ads.service.AppContextService;
import ads.service.LegislationService;
import ad.format.NavidadLogger;

import java.util.HashMap;
import java.util.Map;

public class BidRequestContext {
    public LegislationService sdkConfig;
    public AppContextService bidderSettings;
    public String networkId;
    public boolean enabled;
    public Map<String, Object> extras;
    public Double floorPrice;

    public BidRequestContext(LegislationService sdkConfig, AppContextService bidderSettings, String networkId, boolean enabled, Map<String, Object> extras, Double floorPrice) {
        this.sdkConfig = sdkConfig;
        this.bidderSettings = bidderSettings;
        this.networkId = networkId;
        this.enabled = enabled;
        this.extras = extras;
        this.floorPrice = floorPrice;
    }

    /**
     * Returns the installed package's versionName; if the package lookup fails, the error is
     * logged and null is returned.
     */
    public String getAppVersion(Context context) {
        String version = null;
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pinfo != null ? pinfo.versionName : null;
        } catch (PackageManager.NameNotFoundException e) {
            NavidadLogger.get().error(e.getMessage(), e);
        }

        return version;
    }

    /**
     * Returns null unless the given regulation is the active one. Otherwise it maps each bidder's
     * network id to 1 when the context is enabled and that network's consent is granted, and to 0
     * otherwise. Bidders that share a network id collapse into one entry.
     */
    public Map<String, Integer> getBidderConsents(ConsentRegulation regulation, Map<String, RtbBidderPayload> bidders) {
        Map<String, Integer> consents = null;
        if(sdkConfig.getActiveRegulation() == regulation){
            consents = new HashMap<>();
            for (Map.Entry<String, RtbBidderPayload> bidder : bidders.entrySet()) {
                ConsentDetails consentDetails = sdkConfig.getConsentDetails(bidder.getValue().getNetworkId());
                int consent = enabled && consentDetails.granted ? 1 : 0;
                consents.put(bidder.getValue().getNetworkId(), consent);
            }
        }
        return consents;
    }

    /**
     * The flag is 0 only when the context is enabled and consent for networkId is granted, and 1
     * in every other case. Without sdkConfig it throws IllegalStateException.
     */
    public int getTrackingFlag() {
        LegislationService sdk = sdkConfig;
        if (sdk == null) {
            throw new IllegalStateException();
        }
        ConsentDetails consentDetails = sdk.getConsentDetails(networkId);
        return enabled && consentDetails.granted ? 0 : 1;
    }

}
