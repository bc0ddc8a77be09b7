/*
 * Looks up PromoServiceProvider implementations through java.util.ServiceLoader, calls
 * load(context) on each one, and returns the only one, or null when none is registered.
 */
package com.app.promo.news.service.api.loader

import android.content.Context
import com.app.promo.news.service.api.PromoServiceProvider
import java.util.ServiceLoader

object PromoServiceLoader {
    fun getPromoService(context: Context) : PromoServiceProvider? {
        val services = ServiceLoader.load(
            PromoServiceProvider::class.java,
            PromoServiceProvider::class.java.classLoader
        ).map { promoService ->
            promoService.load(context)
            promoService
        }
        // The map runs eagerly, so with two providers both have already been loaded when this
        // throws.
        if (services.size > 1) {
            throw IllegalStateException("Multiple implementations available when expecting only one for: '${PromoServiceProvider::class.java.name}'")
        }
        return services.firstOrNull()
    }
}
