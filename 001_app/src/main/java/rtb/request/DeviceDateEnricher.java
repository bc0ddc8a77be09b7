/*
 * Enricher that adds carrier and date details to a bid request already built into the holder. It
 * writes the network operator code onto the request's device. It then puts today's device date
 * into the first impression's extension map, under each bidder key that contains a fixed name.
 * Because it reads the device and impressions from the request, it has to run after the step that
 * creates them.
 */
package rtb.request;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.Device;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.Impression;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload;

import app.rtb.interstitial.support.RtbRequestHolder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DeviceDateEnricher implements RequestEnricher {

    public BidRequestContext requestContext;
    public Context context;
    public String deviceDateKey = "deviceDate";
    public Map<String, RtbBidderPayload> bidderPayloads;

    public DeviceDateEnricher(BidRequestContext requestContext, Context context, Map<String, RtbBidderPayload> bidderPayloads) {
        this.requestContext = requestContext;
        this.context = context;
        this.bidderPayloads = bidderPayloads;
    }

    @NonNull
    @Override
    public RtbRequestHolder enrich(RtbRequestHolder holder) {
        Device device = holder.request.getDevice();
        // The operator string from TelephonyManager is the MCC followed by the MNC. The code
        // assumes its first three characters are the MCC.
        String operator = ((TelephonyManager) context.getSystemService("phone")).getNetworkOperator();
        if(TextUtils.isEmpty(operator)){
            operator = null;
        }
        else {
            // Parsing both parts drops leading zeros, so "310260" becomes "310-260" and "23401"
            // becomes "234-1". An empty or missing operator is sent as null.
            String mcc = operator.substring(0, 3);
            String mnc = operator.substring(3);
            operator = Integer.parseInt(mcc) + "-" + Integer.parseInt(mnc);
        }
        device.setMobileCountryCodeAndMobileNetworkCode(operator);
        List<Impression> imps = holder.request.getImpressions();
        if (imps != null && !imps.isEmpty()) {
            Map<String, Object> date = new HashMap<>();
            Date time = Calendar.getInstance().getTime();
            // The date is formatted as day and month without zero padding plus a four-digit year,
            // in the default locale. One map instance is shared by every matching bidder key.
            date.put(deviceDateKey, new SimpleDateFormat("d.M.yyyy", Locale.getDefault()).format(time));
            // Only the first impression is touched. Matching ignores case, and a bidder key with
            // no match adds nothing. An existing extension map is added to, and a missing one is
            // replaced by a new map.
            if (imps.get(0).getExtensionMap() != null) {
                bidderPayloads.entrySet().stream()
                        .filter(entries -> entries.getKey().toLowerCase(Locale.ENGLISH).contains(
                                "Gameloft".toLowerCase(Locale.ENGLISH)))
                        .forEach(entry -> imps.get(0).getExtensionMap().put(entry.getKey(), date));
            } else {
                Map<String, Object> ext = new HashMap<>();
                bidderPayloads.entrySet().stream()
                        .filter(entries -> entries.getKey().toLowerCase(Locale.ENGLISH).contains(
                                "Gameloft".toLowerCase(Locale.ENGLISH)))
                        .forEach(entry -> ext.put(entry.getKey(), date));
                imps.get(0).setExtensionMap(ext);
            }
        }

        return holder;
    }
}
