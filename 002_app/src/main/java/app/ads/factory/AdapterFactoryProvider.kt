package app.ads.factory

import ad.mediation.adapter.AdapterFactory
import ad.mediation.adapter.AdapterStrategyFactory

/**
 * Factory for the adapter factory instances.
 */
object AdapterFactoryProvider {
    /**
     * Creates a new AdapterFactory instance.
     */
    fun createPrimaryProvider(): AdapterFactory = AdapterFactory()

    /**
     * Creates a new AdapterStrategyFactory instance.
     */
    fun createSecondaryProvider(): AdapterStrategyFactory = AdapterStrategyFactory()
}
