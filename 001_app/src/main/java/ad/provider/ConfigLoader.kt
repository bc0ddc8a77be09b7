package ad.provider

import android.content.Context
import com.ixtenix.inventory.navidad.o7.config.InventoryConfig
import java.io.InputStream

interface ConfigLoader {
    val isReady: Boolean
    val config: InventoryConfig?

    @Deprecated(
        "Legacy support. Remove usage wherever  possible.",
        ReplaceWith("getConfig()")
    )
    val configLegacy: InventoryConfig?

    suspend fun loadConfig(): InventoryConfig
    /**
     * Unlike loadConfig, this may return null when no config is available.
     */
    suspend fun fetchConfig(): InventoryConfig?
    suspend fun parseConfig(inputStream: InputStream): InventoryConfig
    fun initialize(context: Context)
}
