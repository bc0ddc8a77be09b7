/*
 * Marker type for rewarded adapters. It adds nothing to AdUnitBase, and RewardedAdResultFactory
 * keeps an adapter only when it implements this type.
 */
package ads.navidad.rewarded

import app.ads.adapter.AdUnitBase

interface RewardedAd : AdUnitBase
