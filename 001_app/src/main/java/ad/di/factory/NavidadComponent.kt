package ad.di.factory

import ad.provider.NavidadConfigManager
import android.content.Context
import com.ixtenix.inventory.api.o7.NetworkingService
import com.ixtenix.inventory.navidad.O7AdsNavidad

interface NavidadComponent{

    fun init(o7AdsNavidad: O7AdsNavidad)
    fun getAdsComponent(): NavidadConfigManager
    fun getNetworkingService(): NetworkingService
    fun getApplicationContext(): Context

    companion object {
        /**
         * Must be assigned before its first read; reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: NavidadComponent
    }
}
