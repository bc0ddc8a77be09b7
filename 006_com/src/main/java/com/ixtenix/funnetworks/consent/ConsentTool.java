/*
 * Keeps the app's consents for each provider and decides when the consent tool must be shown.
 * Consents live in a map that is cached in memory and persisted as JSON in private
 * SharedPreferences. getConsents() loads this map lazily, and setConsentMap writes it to both the
 * cache and storage. Grid updates merge provider ids and names into the map. The game engine reads
 * a list through getConsents(ConsentFromSceneType) and returns the user's choices through
 * setConsents, which timestamps them, saves them and fires CONSENT_CHANGED on the main thread.
 * haveConsent, getShowConsentTool, getConsents(scene), isConsentRequired and getDeviceTracking
 * give negative or empty results until the stored age gate is passed.
 */
package com.ixtenix.funnetworks.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixtenix.funnetworks.agegate.AgeGateInfo;
import com.ixtenix.funnetworks.grid.ConsentGrid;
import com.ixtenix.funnetworks.grid.GridConsentDto;
import com.ixtenix.funnetworks.grid.UserAcquisitionConfiguration;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.Util;
import com.braletor.engine_common.event.EventBus;
import com.ixtenix.talkingfriends.event.CommonEvents;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;

public class ConsentTool {
    private static final String TAG = ConsentTool.class.getSimpleName();
    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile ConsentTool singleton;
    private static final String SHARED_PREFERENCES_NAME = "consent_preferences";
    /**
     * Null until the first call to getConsents() or setConsentMap. After that, the same map
     * instance is handed to callers and edited in place, so changes to its Consent objects are
     * seen by every reader in this process.
     */
    Map<String, Consent> cachedConsentMap;
    static final String SHARED_PREF_CONSENT_MAP = "consent_providers";
    static final String SHARED_PREF_CONSENT_BEEN_SHOWN_BEFORE = "has_been_shown";
    /**
     * Always the application context, because the private constructor is only called from
     * getInstance.
     */
    private Context context;

    private ConsentTool(Context context) {
        this.context = context;
    }

    public enum ShowConsent {
        /**
         * getValue exposes these as 0, 1 and 2 for callers that need an int code.
         */
        DONT_SHOW(0), SHOW_FIRST_TIME(1), SHOW_NOT_FIRST_TIME(2);

        private final int value;

        ShowConsent(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public void onReceiveNewGrid() {
        // This is the cached map itself, so the edits below change it in place before it is saved.
        Map<String, Consent> consentMap = getConsents();
        List<GridConsentDto> receivedConsents = new ArrayList<>(ConsentGrid.getInstance(context)
                .getGridConsents());
        Consent local;
        // Providers missing from the grid are never removed from the map; they keep their stored
        // state.
        for (GridConsentDto consentDto : receivedConsents) {
            local = consentMap.get(consentDto.getId());
            if (local != null) {
                // An existing entry keeps its approval, shown flag and timestamp, and only its
                // name is refreshed from the grid.
                local.setDisplayName(consentDto.getDisplayName());
            } else {
                // A new provider starts unapproved and unshown with timestamp -1, which makes
                // isAnyNotShownConsents true, so getShowConsentTool adds NEW_CONSENT.
                consentMap.put(consentDto.getId(), new Consent(consentDto.getId(), consentDto.getDisplayName()));
            }
        }
        setConsentMap(consentMap);
    }

    void setConsentMap(Map<String, Consent> map) {
        cachedConsentMap = map;
        try {
            // The cache is set first, so reads in this process see the new map even if
            // serialization fails and nothing is stored. apply() writes to disk asynchronously.
            context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                    .putString(SHARED_PREF_CONSENT_MAP, Util.ObjToJSONString(map)).apply();
        } catch (IOException e) {
            Logger.error(TAG, "Unable to serialize and save consents. Changed consents are lost", e);
        }
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "Saved consent: \"%s\"", map.values());
        }
    }

