package com.game.officialad.c;

import android.os.Build;
import android.os.LocaleList;

import java.lang.reflect.Field;
import java.util.Locale;

/**
 * Holds the strings for the device locale.
 *
 * Picks {@link ChineseStrings} when the locale language is zh and {@link EnglishStrings} otherwise.
 */
public abstract class LocalizedStrings {

	public static LocalizedStrings instance;
	
	public static synchronized final LocalizedStrings getInstance() {
		if (LocalizedStrings.instance == null) {
			Locale defaultLocale;

			// LocaleList exists from API 24, and its first entry is the top preferred locale.
			// Older releases use Locale.getDefault().
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				defaultLocale = LocaleList.getDefault().get(0);
			} else {
				defaultLocale = Locale.getDefault();
			}

			// Only the language is compared, so every zh region and script gets ChineseStrings.
			if ("zh".equals(defaultLocale.getLanguage())) {
				LocalizedStrings.instance = new ChineseStrings();
			} else {
				LocalizedStrings.instance = new EnglishStrings();
			}
		}
		return LocalizedStrings.instance;
	}

	/**
	 * Gets the string from the {@link #instance} of this class by the name of its field.
	 *
	 * @param key
	 *            Name of the field holding the string
	 * @return Value of the field in the {@link LocalizedStrings}
	 *         instance, or an empty string if it can't be read.
	 */
	public static String getString(String key) {
		try {
			// getDeclaredField sees only fields declared on the concrete subclass, not inherited
			// ones. If getInstance has not run yet, instance is null and the exception is caught,
			// so an empty string is returned.
			Field field = LocalizedStrings.instance.getClass().getDeclaredField(key);
			field.setAccessible(true);
			return (String) field.get(LocalizedStrings.instance);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
