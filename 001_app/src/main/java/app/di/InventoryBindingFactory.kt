package app.di

import android.content.Context
import android.widget.RelativeLayout
import app.analytics.dispatch.EventSink
import app.bridge.inventory.FelisInventory
import app.interstitial.InterstitialAdapterFactory
import app.inventory.InventoryHost
import app.util2.DelayUtil
import com.ixtenix.engine.billing.BillingBinding
import com.ixtenix.engine.inventory.InventoryBinding
import com.ixtenix.engine.messaging.EngineMessenger
import dagger.internal.Factory
import javax.inject.Provider

/**
 * Builds the engine's inventory binding (InventoryBindingImpl = FelisInventory) over the
 * activity's inventory host, the banner host and the promo news binding. Memoized by the
 * component, so the activity and the navigation pauser share one binding.
 */
class InventoryBindingFactory(
    private val inventoryProvider: Provider<InventoryHost>,
    private val bannerHostProvider: Provider<RelativeLayout>,
    private val messengerProvider: Provider<EngineMessenger>,
    private val billingBindingProvider: Provider<BillingBinding>,
    private val analyticsProvider: Provider<EventSink>,
    private val interstitialAdapterFactoryProvider: Provider<InterstitialAdapterFactory>,
    private val contextProvider: Provider<Context>,
    private val promoNewsBindingProvider: Provider<InventoryBinding.PromoNewsBinding>,
) : Factory<InventoryBinding> {

    override fun get(): InventoryBinding {
        return FelisInventory(
            inventoryProvider.get(),
            bannerHostProvider.get(),
            messengerProvider.get(),
            billingBindingProvider.get(),
            analyticsProvider.get(),
            interstitialAdapterFactoryProvider.get(),
            contextProvider.get(),
            promoNewsBindingProvider.get(),
        ).also { DelayUtil.requireProvided(it) }
    }
}
