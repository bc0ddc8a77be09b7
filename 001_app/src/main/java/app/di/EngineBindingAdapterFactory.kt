/*
 * Wraps the engine binding in a new InterstitialAdapterFactory on each get().
 * LegacyBindingComponent wraps this factory in DoubleCheck, so the inventory binding receives one
 * adapter factory per component.
 */
package app.di

import app.interstitial.InterstitialAdapterFactory
import app.util2.DelayUtil
import com.ixtenix.engine.EngineBinding
import dagger.internal.Factory
import javax.inject.Provider

class EngineBindingAdapterFactory(
    private val engineBindingProvider: Provider<EngineBinding>,
) : Factory<InterstitialAdapterFactory> {

    override fun get(): InterstitialAdapterFactory {
        val engineBinding = engineBindingProvider.get()

        return InterstitialAdapterFactory(engineBinding).also { DelayUtil.requireProvided(it) }
    }
}
