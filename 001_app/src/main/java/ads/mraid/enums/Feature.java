/*
 * Names five device features; no behavior is attached.
 */
package ads.mraid.enums;

public enum Feature {
	TEL, SMS, CALENDAR, STORE_PICTURE, INLINE_VIDEO
}
