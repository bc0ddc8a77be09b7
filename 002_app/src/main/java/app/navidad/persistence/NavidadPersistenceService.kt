/*
 * Keeps one InventoryConfig in the inherited config field and mirrors it to adsConfig.json in the
 * app's files directory. parseConfig replaces the field from a supplied stream and then rewrites
 * the file. loadConfig reads the file only while the field is still empty. Both run on the IO
 * dispatcher and log failures instead of throwing.
 */
package app.navidad.persistence

import android.content.Context
import app.navidad.logging.LoggerProvider
import com.ixtenix.inventory.navidad.o7.config.InventoryConfig
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okio.buffer
import okio.source

/**
 * Handles persistence of the ads configuration in the app's files directory.
 * */
class NavidadPersistenceService : PersistenceServiceBase() {

    override val defaultConfig: InventoryConfig?
        get() = config

    override suspend fun parseConfig(inputStream: InputStream): InventoryConfig? {
        return withContext(Dispatchers.IO) {
            // The caller's stream is closed here, whether parsing succeeds or fails.
            inputStream.use {
                runCatching {
                    // If parsing throws, the field keeps its previous value and the file is left
                    // unwritten.
                    config = configAdapter.fromJson(inputStream.source().buffer())

                    FileOutputStream(configFile(getContext())).use { outputStream ->
                        val json = configAdapter.toJson(config)
                        outputStream.write(json.toByteArray(Charsets.UTF_8))
                    }
                }.onFailure { exception ->
                    LoggerProvider.getLogger()
                        .error("NavidadConfig reading error: " + exception.message)
                }
                // After a failure this returns the earlier config, not null.
                config
            }
        }
    }

    override suspend fun loadConfig(): InventoryConfig? {
        return withContext(Dispatchers.IO) {
            // The file is parsed at most until the field is set; after that the cached value is
            // returned, even if the file changes.
            if (config == null && configFile(getContext()).exists()) {
                FileInputStream(configFile(getContext())).use { inputStream ->
                    runCatching {
                        config = configAdapter.fromJson(inputStream.source().buffer())
                    }.onFailure { exception ->
                        LoggerProvider.getLogger()
                            .error("NavidadConfig reading error: " + exception.message)
                    }
                }
            }

            return@withContext config
        }
    }

    /**
     * This checks only that the file exists, so it is true before loadConfig runs and even when
     * the file cannot be parsed.
     */
    override val isConfigLoaded: Boolean get() = configFile(getContext()).exists()

    companion object {
        fun configFile(context: Context) = File(context.filesDir, "adsConfig.json")
    }
}
