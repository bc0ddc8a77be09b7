package ad.di.factory

import ad.provider.NavidadConfigManager
import android.content.Context
import com.ixtenix.inventory.api.o7.NetworkingService
import com.ixtenix.inventory.navidad.O7AdsNavidad

interface NavidadComponent{

    fun init(o7AdsNavidad: O7AdsNavidad)
    val adsComponent: NavidadConfigManager
    val networkingService: NetworkingService
    val applicationContext: Context

    /** Injects the ad units and services into the given navidad; the name O7AdsNavidad uses. */
    fun inject(o7AdsNavidad: O7AdsNavidad) = init(o7AdsNavidad)

    fun getContext(): Context = applicationContext

    companion object {
        /**
         * Null until O7AdsNavidad.init assigns it; get() throws before then.
         */
        var instance: NavidadComponent? = null

        /** The component O7AdsNavidad.init created; throws before that. */
        @JvmStatic
        fun get(): NavidadComponent = checkNotNull(instance) { "Navidad is not initialised" }

        @JvmStatic
        fun instance(): NavidadComponent = get()
    }
}
