/*
 * Keeps the navidad inventory config in memory and mirrors it to adsConfig.json. initialize must
 * run first, storing the context and discarding a file saved under a different version code.
 * parseConfig reads a stream and rewrites the file, while loadConfig reads the file only when
 * memory is empty.
 */
package ad.provider

import android.content.Context
import ad.format.NavidadLogger
import com.ixtenix.inventory.navidad.o7.config.InventoryConfig
import com.squareup.moshi.JsonReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okio.buffer
import okio.source
import java.io.File
import java.io.InputStream

open class NavidadConfigStore : BaseConfigLoader() {
    @Deprecated("Legacy support. Remove usage wherever  possible.", ReplaceWith("getConfig()"))
    override fun getConfigLegacy(): InventoryConfig? = mainConfig

    override suspend fun parseConfig(stream: InputStream): InventoryConfig? =
        withContext(Dispatchers.IO) {
            stream.use {
                runCatching {
                    // If parsing succeeds but the write below fails, mainConfig already holds the
                    // new config and saveVersion is skipped.
                    mainConfig = navidadConfigAdapter.fromJson(JsonReader.of(stream.source().buffer()))
                    ConfigFileLocator.getConfigFile(context).outputStream()
                        .use { it.write(navidadConfigAdapter.toJson(mainConfig).toByteArray()) }
                }.onFailure {
                    NavidadLogger.getLogger().debug("NavidadConfig reading error: ${it.message}")
                }.onSuccess {
                    saveVersion()
                }
            }
            // Parse and write errors are logged at debug and swallowed, so this may be the
            // previous config or null.
            mainConfig
        }

    override suspend fun loadConfig(): InventoryConfig? =
        withContext(Dispatchers.IO) {
            // A config already in memory is returned without touching the file.
            if (mainConfig == null) {
                if (ConfigFileLocator.getConfigFile(context).exists()) {
                    ConfigFileLocator.getConfigFile(context).inputStream().use {
                        runCatching {
                            mainConfig = navidadConfigAdapter.fromJson(JsonReader.of(it.source().buffer()))
                        }.onFailure {
                            NavidadLogger.getLogger().debug("NavidadConfig reading error: ${it.message}")
                        }.onSuccess {
                            saveVersion()
                        }
                    }
                }
            }
            mainConfig
        }

    override fun initialize(context: Context) {
        this.context = context
        // A config file written by another version of the app is discarded.
        val storedCode =
            context?.getSharedPreferences("NavidadConfigVersion", Context.MODE_PRIVATE)
                ?.getInt("NavidadConfigVersionKey", -1) ?: -1
        val currentVersionCode = getVersionCode()
        // A missing stored code reads as -1, so with current code 42, either a stored 41 or no
        // stored code deletes the file.
        if (storedCode != currentVersionCode) {
            ConfigFileLocator.getConfigFile(context).delete()
        }
    }

    /**
     * True once the file exists, even if its contents fail to parse.
     */
    override fun isReady(): Boolean = ConfigFileLocator.getConfigFile(context).exists()

    companion object ConfigFileLocator {
        fun getConfigFile(context: Context): File = File(context.filesDir, "adsConfig.json")
    }
}
