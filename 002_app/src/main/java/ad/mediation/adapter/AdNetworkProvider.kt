package ad.mediation.adapter

import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import navidad.executor.TaskExecutorService
import navidad.mediation.adapter.AdAdapter
import navidad.network.AdNetwork

/**
 * Describes contract for classes that contain logic what implementation to use for certain network.
 * */
interface AdNetworkProvider {

    /**
     * Returns true when the given network name and ad network are supported.
     * @param networkName network name
     * @param adNetwork ad network
     * @return true in name matches and when it supports ad network.
     *  */
    fun isSupported(networkName: String, adNetwork: AdNetwork) : Boolean

    /**
     * Creates instance of the adapter which should be used for certain
     * network and ad network.
     *
     * @param networkName network name
     */
    fun createAdapter(networkName: String, taskExecutorService: TaskExecutorService, adapterConfig: NavidAdConfig.AdapterConfig,
                      selectorConfig: NavidAdConfig.SelectorConfig, activityHolder: ActivityHolder) : AdAdapter
}
