/*
 * Shared base for persistence services. It keeps the Context, builds a Moshi adapter for
 * InventoryConfig with custom adapters, and holds the config field that getConfig waits on and
 * getCurrentConfig reads directly.
 */
package app.navidad.persistence

import android.content.Context
import app.navidad.json.AnyTypeAdapterFactory
import com.ixtenix.inventory.navidad.o7.config.AdAdapterTypeAdapter
import com.ixtenix.inventory.navidad.o7.config.DurationAdapter
import com.ixtenix.inventory.navidad.o7.config.InventoryConfig
import com.ixtenix.inventory.navidad.o7.config.StopConditionAdapter
import com.squareup.moshi.Moshi
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

abstract class PersistenceServiceBase : PersistenceService {

    companion object {
        private val POLL_INTERVAL_MS = 100.milliseconds
    }

    /**
     * Calling getContext before setContext throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    private val moshi = Moshi
        .Builder()
        .add(StopConditionAdapter())
        .add(DurationAdapter())
        .add(AnyTypeAdapterFactory())
        .add(AdAdapterTypeAdapter())
        .build()
    protected val configAdapter = moshi.adapter(InventoryConfig::class.java)
    protected var config: InventoryConfig? = null

    override suspend fun getConfig(): InventoryConfig? {
        return withContext(Dispatchers.IO) {
            // Poll until a config has been loaded or the attempts run out
            repeat(100) {
                config?.let { return@withContext it }
                delay(POLL_INTERVAL_MS)
            }
            config
        }
    }

    override fun setContext(context: Context) {
        this.context = context
    }

    /**
     * Unlike getConfig, this does not wait and returns null immediately while no config is set.
     */
    override fun getCurrentConfig(): InventoryConfig? = config

    fun getContext(): Context = context
}
