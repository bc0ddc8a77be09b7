package ad.di.factory

import adapter.filter.AdLoadScheduler
import adapter.filter.AdapterListBuilder

/**
 * Each call returns a new instance built with no arguments; nothing is cached here.
 */
object AdProviderFactories {
    @JvmStatic
    fun createAdRequestQueue(): AdapterListBuilder = AdapterListBuilder()

    @JvmStatic
    fun createAdLoadScheduler(): AdLoadScheduler = AdLoadScheduler()
}
