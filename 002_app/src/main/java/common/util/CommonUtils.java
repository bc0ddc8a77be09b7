/*
 * Parsers for string arguments that either fall back to a default or throw
 * IllegalArgumentException, so a caller can reject a bad command with a message.
 */
package common.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;

/** Argument parsing for renderer commands (values arrive as strings from the creative). */
public class CommonUtils {

    public static Uri parseUri(String value) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException("Missing URL");
        }
        return Uri.parse(value);
    }

    public static boolean parseBoolean(String value) {
        return parseBoolean(value, false);
    }

    public static boolean parseBoolean(String value, boolean defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        // After trimming, anything but a case-insensitive "true" yields false, not the default:
        // "yes" and "1" both give false.
        return Boolean.parseBoolean(value.trim());
    }

    /** Whole numbers; a creative may send "320.0". */
    public static int parseInt(String value) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException("Missing number");
        }
        // The cast truncates toward zero, so "320.7" gives 320 and "-1.5" gives -1. Text that is
        // not a number throws NumberFormatException, which is itself an IllegalArgumentException.
        return (int) Double.parseDouble(value.trim());
    }

    public static void checkRange(int value, int min, int max) {
        // Both bounds are inclusive: checkRange(5, 0, 5) passes and checkRange(6, 0, 5) throws.
        if (value < min || value > max) {
            throw new IllegalArgumentException(value + " is out of range [" + min + ", " + max + "]");
        }
    }

    public static int dpToPx(int dp, Context context) {
        // Rounds to the nearest pixel. At density 2.0, 15 dp gives 30 px; at density 1.5 it gives
        // 22.5, which rounds to 23.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
