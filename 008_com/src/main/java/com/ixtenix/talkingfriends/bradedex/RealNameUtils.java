/*
 * Static helpers for the real-name flow: reporting a named operation as a JSON event, turning
 * "hh:mm:ss" durations into seconds or "hh:mm", and reading a birth date out of an ID number. The
 * helpers share no state. They catch their own parse errors and signal failure through return
 * values: -1, an empty string or null.
 */
package com.ixtenix.talkingfriends.bradedex;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameUtils {

    public static final String[] DATE_FORMATS = new String[] {
            "EEE, dd MMM yyyy HH:mm:ss zzz",   //RFC_1123
            "EEE, dd-MMM-yy HH:mm:ss zzz",     //RFC_1036
            "EEE MMM d HH:mm:ss yyyy"         //ASCTIME
    };

    /**
     * Each constant carries the label that reportOperation sends.
     */
    public enum OperationType {
        CHILD_STATEMENT("儿童声明"),
        CHILD_STATEMENT_NOT("儿童声明-拒绝"),
        GUIDIAN_REAL("监护人实名"),
        GUIDIAN_REAL_SUCCESS("监护人实名成功"),
        GUIDIAN_REAL_FAILE("监护人实名失败"),
        REALNAME("实名"),
        REALNAME_SUBMIT("实名-确认");

        public String label;

        OperationType(String label) {
            this.label = label;
        }
    };

    /**
     * Sends {"operation_name": label} under event id 155. If building the JSON throws, the
     * exception is printed and no event is sent.
     */
    public static void reportOperation(OperationType type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("operation_name", type.label);
            LimitUtils.getInstance().sendEventId(155,jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs exactly three colon-separated integers: "01:02:03" gives 3600 + 120 + 3 = 3723. Any
     * other part count, or a non-numeric part, returns -1, and a null string throws
     * NullPointerException.
     */
    public static int parseDurationSeconds(String duration) {
        String[] arr = duration.split(":");
        int totalSeconds = -1;
        if (arr.length == 3) {
            try {
                int hour = Integer.valueOf(arr[0]);
                int minute = Integer.valueOf(arr[1]);
                int seconds = Integer.valueOf(arr[2]);
                totalSeconds = 3600 * hour + minute * 60 + seconds;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return totalSeconds;
    }

    /**
     * Returns the hour and minute parts unchanged, so "12:34:56" gives "12:34". Inputs "12:34" and
     * "12:34:ss" both give "".
     */
    public static String trimToHourMinute(String duration) {
        String result = "";
        String[] arr = duration.split(":");
        if (arr.length != 3) {
            return "";
        }
        try {
            // only the seconds part is checked to be numeric
            Integer.parseInt(arr[2]);
            return arr[0] + ":" + arr[1];
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * An 18-character number yields characters 6 to 13 as yyyyMMdd. Any other length takes
     * characters 6 to 11 as yyMMdd and prefixes 20 when yy is below 30, else 19, so yy 05 gives
     * 2005 and 85 gives 1985. Input that is too short, or null, returns null. A non-numeric yy
     * returns the six-character slice with no century prefix.
     */
    public static String getBirthdayFromIdNumber(String idNumber) {
        String result = null;
        try {
            if (idNumber.length() == 18) {
                result = idNumber.substring(6, 14);
            } else {
                result = idNumber.substring(6, 12);
                int yearPart = Integer.valueOf(idNumber.substring(6, 8));
                if (yearPart < 30) {
                    result = "20" + result;
                } else {
                    result = "19" + result;
                }
            }
        } catch (Exception e) {
        }

        return result;
    }
}
