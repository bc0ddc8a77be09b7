/*
 * Declares an empty public class with no fields or methods.
 */
package app.rtb.interstitial.support;

public class RtbMarker {
}
