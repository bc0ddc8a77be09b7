/*
 * Holds one provider's consent record in a form that Jackson can write to JSON and read back, and
 * reports whether that record still counts. Validity combines two checks on the stored timestamp.
 * The timestamp must not be earlier than a base time. The timestamp plus a valid period must not
 * be older than the current time taken from Util. Both checks pass automatically while the consent
 * has not been shown, so an unseen record is never expired and never before the base time.
 */
package com.ixtenix.funnetworks.consent;

import android.content.Context;
import androidx.annotation.NonNull;

import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.Util;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

class Consent {

    private static final String TAG = Consent.class.getSimpleName();

    @JsonProperty("id")
    private String id;

    @JsonProperty("displayName")
    private String displayName;

    @JsonProperty("consentProvided")
    private boolean approved = false;

    @JsonProperty("alreadyShown")
    private boolean shown = false;

    @JsonProperty("consentTimestamp")
    private long timestamp = -1;

    Consent() {
    }

    Consent(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    Consent(@NonNull String id, @NonNull String displayName, boolean approved, boolean shown, long timestamp) {
        this.id = id;
        this.displayName = displayName;
        this.approved = approved;
        this.shown = shown;
        this.timestamp = timestamp;
    }

    /**
     * Lets JSON that carries the key aN fill id, so records written with either aN or id end up in
     * the same field.
     */
    @JsonSetter("aN")
    private void setIdWithAdNetwork(@NonNull String adNetwork) {
        this.id = adNetwork;
    }

    /**
     * Lets JSON that carries the key cPN fill displayName, in the same way as aN does for id.
     */
    @JsonSetter("cPN")
    private void setDisplayNameWithConsentPopupName(@NonNull String consentPopupName) {
        this.displayName = consentPopupName;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public boolean isApproved() {
        return approved;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    @Override
    @NonNull
    public String toString() {
        return "Consent{" +
                "id='" + id + '\'' +
                ", displayName='" + displayName + '\'' +
                ", approved=" + approved +
                ", shown=" + shown +
                ", timestamp=" + timestamp +
                '}';
    }

    public boolean isExpired(long validPeriod, Context context) {
        boolean result = false;
        if (isShown()) {
            long current = Util.getVerifiedCurrentTimestamp(context);
            // The comparison is strict: with timestamp 1000 and validPeriod 500, a current time of
            // 1600 gives 1500 < 1600, so the consent is expired, while a current time of exactly
            // 1500 is not yet expired.
            result = getTimestamp() + validPeriod < current;
            if (result) {
                Logger.debug(TAG, "'%s' expired. CurrentTime: '%d' consentTime: '%d' validPeriod: '%d'",
                        getId(), current, getTimestamp(), validPeriod);

            }
        }
        return result;
    }

    public boolean isTimestampValid(long consentBaseTime) {
        boolean result = true;
        if (isShown()) {
            // A consent recorded exactly at the base time still counts as valid.
            result = getTimestamp() >= consentBaseTime;
            Logger.debug(TAG, "'%s' consent time is %s", getId(), result ? "'valid'" : "'invalid'");
        }
        return result;
    }

    public boolean isValid(long validPeriod, long consentBaseTime, Context context) {
        // Short-circuits: when the timestamp is before the base time, isExpired and its
        // current-time lookup are skipped.
        return isTimestampValid(consentBaseTime) && !isExpired(validPeriod, context);
    }

    public boolean isValidApproved(long validPeriod, long consentBaseTime, Context context) {
        // An unapproved record returns false without any time check, and an approved record still
        // fails if it is before the base time or expired.
        return isApproved() && isValid(validPeriod, consentBaseTime, context);
    }
}
