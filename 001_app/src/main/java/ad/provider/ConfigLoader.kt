package ad.provider

import android.content.Context
import com.ixtenix.inventory.navidad.o7.config.InventoryConfig
import java.io.InputStream

interface ConfigLoader {
    fun isReady(): Boolean
    fun getConfig(): InventoryConfig?

    @Deprecated(
        "Legacy support. Remove usage wherever  possible.",
        ReplaceWith("getConfig()")
    )
    fun getConfigLegacy(): InventoryConfig?

    suspend fun loadConfig(): InventoryConfig?
    /**
     * Unlike loadConfig, this may return null when no config is available.
     */
    suspend fun fetchConfig(): InventoryConfig?
    suspend fun parseConfig(inputStream: InputStream): InventoryConfig?
    fun initialize(context: Context)

    /** Whether a config from an earlier fetch is on disk; the name O7AdsNavidad uses for isReady. */
    fun hasCachedConfig(): Boolean = isReady()
}
