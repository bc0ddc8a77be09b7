/*
 * Builds the set of full-screen inventories for dependency injection. Each of the six providers is
 * resolved first, so every inventory is created even when ads turn out to be absent. With no ads
 * facade, the result is an empty set. Otherwise the five inventories are cast to the internal
 * type, and any failed cast ends in a RuntimeException.
 */
package app.inventory.core.di

import app.ads.api.AdsFacade
import app.inventory.FullScreenInventoryInternal
import ads.inventory.fullscreen.FullScreenInventoryBase
import app.inventory.fullscreen.zenmevia.ZenmeViaInventory
import inventory.fullscreen.primary.PrimaryFullScreenInventory
import inventory.fullscreen.secondary.SecondaryFullScreenInventory
import dagger.internal.Factory
import javax.inject.Provider

class FullScreenInventoriesProvider(
    private val interstitialProvider: Provider<FullScreenInventoryBase>,
    private val ttfTvInterstitialProvider: Provider<FullScreenInventoryBase>,
    private val rewardedProvider: Provider<PrimaryFullScreenInventory>,
    private val adsProvider: Provider<AdsFacade?>,
    private val zenmeViaProvider: Provider<ZenmeViaInventory>,
    private val thirdProvider: Provider<SecondaryFullScreenInventory>
) : Factory<Set<FullScreenInventoryInternal>> {

    override fun get(): Set<FullScreenInventoryInternal> {
        val interstitial = interstitialProvider.get()
        val ttfTvInterstitial = ttfTvInterstitialProvider.get()
        val rewarded = rewardedProvider.get()
        val ads = adsProvider.get()
        val zenmeVia = zenmeViaProvider.get()
        val third = thirdProvider.get()

        // Ads absent means no full-screen inventories at all, though the instances above were
        // still created.
        return if (ads != null) {
            // Any failure here, such as a ClassCastException from an inventory that lacks the
            // internal interface, is replaced by the RuntimeException below.
            runCatching {
                // setOf keeps insertion order and collapses an instance returned by two providers
                // into one entry.
                setOf(
                    interstitial as FullScreenInventoryInternal,
                    ttfTvInterstitial as FullScreenInventoryInternal,
                    rewarded as FullScreenInventoryInternal,
                    zenmeVia as FullScreenInventoryInternal,
                    third as FullScreenInventoryInternal
                )
            }
                .onFailure { error ->
                    when (error) {
                        else -> throw RuntimeException("Missing Full Screen Inventory implementation module!")
                    }
                }
                .getOrThrow()
        } else {
            emptySet<FullScreenInventoryInternal>()
        }
    }
}
