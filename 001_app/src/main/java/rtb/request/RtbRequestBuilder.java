/*
 * Builds the core bid request inside a holder. It sets the test flag, timeout and id, then device,
 * app, publisher and extension data, one impression, regulation flags, user consent and source.
 * Values come from the Android context, the adapter payload and the BidRequestContext. Its
 * bidderSettings and sdkConfig must be present for the calls that read them directly. The extra
 * enrichers passed in run last, in list order, on the same holder, so they see everything set here
 * and can overwrite it.
 */
package rtb.request;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;

import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbRequestImpressionTypes;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.App;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.Banner;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.BannerFormat;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.Device;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.Impression;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.Location;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.O7hb;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.Publisher;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.Source;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.User;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.Video;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.IntNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import app.rtb.interstitial.support.RtbRequestHolder;
import app.ads.rtb.core.IntPair;
import app.ads.type.AdType;
import app.consent.regulation.ConsentDetails;
import app.consent.regulation.ConsentRegulation;
import ad.format.NavidadLogger;
import ad.request.RequestSource;
import ads.util.JsonUtils;
import app.text.MessageFormatter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class RtbRequestBuilder implements RequestEnricher {
    public boolean testMode;
    public BidRequestContext requestContext;
    public Context context;
    public RtbAdapterPayload payload;
    public IntPair adSize;
    public AdType adFormat;
    public String placementId;
    public List<RequestEnricher> enrichers;

    public RtbRequestBuilder(boolean testMode, BidRequestContext requestContext, Context context, RtbAdapterPayload payload,
                             IntPair adSize, AdType adFormat, List<RequestEnricher> enrichers, String placementId, RequestSource requestSource) {
        this.testMode = testMode;
        this.requestContext = requestContext;
        this.context = context;
        this.payload = payload;
        this.adSize = adSize;
        this.adFormat = adFormat;
        this.placementId = placementId;
        this.enrichers = enrichers;
    }

    @NonNull
    @Override
    public RtbRequestHolder enrich(RtbRequestHolder holder) {
        // The test flag is only ever set to 1 here; without test mode the request keeps whatever
        // value it already had.
        if (testMode) {
            holder.request.setTest(1);
        }
        holder.request.setMaxExchangeTimeMillis(1500);

        // A new random UUID is made on every call, so rebuilding a request gives it a new id.
        String uuid = UUID.randomUUID().toString();
        holder.request.setId(uuid);

        // getTrackingFlag gives 1 unless consent is enabled and granted, and it throws if
        // sdkConfig is null. Both doNotTrack and lmt take this same flag.
        int doNotTrack = requestContext.getTrackingFlag();
        int lmt = requestContext.getTrackingFlag();

        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        int widthDp = context.getResources().getDisplayMetrics().widthPixels;
        int heightDp = context.getResources().getDisplayMetrics().heightPixels;
        // The horizontal dpi is truncated, so 440.9 becomes 440.
        int screenDpi = (int) context.getResources().getDisplayMetrics().xdpi;

        String hw = Build.HARDWARE;

        String mccMnc = "";

        // mccMnc stays empty unless bidderSettings, sdkConfig and networkId are all present and
        // the advertising id is allowed. In that case it takes getAdvertisingId's value.
        if (requestContext.bidderSettings != null && requestContext.sdkConfig != null && requestContext.networkId != null
                && requestContext.sdkConfig.isAdvertisingIdAllowed()) {
            mccMnc = requestContext.bidderSettings.getAdvertisingId();
        }

        String language = Locale.getDefault().getLanguage();
        String deviceManufacturer = Build.MANUFACTURER;
        String deviceModel = Build.MODEL;
        String osVersion = Build.VERSION.RELEASE;
        String userAgent = WebSettings.getDefaultUserAgent(context);

        // Maps the active network type to the request's connection type code.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity"))
                .getActiveNetworkInfo();
        // No active network also leaves the code at 0.
        int connectionType = 0;
        if (activeNetworkInfo != null) {
            switch (activeNetworkInfo.getTypeName()) {
                case "WIFI":
                    connectionType = 2;
                    break;
                case "MOBILE":
                    connectionType = 3;
                    break;
                default:
                    connectionType = 0;
                    break;
            }
        }
        int deviceTypeMobile = 1;
        int devOrLive = 1;
        // This call needs bidderSettings to be non-null, unlike the guarded read above.
        String country = requestContext.bidderSettings.getCountry();

        Device device = new Device("Android",
                mccMnc,
                hw,
                height,
                width,
                screenDpi,
                deviceTypeMobile,
                connectionType,
                language,
                doNotTrack,
                lmt,
                userAgent,
                devOrLive,
                new Location(country),
                osVersion,
                deviceModel,
                deviceManufacturer);
        holder.request.setDevice(device);

        String appBundleID = context.getPackageName();

        // The app domain is the package name with its parts in reverse order.
        String[] packageParts = context.getPackageName().split("\\.");
        // Arrays.asList is backed by the array, so reversing the list reverses packageParts in
        // place. The loop then joins the parts, turning "com.example.game" into
        // "game.example.com".
        Collections.reverse(Arrays.asList(packageParts));
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < packageParts.length; i++) {
            builder.append(packageParts[i]);
            if (i < packageParts.length - 1) {
                builder.append(".");
            }
        }
        String appDomain = builder.toString();

        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int labelRes = applicationInfo.labelRes;
        // A labelRes of 0 means the label has no string resource, so the non-localized label is
        // used instead.
        String appName = labelRes == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(labelRes);
        String publisherName = "ExamplePublisher";
        String publisherDomain = "publisher.example";
        Publisher publisher = new Publisher(publisherName, publisherDomain);

        App app = new App(
                appBundleID,
                appDomain,
                appName,
                publisher
        );

        holder.request.setApp(app);

        List<String> bl = requestContext.bidderSettings.getBlockedAdvertisers();

        // A missing advertiser list is sent as an empty list.
        if (bl == null) {
            bl = new ArrayList<>();
        }

        String version = requestContext.bidderSettings.getVersion();
        String partnerId = context.getPackageName();
        String id = "";


        // Each map is null unless its regulation is the active one, so at most one of the two
        // holds values.
        Map<String,Integer> adHandIabConsaent = requestContext.getBidderConsents(ConsentRegulation.GDPR,payload.getBidders());
        Map<String,Integer> adHandUsPrivacyConsaent = requestContext.getBidderConsents(ConsentRegulation.LGPD,payload.getBidders());
        try {
            // If parsing or serialization throws IOException, the error is logged and the request
            // extension is left unset.
            JsonNode exts = JsonUtils.fromJson("", JsonNode.class);
            ObjectNode o7hb = JsonUtils.fromJson(JsonUtils.toJson(new O7hb(bl, version, partnerId, "Android", id, adHandIabConsaent,adHandUsPrivacyConsaent)), ObjectNode.class);
            ((ObjectNode)exts).set("", o7hb);
            holder.request.setExtension(exts);
        } catch (IOException e) {
            NavidadLogger.get().error(e.getMessage(), e);
        }

        IntPair adSize = this.adSize;
        // Flag set for the ad formats at ordinals 1 and 2.
        int formatOrdinal = adFormat.ordinal();
        int adType = formatOrdinal == 1 || formatOrdinal == 2 ? 1 : 0;

        // This local value, not the constructor's placementId, goes into the impression. For a
        // format named REWARDED it gives "<package>_rewarded_Android".
        String placementId = context.getPackageName() + "_" + adFormat.name().toLowerCase(Locale.ENGLISH) + "_Android";

        List<String> requestVideoMimes = Arrays.asList("video/mp4");

        int[] videoProtocolList = new int[]{};
        int[] videoPlacementType = new int[]{3,5};
        if (payload.isOmEnabled()) {
            // copyOfRange pads the new third slot with 0, and it is then set to 7. With OM enabled
            // the list is {3,5,7}; otherwise it stays {3,5}. The banner reuses this same array.
            videoPlacementType = Arrays.copyOfRange(videoPlacementType,0,3);
            videoPlacementType[2] = 7;
        }
        int videoLinearity = 7;
        Integer skipOff = 1;

        Map<String, Object> ext = requestContext.extras;

        List<BannerFormat> bannerFormat;
        Double floorPrice = requestContext.floorPrice;
        // Only non-rewarded video gets the skip value 1; rewarded video sends null.
        boolean videoIntervstitial = adFormat != AdType.REWARDED;
        Banner banner = null;
        Video video = null;
        List<RtbRequestImpressionTypes> requestImpressionTypes = payload.getRequestImpressionTypes();
        // Without configured impression types, rewarded ads request video and all others a banner.
        if (requestImpressionTypes == null) {
            requestImpressionTypes = new ArrayList<>(1);
            if (adFormat == AdType.REWARDED) {
                requestImpressionTypes.add(RtbRequestImpressionTypes.VIDEO);
            } else {
                requestImpressionTypes.add(RtbRequestImpressionTypes.BANNER);
            }
        }
        // A payload can list both types, so video and banner may both be built. A list holding
        // neither leaves both null.
        if(requestImpressionTypes.contains(RtbRequestImpressionTypes.VIDEO)){
            video = new Video(requestVideoMimes,
                    videoProtocolList,
                    adSize.first,
                    adSize.second,
                    videoPlacementType,
                    videoLinearity,
                    videoIntervstitial ? skipOff : null);
        }
        if(requestImpressionTypes.contains(RtbRequestImpressionTypes.BANNER)){
            bannerFormat = new ArrayList<BannerFormat>();
            // The banner offers a single format, equal to the requested ad size.
            bannerFormat.add(new BannerFormat(adSize.first, adSize.second));
            int bannerTopFrame = 1;
            banner = new Banner(bannerFormat, adSize.first, adSize.second, videoPlacementType, bannerTopFrame);
        }
        ArrayList<Impression> imps;
        imps = new ArrayList<Impression>();
        // Exactly one impression is sent, with id "1". It carries the context's floor price and
        // extras map as given.
        imps.add(new Impression("1",
                banner,
                video,
                placementId,
                adType,
                floorPrice,
                ext));


        holder.request.setImpressions(imps);

        ConsentRegulation regulation = requestContext.sdkConfig.getActiveRegulation();
        // coppa is 0 only when consent is enabled and the subject's age is known; otherwise it is
        // 1.
        int coppa = requestContext.enabled
                && requestContext.sdkConfig.getSubjectInfo(requestContext.networkId).age != null ? 0 : 1;

        JsonNode regulations = null;

        // The us_privacy value is read from the IAB US Privacy key in default shared preferences,
        // and null means none is stored.
        String mode = PreferenceManager.getDefaultSharedPreferences(context).getString("IABUSPrivacy_String", null);

        try {
            regulations = JsonUtils.fromJson("", JsonNode.class);
            // Regulations at ordinals 3 and 4 add their own flag to the regulation extension.
            String requestExtKey;
            switch (regulation.ordinal()) {
                case 3:
                    requestExtKey = "";
                    break;
                case 4:
                    requestExtKey = "";
                    break;
                default:
                    requestExtKey = null;
                    break;
            }
            ObjectNode requestExt = null;
            // The nested object is made only when a regulation flag or a us_privacy value needs
            // it. If parsing fails, the error is logged, it stays null and both additions are
            // skipped.
            if (requestExtKey != null || mode != null) {
                try {
                    requestExt = (ObjectNode) JsonUtils.fromJson("", JsonNode.class);
                } catch (IOException e) {
                    NavidadLogger.get().error(e.getMessage(), e);
                }
            }
            if (requestExtKey != null && requestExt != null) {
                requestExt.replace(requestExtKey, IntNode.valueOf(1));
            }
            ((ObjectNode)regulations).replace("coppa", IntNode.valueOf(coppa));

            if (mode != null && requestExt != null) {
                requestExt.replace("us_privacy", requestExt.textNode(mode));
            }
            if (requestExt != null) {
                ((ObjectNode)regulations).set("", requestExt);
            }
            // An IOException from the outer parse is logged and leaves the request's regulations
            // unset.
            holder.request.setRegulations(regulations);
        } catch (IOException e) {
            NavidadLogger.get().error(e.getMessage(), e);
        }

        // consent takes the subject's status only when data sharing is allowed and consent is
        // enabled and granted. A status of 0 or below becomes null, so a status of 2 is sent while
        // 0 is not.
        Integer consent = null;
        if (payload.isDataSharingAllowed()) {
            ConsentDetails consentDetails = requestContext.sdkConfig.getConsentDetails(requestContext.networkId);
            if (requestContext.enabled && consentDetails.granted) {
                consent = requestContext.sdkConfig.getSubjectInfo(requestContext.networkId).status;
                if (consent.intValue() <= 0) {
                    consent = null;
                }
            }
        }

        // consentString stays null unless the same consent conditions hold and the subject's age
        // matches one of the fixed values compared without regard to case.
        String consentString = null;
        if (payload.isDataSharingAllowed()) {
            ConsentDetails consentDetails = requestContext.sdkConfig.getConsentDetails(requestContext.networkId);
            if (requestContext.enabled && consentDetails.granted) {
                String gender = requestContext.sdkConfig.getSubjectInfo(requestContext.networkId).age;
                if (gender != null) {
                    if (gender.equalsIgnoreCase("")) {
                        consentString = "";
                    } else if (gender.equalsIgnoreCase("")) {
                        consentString = "";
                    } else if (gender.equalsIgnoreCase("")) {
                        consentString = "";
                    }
                }
            }
        }

        // The stored preference value goes into the user extension under "consent" only when
        // present; otherwise the extension map is sent empty.
        String aaid = PreferenceManager.getDefaultSharedPreferences(context).getString("", null);
        Map<String, Object> extension = new HashMap<>();
   
        if (aaid != null) {
            extension.put("consent", aaid);
        }

        User user = new User(consent, consentString, extension);

        holder.request.setUser(user);


        // A source object is set only when OM is enabled. It carries the partner name and the app
        // version from getAppVersion, which may be null.
        boolean omidpn = payload.isOmEnabled();
        String requestId = requestContext.getAppVersion(context);

        if (omidpn) {
            Map sourceExtension = MessageFormatter.mapOf("omidpn", "ExamplePublisher", "", requestId);
            Source source = new Source(sourceExtension);
            holder.request.setSource(source);
        }

        // The return value of each enricher is ignored, so an enricher must change the holder in
        // place for its work to reach the request.
        for (RequestEnricher requestEnricher : enrichers) {
            requestEnricher.enrich(holder);
        }

        return holder;
    }
}
