/*
 * Holds the shared set of features treated as supported; as initialized it contains only
 * INLINE_VIDEO.
 */
package mraid.permissions;

import ads.mraid.enums.Feature;

import java.util.EnumSet;

public class MraidSupportedFeatures {
    public static final EnumSet<Feature> supportedFeatures = EnumSet.of(Feature.INLINE_VIDEO);
}