    Map<String, Consent> getConsents() {
        if (cachedConsentMap != null) {
            return cachedConsentMap;
        }
        String json = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
                .getString(SHARED_PREF_CONSENT_MAP, null);
        if (json != null) {
            try {
                // On a parse failure cachedConsentMap stays null and is replaced with an empty map
                // below, so stored data that cannot be read is treated as no consents and is
                // overwritten on the next save.
                cachedConsentMap = Util.JSONStringToObj(json, new TypeReference<HashMap<String, Consent>>() {});
                Logger.debug(TAG, "Restored contents from file: \"%s\"", cachedConsentMap);
            } catch (IOException e) {
                Logger.warning(TAG, "Unable to read stored consents", e);
            }
        } else {
            Logger.debug(TAG, "No saved content");
        }
        if (cachedConsentMap == null) {
            cachedConsentMap = new HashMap<>();
        }
        return cachedConsentMap;
    }

    /**
     * Stays false until setConsents has run at least once, and that false value is what makes
     * getShowConsentTool add FIRST_TIME.
     */
    boolean hasConsentToolBeenShownBefore() {
        return context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).
                getBoolean(SHARED_PREF_CONSENT_BEEN_SHOWN_BEFORE, false);
    }

    void saveConsentToolBeenShownBefore(boolean shownBefore) {
        context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean(SHARED_PREF_CONSENT_BEEN_SHOWN_BEFORE, shownBefore).apply();
    }

    boolean isAnyInvalidConsent() {
        ConsentGrid consentGrid = ConsentGrid.getInstance(context);
        for (Consent consent : getConsents().values()) {
            // Stops at the first consent that fails either the base-time check or the expiry
            // check, and an empty map gives false.
            if (!consent.isValid(consentGrid.getConsentValidPeriod(), consentGrid.getConsentBaseTime(), context)) {
                Logger.debug(TAG, "Consent for: '%s' invalid. Valid period: '%d' ConsentBaseTime: '%s'",
                        consent, consentGrid.getConsentValidPeriod(), consentGrid.getConsentBaseTime());
                return true;
            }
        }
        return false;
    }

    /**
     * This scan and the two around it each report one reason to show the tool, and
     * getShowConsentTool combines them. Unshown consents pass the two time scans, because Consent
     * skips its time checks for them.
     */
    boolean isAnyExpiredConsent() {
        ConsentGrid consentGrid = ConsentGrid.getInstance(context);
        for (Consent consent : getConsents().values()) {
            if (consent.isExpired(consentGrid.getConsentValidPeriod(), context)) {
                Logger.debug(TAG, "Consent for: '%s' expired. Valid period: '%d'",
                        consent, consentGrid.getConsentValidPeriod());
                return true;
            }
        }
        return false;
    }

    boolean isAnyBeforeBaseTimeConsent() {
        ConsentGrid consentGrid = ConsentGrid.getInstance(context);
        for (Consent consent : getConsents().values()) {
            if (!consent.isTimestampValid(consentGrid.getConsentBaseTime())) {
                Logger.debug(TAG, "Consent for: '%s' invalid. ConsentBaseTime: '%d'",
                        consent, consentGrid.getConsentBaseTime());
                return true;
            }
        }
        return false;
    }

    boolean isAnyNotShownConsents() {
        for (Consent consent : getConsents().values()) {
            if (!consent.isShown()) {
                Logger.debug(TAG, "Consent '%s' not shown before", consent);
                return true;
            }
        }
        return false;
    }

    public static ConsentTool getInstance(Context context) {
        if (singleton == null) {
            synchronized (ConsentTool.class) {
                if (singleton == null) {
                    // Only the first call's context is used, and later calls return the existing
                    // instance whatever context they pass.
                    singleton = new ConsentTool(context.getApplicationContext());
                }
            }
        }
        return singleton;
    }

    /**
     * @see ConsentTool#getShowConsentTool()
     * @deprecated "You should use getShowConsentTool method"
     */
    @Deprecated
    public ShowConsent mustShowConsentTool() {
        // Maps the flag set onto the older three-state result. When SHOW is present, the stored
        // shown-before flag picks first or later display, and any other set becomes DONT_SHOW.
        EnumSet<ConsentToolShow> showConsentTool = getShowConsentTool();
        ShowConsent result;
        if (ConsentToolShow.isShow(showConsentTool)) {
            boolean shownBefore = hasConsentToolBeenShownBefore();
            result = shownBefore ? ShowConsent.SHOW_NOT_FIRST_TIME : ShowConsent.SHOW_FIRST_TIME;
            Logger.debug(TAG, "mustShowConsentTool returning: '%s'", result.name());
        } else {
            result = ShowConsent.DONT_SHOW;
            Logger.debug(TAG, "Don't show consent tool, value of consent tool show: '%s'", showConsentTool);
        }
        return result;
    }

    public EnumSet<ConsentToolShow> getShowConsentTool() {
        EnumSet<ConsentToolShow> result;
        if (!AgeGateInfo.getStoredAgeGatePassed(context)) {
            Logger.debug(TAG, "mustShowConsentTool - AgeGate not passed. Don't show consent tool");
            // Returned before any consent is read, so users who have not passed the age gate never
            // get a show result.
            return EnumSet.of(ConsentToolShow.NO_SHOW, ConsentToolShow.AGE_GATE_FAIL);
        }
        result = EnumSet.noneOf(ConsentToolShow.class);
        if (isAnyBeforeBaseTimeConsent()) {
            Logger.debug(TAG, "mustShowConsentTool - Invalid consent time. Show consent tool");
            result.add(ConsentToolShow.INVALID_CONSENT_TIME);
        }
        if (isAnyExpiredConsent()) {
            Logger.debug(TAG, "mustShowConsentTool - Expired consent. Show consent tool");
            result.add(ConsentToolShow.EXPIRED_CONSENT_TIME);
        }
        if (isAnyNotShownConsents()) {
            Logger.debug(TAG, "mustShowConsentTool - New consent. Show consent tool");
            result.add(ConsentToolShow.NEW_CONSENT);
        }
        // Example: with one expired consent and setConsents never called, the result is
        // EXPIRED_CONSENT_TIME, SHOW and FIRST_TIME. With no reasons at all, including an empty
        // map, the result is just NO_SHOW.
        if (!result.isEmpty()) {
            result.add(ConsentToolShow.SHOW);
            if (!hasConsentToolBeenShownBefore()) {
                result.add(ConsentToolShow.FIRST_TIME);
            }
        } else {
            Logger.debug(TAG, "mustShowConsentTool - Don't show consent tool");
            result = EnumSet.of(ConsentToolShow.NO_SHOW);
        }
        return result;
    }

    /**
     * The validPeriod argument is ignored, and the predicate matches only consents that have not
     * been shown.
     */
    private Util.IPredicate<Consent, Long> unseenFilter = new Util.IPredicate<Consent, Long>() {
        @Override
        public boolean apply(Consent consent, Long validPeriod) {
            return !consent.isShown();
        }
    };

    public List<GameEngineConsentDto> getConsents(ConsentFromSceneType calledFromScene) {
        List<GameEngineConsentDto> result;
        if (!AgeGateInfo.getStoredAgeGatePassed(context)) {
            Logger.debug(TAG, "AgeGate not passed - getConsents returning empty");
            result = new ArrayList<>();
        } else {
            List<Consent> consentList = new ArrayList<>(getConsents().values());

            // Any invalid consent clears approval on every cached consent in memory and returns
            // the full list. This change reaches storage only when setConsentMap next runs.
            if (isAnyInvalidConsent()) {
                for (Consent consent : consentList) {
                    consent.setApproved(false);
                }
            } else {
                ConsentGrid consentGrid = ConsentGrid.getInstance(context);
                switch (calledFromScene) {
                    // The settings scene gets the full list, and every other scene gets the list
                    // passed through Util.filter with unseenFilter.
                    case SETTINGS:
                        break;
                    default:
                        consentList = (List<Consent>) Util.filter(consentList, consentGrid.getConsentValidPeriod(), unseenFilter);
                        break;
                }
            }

            Logger.debug(TAG, "Providing consent list: '%s'", consentList);
            result = consentsToGameEngineConsents(consentList);
        }
        return result;
    }

    private List<GameEngineConsentDto> consentsToGameEngineConsents(Collection<Consent> consents) {
        List<GameEngineConsentDto> result = new ArrayList<>(consents.size());
        for (Consent consent : consents) {
            result.add(new GameEngineConsentDto(consent.getId(), consent.getDisplayName(), consent.isApproved()));
        }
        return result;
    }

    public void setConsents(List<GameEngineConsentDto> consentList) {
        Logger.debug(TAG, "Received consents: '%s'", consentList);
        Map<String, Consent> currentConsents = getConsents();

        if (consentList != null) {
            // One timestamp is shared by every consent in the batch.
            long now = Util.getVerifiedCurrentTimestamp(context);
            for (GameEngineConsentDto newConsent : consentList) {
                Consent storedConsent = currentConsents.get(newConsent.getId());
                // Ids that are not already in the map are ignored, so only providers that came
                // from the grid or from storage can be updated.
                if (storedConsent != null) {
                    storedConsent.setDisplayName(newConsent.getDisplayName());
                    storedConsent.setApproved(newConsent.isApproved());
                    storedConsent.setTimestamp(now);
                    storedConsent.setShown(true);
                }
            }
        }
        // Saving and marking the tool as shown still happen when the list is null.
        setConsentMap(currentConsents);
        saveConsentToolBeenShownBefore(true);
        // The event is posted to the main looper, so listeners run on the main thread in a later
        // message, not inside this call.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                EventBus.getInstance().fireEvent(CommonEvents.CONSENT_CHANGED);
            }
        });
    }

    public boolean isConsentRequired() {
        ConsentGrid consentGrid = ConsentGrid.getInstance(context);
        return AgeGateInfo.getStoredAgeGatePassed(context) && consentGrid.isConsentRequired();
    }

    public boolean haveConsent(String id) {
        if (AgeGateInfo.getStoredAgeGatePassed(context)) {
            // An unknown id returns false, the same as a failed age gate.
            Consent consent = getConsents().get(id);
            if (consent != null) {
                Logger.debug(TAG, "Asking for consent id: '%s' consent: '%s'", id, consent);
                ConsentGrid consentGrid = ConsentGrid.getInstance(context);
                return consent.isValidApproved(consentGrid.getConsentValidPeriod(), consentGrid.getConsentBaseTime(), context);
            }
        }
        Logger.debug(TAG, "AgeGate not passed or null consent - haveConsent: 'false'");
        return false;
    }

    public boolean hasAppsFlyerConsent() {
        Logger.debug(TAG, "Asking for AppsFlyer consent");
        boolean result = false;
        String[] appsFlyerConsents = UserAcquisitionConfiguration.getInstance(context).getAppsFlyerConsents();
        // A null id list gives false, while an empty list gives true because the loop finds no id
        // to refuse. Otherwise every listed id must pass haveConsent.
        if (appsFlyerConsents != null) {
            result = true;
            for (String id : appsFlyerConsents) {
                if (!haveConsent(id)) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    public boolean getDeviceTracking() {
        boolean result = false;
        if (AgeGateInfo.getStoredAgeGatePassed(context)) {
            // In regions where consent is required, the stored consents decide. Elsewhere, the ad
            // tracking status kept by AgeGateInfo decides.
            if (isGdprCountry()) {
                return hasAppsFlyerConsent();
            } else {
                return AgeGateInfo.getAdTrackingEnabledStatus(context);
            }
        }
        return result;
    }

    public boolean isGdprCountry() {
        ConsentGrid consentGrid = ConsentGrid.getInstance(context);
        // Unlike isConsentRequired, this does not check the age gate.
        return consentGrid.isConsentRequired();
    }
}
