/*
 * Decides and stores the age gate and gender gate outcomes, and answers tracking and consent
 * questions for ad providers. Each grid-based check rereads the cached response through
 * Util.JSONToObj, so results follow the latest stored grid. verifyAgeGateStateFromGrid either
 * records a forced gate when the grid's fAG id changes, or recomputes the outcome from the stored
 * year through setUserBirthYear. That method saves the state, adds a tracker event and posts
 * AgeGateStatePassedRunnable to the main thread. The static tracking check chains the stored gate
 * result, the device ad-tracking limit, GDPR consent and the in-app opt-out into one
 * AdapterSkipReason.
 */
package com.ixtenix.funnetworks.agegate;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixtenix.funnetworks.ads.AdvertisingIdUtils;
import com.ixtenix.funnetworks.analytics.bigquery.BigQueryEvent;
import com.ixtenix.funnetworks.analytics.bigquery.BigQueryTracker;
import com.ixtenix.funnetworks.consent.ConsentTool;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.NonObfuscatable;
import com.ixtenix.funnetworks.util.Util;

import java.io.IOException;
import java.util.Calendar;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Combines the cached grid response with the "com.ixtenix.agegate" preferences. Age is the current
 * calendar year minus the stored year of birth, and a year of 0 means none was stored.
 */
public class AgeGateInfo implements NonObfuscatable {

    private static final String TAG = AgeGateInfo.class.getSimpleName();

    /**
     * Default for the grid's aGL, fixed limit for the local gender-gate check, and fallback in
     * setUserBirthYear; every comparison is strict, so age 13 fails and 14 passes.
     */
    private static final int COMMON_AGE_ADULT = 13;
    /**
     * Separate preference file for the in-app ad-tracking flag, written by
     * setAdTrackingEnabledStatus and read back, defaulting to true, by getAdTrackingEnabledStatus.
     */
    private static final String TRACKING_PREF_FILE = "AdTracking";
    private static final String CANT_TRACK_ENABLED_KEY = "enabled";
    /**
     * Used by every instance method for preferences and the cached grid; the static overloads take
     * their own Context instead.
     */
    protected Context mContext;

    public AgeGateInfo(Context context) {
        mContext = context;
    }

    private AgeGateInfo() {
    }

    public boolean didFailAgeGateInOtherApps() {
        return didFailAgeGateInOtherApps(mContext);
    }

