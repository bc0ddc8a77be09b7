/*
 * Keeps two copies of the inventory config, a main one and a debug one, each mirrored to its own
 * JSON file in the app's files directory. When debugModeEnabled is true, getConfigLegacy and
 * fetchConfig serve the debug copy from cachedConfig or its file; otherwise they serve mainConfig
 * or defer to the base loader. parseConfig stores each newly parsed config as the main copy. In
 * debug mode it also copies it into the debug slot when none exists yet or notifyOnSave asks for a
 * refresh, then shows a toast and emits on configChanges. loadConfig restores both copies from
 * disk into the fields that getConfigLegacy reads.
 */
package navidad.debugpersistence

import android.content.Context
import android.widget.Toast
import app.navidad.logging.LoggerProvider
import ad.provider.BaseConfigLoader as PersistenceServiceBase
import com.ixtenix.inventory.navidad.o7.config.InventoryConfig
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import kotlin.random.Random
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withContext
import okio.buffer
import okio.source

class NavidadDebugPersistenceService() : PersistenceServiceBase() {
    enum class ConfigType { DEBUG, MAIN }

    /**
     * Selects which copy the getters serve; this class only reads it.
     */
    var debugModeEnabled = false
    /**
     * One-shot flag: the next successful parseConfig in debug mode overwrites the debug copy with
     * the main one and then clears it.
     */
    var notifyOnSave = false

    var cachedConfig: InventoryConfig? = null
    /**
     * Emits a random Int after each notified update, so subscribers react to the emission rather
     * than the value; with default settings there is no replay, so a collector that starts later
     * misses earlier updates.
     */
    val configChanges = MutableSharedFlow<Int>()

    override fun getConfigLegacy(): InventoryConfig? {
        return if (debugModeEnabled) cachedConfig else mainConfig
    }

    /**
     * Runs on the IO dispatcher because it may read SharedPreferences and a file.
     */
    override suspend fun fetchConfig(): InventoryConfig? = withContext(Dispatchers.IO) {
        if (debugModeEnabled == true) {
            // Same preferences file and key that DebugPreferences.isFilterMode reads.
            val isFilteringEnabled = context.getSharedPreferences(
                "navidad_debug",
                Context.MODE_PRIVATE
            ).getBoolean("navidad_filter_mode", false)
            // When nothing is cached, the config read from the debug file is not stored in
            // cachedConfig, so each call rereads the file until something fills the cache.
            return@withContext (cachedConfig ?: readConfigFile(ConfigType.DEBUG))?.withTestSdkFilter(
                isFilteringEnabled
            )
        } else {
            return@withContext super.fetchConfig()
        }
    }

    override suspend fun parseConfig(inputStream: InputStream): InventoryConfig? {
        inputStream.use { stream ->
            runCatching {
                // If parsing throws, the assignment never happens, so the previous mainConfig
                // stays and is returned.
                mainConfig = navidadConfigAdapter.fromJson(stream.source().buffer())
                // Both files get the adapter's re-serialized JSON rather than the raw input bytes,
                // so main and debug files match byte for byte.
                val serializedConfig = navidadConfigAdapter.toJson(mainConfig).toByteArray()
                val mainFile = getFileOf(ConfigType.MAIN, context)
                mainFile.writeBytes(serializedConfig)
                // In debug mode the debug copy follows the main config when a refresh was requested or none exists yet.
                if (debugModeEnabled && (notifyOnSave || cachedConfig == null)) {
                    cachedConfig = mainConfig
                    val debugFile = getFileOf(ConfigType.DEBUG, context)
                    debugFile.writeBytes(serializedConfig)
                    if (notifyOnSave) {
                        // Toast must be shown on the main thread, hence the switch.
                        withContext(Dispatchers.Main) {
                            Toast.makeText(context, "Navidad Config updated.", Toast.LENGTH_SHORT)
                                .show()
                        }
                        // Cleared before emitting, so a collector that triggers another parse
                        // already sees the flag off.
                        notifyOnSave = false
                        configChanges.emit(Random.nextInt())
                    }
                }
            }.onFailure {
                // Cancellation is rethrown; other failures are logged, not rethrown, and the
                // caller gets whatever config then holds.
                if (it is CancellationException) throw it
                LoggerProvider.getLogger().warn("NavidadConfig reading error: ${it.message}")
            }
        }
        // Returned even after a failure, so it may be the previous config or null.
        return mainConfig
    }

    override suspend fun loadConfig(): InventoryConfig? {
        // Each read yields null for a missing or unreadable file.
        mainConfig = readConfigFile(ConfigType.MAIN)
        // Without a debug file, the main config is written out as the debug copy; if main is also
        // null, modifyDebugAdsConfig falls back to the current cachedConfig.
        cachedConfig = readConfigFile(ConfigType.DEBUG) ?: modifyDebugAdsConfig(mainConfig)
        return mainConfig
    }

    /**
     * Ready only means a main file exists, not that it parses.
     */
    override fun isReady(): Boolean {
        return getFileOf(ConfigType.MAIN, context).exists()
    }

    /**
     * Stores newConfig as the debug copy, or rewrites the current cachedConfig when called with
     * null, and returns what was stored; with both null it returns null without touching the file.
     * File write errors are not caught here.
     */
    fun modifyDebugAdsConfig(newConfig: InventoryConfig? = null): InventoryConfig? {
        val realNewConfig = newConfig ?: cachedConfig
        realNewConfig?.let {
            cachedConfig = it
            FileOutputStream(getFileOf(ConfigType.DEBUG, context)).use { stream ->
                stream.write(navidadConfigAdapter.toJson(it).toByteArray())
            }
            return it
        }
        return null
    }

    /**
     * A missing file and a parse failure both yield null; only the failure is logged.
     */
    private fun readConfigFile(type: ConfigType): InventoryConfig? {
        if (getFileOf(type, context).exists()) {
            getFileOf(type, context).inputStream().use { stream ->
                return runCatching {
                    navidadConfigAdapter.fromJson(stream.source().buffer())
                }.onFailure {
                    LoggerProvider.getLogger().warn("NavidadConfig reading error: ${it.message}")
                }.getOrNull()
            }
        }
        return null
    }

    companion object ConfigFiles {
        /**
         * Any type other than DEBUG, including null, maps to the main file name.
         */
        fun getFileOf(type: ConfigType? = null, context: Context): File =
            File(
                context.filesDir,
                if (type == ConfigType.DEBUG) "debugAdsConfig.json" else "adsConfig.json"
            )
    }
}
