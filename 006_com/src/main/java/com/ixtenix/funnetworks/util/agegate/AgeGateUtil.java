package com.ixtenix.funnetworks.util.agegate;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtenix.funnetworks.tracker.EventTracker;
import com.ixtenix.funnetworks.tracker.EventTrackerCommonEvents;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.Util;

import java.util.Calendar;

/**
 * Common utility methods used when age is asked.
 */
public abstract class AgeGateUtil {

	private static EventTracker eventTracker;

	public enum AgeCheckDebug {
		SET_BY_GRID, ONCE, NEVER,
	}

	public static AgeCheckDebug ageCheckDebug = AgeCheckDebug.SET_BY_GRID;

	public enum AgeCheckResult {
		/**
		 * User needs to be asked for age
		 */
		ASK_FOR_AGE,

		/**
		 * Age not yet asked, no need to ask for it
		 */
		DONT_ASK_FOR_AGE,

		/**
		 * Age check done, user is old enough
		 */
		IS_OLD_ENOUGH,

		/**
		 * Age check done, user was NOT old enough
		 */
		NOT_OLD_ENOUGH,
	}

	public static final String FLURRY_SHARING_ENABLED_EVENT_ID = "SharingEnabled";
	public static final String FLURRY_SHARING_ENABLED_PARAM_ID = "enabled";

	/**
	 * Preference key for the "old enough/not old enough" flag.
	 */
	public static final String PREF_AGE_SCREEN_OLD_ENOUGH_KEY = "ageScreenOldEnough";

	/**
	 * Year of birth
	 */
	public static final String PREF_AGE_SCREEN_YEAR_OF_BIRTH = "ageScreenYearOfBirth";

	/**
	 * Minimum age for sharing, not-sharing.
	 */
	public static final int AGE_SCREEN_AGE_ADULT = 13;

	public static final String PREF_DEBUG_AGE_GATE_KEY = "debugAgeGate";

	/**
	 * Not thread-safe.
	 * 
	 * @param eventTracker
	 */
	public static void setEventTracker(EventTracker eventTracker) {
		AgeGateUtil.eventTracker = eventTracker;
	}

	/**
	 * @param context
	 * @return Age check result.
	 */
	public static AgeCheckResult checkAge(Context context) {
		return checkAge(Util.getAppSharedPreferences(context), Util.getGridSharedPreferences(context));
	}

	/**
	 * @param appPref
	 * @param gridPref
	 * @return Age check result.
	 */
	public static AgeCheckResult checkAge(SharedPreferences appPref, SharedPreferences gridPref) {
		AgeCheckResult result = null;

		// NEVER is checked before the stored answer, so it reports DONT_ASK_FOR_AGE even when the
		// user has already answered.
		if (ageCheckDebug == AgeCheckDebug.NEVER) {
			result = AgeCheckResult.DONT_ASK_FOR_AGE;
		} else {
			// Whether the key exists, not its value, tells if age was ever asked; the false
			// default is never used because presence is checked first.
			if (appPref.contains(AgeGateUtil.PREF_AGE_SCREEN_OLD_ENOUGH_KEY)) {
				if (appPref.getBoolean(AgeGateUtil.PREF_AGE_SCREEN_OLD_ENOUGH_KEY, false)) {
					result = AgeCheckResult.IS_OLD_ENOUGH;
				} else {
					result = AgeCheckResult.NOT_OLD_ENOUGH;
				}
			}

			// Reached only when no answer is stored; every mode other than NEVER then asks.
			if (result == null) {
				if (ageCheckDebug == AgeCheckDebug.ONCE) {
					result = AgeCheckResult.ASK_FOR_AGE;
				} else {
					result = AgeCheckResult.ASK_FOR_AGE;
				}
			}

		}

		return result;
	}

	/**
	 * @param year
	 *            number representation of user year of birth
	 * @param context
	 */
	public static void setUserOldEnough(Context context, int year) {
		Logger.debug("==077==", "yob = %s", year);
		boolean oldEnough = isUserOldEnough(year);
		SharedPreferences appPref = Util.getAppSharedPreferences(context);
		SharedPreferences.Editor editor = appPref.edit();

		// This runs before the editor writes the key, so the event is logged only for the first
		// answer. setEventTracker must have been called, or this throws.
		if (!appPref.contains(PREF_AGE_SCREEN_OLD_ENOUGH_KEY)) {
			// Send to EventTracker first time only
			Util.getGridSharedPreferences(context);

			eventTracker.logEvent(EventTrackerCommonEvents.eventSharingEnabled, "p1", oldEnough ? "yes" : "no");

		}

		editor.putBoolean(PREF_AGE_SCREEN_OLD_ENOUGH_KEY, oldEnough);

		// The year is kept only for users old enough. Otherwise -1 is stored, which equals
		// getYearOfBirth's default for "never asked".
		editor.putInt(PREF_AGE_SCREEN_YEAR_OF_BIRTH, oldEnough ? year : -1);
		editor.apply();
	}

	public static int getYearOfBirth(Context context) {
		SharedPreferences appPref = Util.getAppSharedPreferences(context);
		return appPref.getInt(PREF_AGE_SCREEN_YEAR_OF_BIRTH, -1);
	}

	/**
	 * @param year
	 * @return true if given year is older than AGE_SCREEN_AGE_ADULT years.
	 */
	private static boolean isUserOldEnough(int year) {
		Calendar cal = Calendar.getInstance();
		// Only calendar years are compared: in year Y, birth year Y-14 passes and Y-13 fails,
		// whatever the birthday.
		return (cal.get(Calendar.YEAR) - year) > AGE_SCREEN_AGE_ADULT;
	}

}
