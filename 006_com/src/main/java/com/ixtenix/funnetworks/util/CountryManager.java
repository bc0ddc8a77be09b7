/*
 * Reads and writes the country code in the prefs shared preferences file. getCountryCode prefers
 * the user override stored under ccUserOverride and falls back to the backend value under cC.
 * setCountryCode writes only the override. sendEvent reports a country selection to the BigQuery
 * tracker.
 */
package com.ixtenix.funnetworks.util;

import android.content.Context;
import android.text.TextUtils;

import com.ixtenix.funnetworks.R;
import com.ixtenix.funnetworks.analytics.bigquery.BigQueryEvent;
import com.ixtenix.funnetworks.grid.GridManager;

public class CountryManager {

    private CountryManager() {
    }

    /**
     * Defaults to true when the sCCO key has never been written.
     */
    public static boolean isCountryCodeOverrideEnabled(Context context) {
        return context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("sCCO", true);
    }

    public static String getBackendCountryCode(Context context) {
        return context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("cC", null);
    }

    public static  String getCountryCodeOverride(Context context) {
        return context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("ccUserOverride", null);
    }

    /**
     * Empty strings count as missing: an empty override with backend US gives US, and both empty
     * or absent give null.
     */
    public static String getCountryCode(Context context) {
        String countryCode = context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("ccUserOverride", null);
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = TextUtils.isEmpty(getBackendCountryCode(context)) ? null : getBackendCountryCode(context);
        }

        return countryCode;
    }

    public static void setCountryCode(Context context, String countryCode) {
        // apply writes to disk asynchronously; a null code removes the override, so later reads
        // fall back to the backend value.
        context.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putString("ccUserOverride", countryCode).apply();
    }

    public static String[] getCountryCodes(Context context) {
        return context.getResources().getStringArray(R.array.county_codes);
    }

    public static String[] getCountryNames(Context context) {
        return context.getResources().getStringArray(R.array.countries);
    }

    public static void sendEvent(final String countryName, boolean force, Context context) {
        BigQueryEvent.Builder bqBuilder = new BigQueryEvent.Builder("settings", "country-select");
        bqBuilder.setP1(countryName);
        GridManager.getBigQueryTracker().addEvent(bqBuilder.build(context),force);
    }
}
