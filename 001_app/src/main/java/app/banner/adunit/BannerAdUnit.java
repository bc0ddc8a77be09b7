/*
 * Marker interface that adds no members to AdUnitBase and types banner ad units.
 */
package app.banner.adunit;

import app.ads.adapter.AdUnitBase;

public interface BannerAdUnit extends AdUnitBase {
}
