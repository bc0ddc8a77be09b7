/*
 * Reports the device's network state: a local IP address found by walking the network interfaces,
 * and a JSON summary of the active connection from ConnectivityManager. Both methods log failures
 * and still return a value.
 */
package com.game.officialad.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network facts for the device report.
 */
public class NetworkUtil {

    /**
     * The first non-loopback address (IPv4 when asked), or "".
     */
    public static String getIpAddress(boolean useIPv4) {
        try {
            // Interfaces and addresses are taken in enumeration order, and the first match wins.
            // With useIPv4 false, only non-IPv4 addresses such as IPv6 ones can match.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address.isLoopbackAddress()) {
                        continue;
                    }
                    boolean ipv4 = address instanceof Inet4Address;
                    if (useIPv4 == ipv4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            GCAdLogUtil.error(new Object[]{e});
        }
        // Reached when no address matches or when the enumeration throws.
        return "";
    }

    /**
     * {"connected": bool, "wifi": bool, "cellular": bool, "metered": bool}.
     */
    public static JSONObject getNetworkInfo() {
        JSONObject info = new JSONObject();
        Context context = GCUtils.getContext();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, caps is null, which makes connected, wifi and cellular all
        // false.
        NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
        try {
            info.put("connected", caps != null);
            info.put("wifi", caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI));
            info.put("cellular", caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR));
            // metered is read separately from the ConnectivityManager, so it does not depend on
            // caps.
            info.put("metered", cm != null && cm.isActiveNetworkMetered());
        } catch (JSONException e) {
            GCAdLogUtil.error(new Object[]{e});
        }
        return info;
    }
}