    /**
     * True when no grid is cached, or it lacks uD or uD.aGBY; an IOException leaves the result
     * false, because the flag is only set after a successful read.
     */
    public static boolean didFailAgeGateInOtherApps(Context context) {
        boolean didFailAgeGate = false;
        try {
            GridJSON gridJson = Util.JSONToObj(context, "jsonResponse", GridJSON.class);

            if (gridJson == null || gridJson.uD == null || gridJson.uD.aGBY == null) {
                didFailAgeGate = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return didFailAgeGate;
    }

    /**
     * Holds only the grid keys read here; absent keys leave these fields null, which callers check
     * before use.
     */
    protected static class GridJSON implements NonObfuscatable {
        @JsonProperty("uD")
        public uD uD = null;

        @JsonProperty("pC")
        public LegalAgeLimit ageLimit = null;

        /**
         * A null aGBY makes didFailAgeGateInOtherApps true, and a non-null aGG makes canPassGender
         * true.
         */
        public static class uD implements NonObfuscatable {
            @JsonProperty("aGBY")
            public String aGBY = null;

            @JsonProperty("aGG")
            public String aGG = null;
        }

        /**
         * These defaults apply when the grid's pC object omits a key, so a missing aGL still gives
         * 13.
         */
        public static class LegalAgeLimit implements NonObfuscatable {
            @JsonProperty("aGL")
            public int aGL = COMMON_AGE_ADULT;

            @JsonProperty("ePLT")
            public boolean ePLT = false;

            /**
             * Compared with the stored forceAgeGateId in verifyAgeGateStateFromGrid; any change of
             * value forces the gate once.
             */
            @JsonProperty("fAG")
            public String forceAgeGateId = null;
        }
    }

    /**
     * Returns 1 for a never-used gate, 2 for a forced one and 0 for every other stored state, so
     * pass, fail and cancel all mean no gate.
     */
    public static int mustShowAgeGate(Context context) {
        int result = 0;
        switch (getAgeGateState(context)) {
            case AGE_GATE_NEVER_USED:
                Logger.debug("==AgeGate==", "Show AgeGate");
                result = 1;
                break;
            case AGE_GATE_FORCE_SHOW:
                Logger.debug("==AgeGate==", "AgeGate forced");
                result = 2;
        }
        return result;
    }

    /**
     * Any exception, including a missing grid or pC object, is caught and leaves 0, which
     * setUserBirthYear replaces with 13.
     */
    public int getGridAgeTreshold() {
        int treshold = 0;
        try {
            GridJSON gridJson = Util.JSONToObj(mContext, "jsonResponse", GridJSON.class);
            treshold = gridJson.ageLimit.aGL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return treshold;
    }

    /**
     * Needs a cached grid with a pC object; without one, or on an IOException, the result is
     * false. Example: aGL 16 and a year 17 below the current one give 17 > 16, so true.
     */
    public boolean canPassAge() {
        GridJSON gridJson;
        try {
            gridJson = Util.JSONToObj(mContext, "jsonResponse", GridJSON.class);

            if (gridJson != null && gridJson.ageLimit != null) {
                int currentYearOfBirth = getAgeGateYearOfBirth();
                return isUserOldEnough(currentYearOfBirth, gridJson);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Looks only at the grid's aGG string, not at the gender stored by setAgeGateUserGender.
     */
    public boolean canPassGender() {
        GridJSON gridJson;

        try {
            gridJson = Util.JSONToObj(mContext, "jsonResponse", GridJSON.class);

            if (gridJson != null && gridJson.uD != null && gridJson.uD.aGG != null) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Ignores the grid and uses 13: true when a year is stored and the user is 14 or older.
     */
    public boolean mustShowGenderGate() {
        int currentYearOfBirth = getAgeGateYearOfBirth();
        return isUserOldEnoughLocal(currentYearOfBirth);
    }

    /**
     * GENDER_GATE_UNDEFINED from the lookup clears the stored gender instead of writing it.
     */
    public void setUserGender(int gender) {
        GenderGateState state = GenderGateState.getGenderGateStateByValue(gender);
        setAgeGateUserGender(state);
    }

    public void setAgeGateState(AgeGateState ageGateState, int yearOfBirth) {
        Logger.debug("==AgeGate==", "Setting Age gate state: %s; Year of birth: %s", ageGateState, yearOfBirth);
        SharedPreferences settings = mContext.getSharedPreferences("com.ixtenix.agegate", Context.MODE_PRIVATE);

        int currentResponse = settings.getInt("ageGateResponse", AgeGateState.AGE_GATE_NEVER_USED.getValue());

        // Nothing is written when the state is unchanged, so the year is kept too: storing PASSED
        // again with another year leaves the old year.
        if (ageGateState.getValue() != currentResponse) {
            // A cancellation is only stored if the age gate was never used before.
            if (ageGateState != AgeGateState.AGE_GATE_CANCELLED ||
                    settings.getInt("ageGateResponse", AgeGateState.AGE_GATE_NEVER_USED.getValue()) == AgeGateState.AGE_GATE_NEVER_USED.getValue()) {
                SharedPreferences.Editor editor = settings.edit();
                // Response and year go through one editor so they change together; apply updates
                // the in-memory values at once and writes to disk in the background.
                editor.putInt("ageGateResponse", ageGateState.getValue());
                editor.putInt("ageGateYearOfBirth", yearOfBirth);
                editor.apply();
            }
        }
    }

    public boolean setUserBirthYear(Context context, BigQueryTracker bigQueryTracker, int year) {
        // Stand-in for the native body (no native library in this build): a year of 0 is no
        // answer. Otherwise the gate passes when the user is older than the grid's age limit (13
        // without a grid), the answer is stored and reported, and event -1200 tells the result.
        if (year <= 0) {
            return false;
        }
        // getGridAgeTreshold gives 0 when the grid cannot be read, so this falls back to 13.
        int limit = getGridAgeTreshold();
        if (limit <= 0) {
            limit = COMMON_AGE_ADULT;
        }
        // Example: a year 14 below the current one gives 14 > 13, so PASSED; a year 13 below gives
        // FAILED.
        boolean passed = Calendar.getInstance().get(Calendar.YEAR) - year > limit;
        AgeGateState state = passed ? AgeGateState.AGE_GATE_PASSED : AgeGateState.AGE_GATE_FAILED;
        // If the stored state already matches, the write is skipped and the earlier year stays.
        setAgeGateState(state, year);
        if (bigQueryTracker != null) {
            // Built with "age-gate" and "birth-year", the state name as P1 and the year as P3;
            // skipped when no tracker is passed.
            bigQueryTracker.addEvent(new BigQueryEvent.Builder("age-gate", "birth-year")
                    .setP1(state.name()).setP3((long) year).build(context));
        }
        // Posted rather than run inline, so listeners get the event later on the main thread; the
        // runnable rereads the stored state instead of using passed.
        new Handler(Looper.getMainLooper()).post(new AgeGateStatePassedRunnable(this));
        return passed;
    }

    /**
     * A changed fAG id wins: it is saved, FORCE_SHOW is stored and the method returns without
     * re-evaluating. Otherwise, including when the grid or pC object is missing, the stored year
     * goes through setUserBirthYear again.
     */
    public void verifyAgeGateStateFromGrid(Activity activity, BigQueryTracker bigQueryTracker) {
        GridJSON gridJson;
        try {
            gridJson = Util.JSONToObj(mContext, "jsonResponse", GridJSON.class);

            if (gridJson.ageLimit.forceAgeGateId != null) {
                SharedPreferences settings = mContext.getSharedPreferences("com.ixtenix.agegate", Context.MODE_PRIVATE);
                String forceAgeGateId = settings.getString("forceAgeGateId", "");
                if (!forceAgeGateId.equals(gridJson.ageLimit.forceAgeGateId)) {
                    // only save forceAgeGateId & setAgeGateState when forceAgeGateId changes
                    settings.edit().putString("forceAgeGateId", gridJson.ageLimit.forceAgeGateId).apply();
                    // If this write happens the year becomes 0, so later calls with the same fAG
                    // reach setUserBirthYear with 0, which returns early and leaves FORCE_SHOW
                    // until a new year is given.
                    setAgeGateState(AgeGateState.AGE_GATE_FORCE_SHOW, 0);
                    Logger.debug("==AgeGate==", "Going to forcibly show AgeGate on the next run!");
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        int currentYearOfBirth = getAgeGateYearOfBirth();
        // A stored year of 0 makes setUserBirthYear return false without writing, tracking or
        // posting.
        setUserBirthYear(activity, bigQueryTracker, currentYearOfBirth);
    }


    public int getAgeGateYearOfBirth() {
        Logger.debug("==AgeGate==", "Getting year of birth from shared prefs");
        SharedPreferences settings = mContext.getSharedPreferences("com.ixtenix.agegate", Context.MODE_PRIVATE);
        // 0 means no year has been stored.
        return settings.getInt("ageGateYearOfBirth", 0);
    }

    public void setAgeGateUserGender(GenderGateState userGender) {
        Logger.debug("==AgeGate==", "Setting gender: %s", userGender);
        SharedPreferences settings = mContext.getSharedPreferences("com.ixtenix.agegate", Context.MODE_PRIVATE);
        // Removing the key makes getAgeGateUserGender fall back to the UNDEFINED value.
        if (userGender != GenderGateState.GENDER_GATE_UNDEFINED) {
            settings.edit().putInt("ageGateGender", userGender.getValue()).apply();
        } else {
            settings.edit().remove("ageGateGender").apply();
        }
    }

    public GenderGateState getAgeGateUserGender() {
        SharedPreferences settings = mContext.getSharedPreferences("com.ixtenix.agegate", Context.MODE_PRIVATE);
        int genderGateState = settings.getInt("ageGateGender", GenderGateState.GENDER_GATE_UNDEFINED.getValue());
        return GenderGateState.getGenderGateStateByValue(genderGateState);
    }

    public AgeGateState getAgeGateState() {
        SharedPreferences settings = mContext.getSharedPreferences("com.ixtenix.agegate", Context.MODE_PRIVATE);
        int ageGateState = settings.getInt("ageGateResponse", AgeGateState.AGE_GATE_NEVER_USED.getValue());
        AgeGateState state = AgeGateState.getAgeGateStateByValue(ageGateState);
        Logger.debug("==AgeGate==", "Response: %s", state);
        return state;
    }

    /**
     * Same read as the instance method, for callers holding only a Context, such as
     * mustShowAgeGate.
     */
    public static AgeGateState getAgeGateState(Context context) {
        SharedPreferences settings = context.getSharedPreferences("com.ixtenix.agegate", Context.MODE_PRIVATE);
        int ageGateState = settings.getInt("ageGateResponse", AgeGateState.AGE_GATE_NEVER_USED.getValue());
        AgeGateState state = AgeGateState.getAgeGateStateByValue(ageGateState);
        Logger.debug("==AgeGate==", "Response: %s", state);
        return state;
    }

    /**
     * True only for AGE_GATE_PASSED; failed, cancelled, forced and never-used all give false.
     */
    public boolean getAgeGatePassed() {
        return getAgeGateState().equals(AgeGateState.AGE_GATE_PASSED);
    }

    /**
     * True once any forceAgeGateId has been saved, whatever its value.
     */
    private boolean isForceAgeGate() {
        SharedPreferences settings = mContext.getSharedPreferences("com.ixtenix.agegate", Context.MODE_PRIVATE);
        return settings.getString("forceAgeGateId", null) != null;
    }

    private boolean isUserOldEnough(int currentYearOfBirth, GridJSON gridJson) {
        boolean isUserOldEnough = false;
        if (currentYearOfBirth != 0) {
            if (gridJson != null && gridJson.ageLimit != null) {
                int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                int currentAge = currentYear - currentYearOfBirth;
                isUserOldEnough = currentAge > gridJson.ageLimit.aGL;
            } else {
                Logger.debug("==AgeGate==",  "isUserOldEnough BE data missing, age gate should fail");
            }
        }

        return isUserOldEnough;
    }

    /**
     * Age is computed before the zero check, but a year of 0 still yields false.
     */
    private boolean isUserOldEnoughLocal(int currentYearOfBirth) {
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int currentAge = currentYear - currentYearOfBirth;

        boolean isUserOldEnough = false;
        if (currentYearOfBirth != 0) {
                isUserOldEnough = currentAge > COMMON_AGE_ADULT;
        }

        return isUserOldEnough;
    }

    /**
     * Compares the raw stored int, so it needs neither an enum lookup nor an instance.
     */
    public static boolean getStoredAgeGatePassed(Context activity) {
        SharedPreferences settings = activity.getSharedPreferences("com.ixtenix.agegate", Context.MODE_PRIVATE);
        int ageGateState = settings.getInt("ageGateResponse", AgeGateState.AGE_GATE_NEVER_USED.getValue());
        return ageGateState == AgeGateState.AGE_GATE_PASSED.getValue();
    }

    public static boolean getStoredAgeGateForceShow(Context activity) {
        SharedPreferences settings = activity.getSharedPreferences("com.ixtenix.agegate", Context.MODE_PRIVATE);
        int ageGateState = settings.getInt("ageGateResponse", AgeGateState.AGE_GATE_NEVER_USED.getValue());
        return ageGateState == AgeGateState.AGE_GATE_FORCE_SHOW.getValue();
    }

    /**
     * getAdTrackingEnabledStatus returns true until this is called with false.
     */
    public static void setAdTrackingEnabledStatus(boolean value, Context context) {
        SharedPreferences settings = context.getSharedPreferences(TRACKING_PREF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(CANT_TRACK_ENABLED_KEY, value).apply();
    }

    public static boolean getAdTrackingEnabledStatus(Context context) {
        SharedPreferences settings = context.getSharedPreferences(TRACKING_PREF_FILE, Context.MODE_PRIVATE);
        return settings.getBoolean(CANT_TRACK_ENABLED_KEY, true);
    }

    /**
     * A limit of 0 or less passes everyone, even with no stored year; otherwise age must exceed
     * it: with limit 16, age 16 fails and 17 passes.
     */
    public boolean isProviderAgeGatePassed(int ageLimit) {
        if (ageLimit <= 0) return true;

        int yearOfBirth = getAgeGateYearOfBirth();
        if (yearOfBirth == 0) return false;

        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int age = currentYear - yearOfBirth;
        return age > ageLimit;
    }

    public boolean haveConsentForProvider(String provider) {
        // A null or empty name is logged with a new Exception so the stack shows the caller, and
        // counts as no consent.
        if (TextUtils.isEmpty(provider)) {
            String message = "Provider name is null or empty. Missing setNetworkName() call in AdapterList when registering provider";
            Logger.error("Consent", message,
                    new Exception(message + "."));
            return false;
        }

        //S2S providers skip the consent check here; it is done later
        if (provider.toLowerCase().startsWith("s2s:")) {
            // The prefix test lowercases first, so "S2S:" also skips the check.
            Logger.debug(TAG, "S2S provider - skipping consent check. Must be checked later");
            return true;
        }

        boolean hasConsent = ConsentTool.getInstance(mContext).haveConsent(provider);

        return hasConsent;
    }

    public boolean isGdprCountry() {
        return ConsentTool.getInstance(mContext).isGdprCountry();
    }


    /**
     * Checks run in a fixed order and the first failure decides the reason; in GDPR countries only
     * consent is checked and elsewhere only the in-app flag.
     */
    public static AdapterSkipReason canTrackAppsFlyer(String providerName, Context context) {


        //---
        // DO THIS ONLY if the user has passed age gate!
        //---
        if (!AgeGateInfo.getStoredAgeGatePassed(context)) {
            Logger.debug(TAG, "User did not pass age by being over 13. Returning false for age gate");
            return AdapterSkipReason.AGE_GATE_FAILED;
        }


        //---
        // Check if he agreed on tracking... (ie. turned off ads settings in phone/GP)
        // Exit early if he did not!
        //---
        if (AdvertisingIdUtils.isLimitAdTrackingEnabled()) {
            // With the shown AdvertisingIdUtilsImpl no advertising info exists, so this reason is
            // returned whenever the stored gate was passed.
            Logger.debug(TAG, "AdTracking is disabled. Returning false for age gate");
            return AdapterSkipReason.IBA_OPT_OUT_PHONE;
        }

        //---
        // GDPR countries require consent for the provider
        //---
        ConsentTool consentTool = ConsentTool.getInstance(context);
        if (consentTool.isGdprCountry()) {
            Logger.debug(TAG, "Checking for GDPR consent");

            if (!consentTool.haveConsent(providerName)) {
                Logger.debug(TAG, "User not consented");
                return AdapterSkipReason.CONSENT_FAILED;
            }
        } else {
            //---
            // Check if he agreed on tracking...
            // Checking for IBA opt out.
            //---
            Logger.debug(TAG, "Checking for IBA opt out");
            // The flag defaults to true, so only an explicit false stops tracking here.
            if (!AgeGateInfo.getAdTrackingEnabledStatus(context)) {
                Logger.debug(TAG, "AdTracking is disabled in app settings. Returning false for age gate");
                return AdapterSkipReason.IBA_OPT_OUT_SETTINGS;
            }
        }

        return AdapterSkipReason.PASSED;
    }
}
