/*
 * An abstract base for config loaders. It keeps the current InventoryConfig in mainConfig and
 * builds a Moshi instance with custom adapters for parsing it. It also stores the app's version
 * code in shared preferences. fetchConfig does not load anything itself: it waits for other code
 * to set mainConfig. initialize must run first, or getVersionCode returns 0 and saveVersion does
 * nothing.
 */
package ad.provider

import app.navidad.json.AnyTypeAdapterFactory as AdapterFactory
import android.content.Context
import androidx.core.content.edit
import app.util2.DelayUtil
import com.ixtenix.inventory.navidad.o7.config.AdAdapterTypeAdapter
import com.ixtenix.inventory.navidad.o7.config.DurationAdapter
import com.ixtenix.inventory.navidad.o7.config.InventoryConfig
import com.ixtenix.inventory.navidad.o7.config.StopConditionAdapter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class BaseConfigLoader : ConfigLoader {
    var mainConfig: InventoryConfig? = null

    lateinit var context: Context

    /**
     * Moshi consults adapters in the order they are added, so the custom adapters take precedence
     * and the reflective KotlinJsonAdapterFactory handles only the remaining types.
     */
    val moshi: Moshi = Moshi.Builder()
        .add(StopConditionAdapter())
        .add(DurationAdapter())
        .add(AdapterFactory())
        .add(AdAdapterTypeAdapter())
        .add(KotlinJsonAdapterFactory())
        .build()

    val navidadConfigAdapter: JsonAdapter<InventoryConfig> =
        moshi.adapter(InventoryConfig::class.java)

    companion object {
        val pollInterval = 100.toDuration(DurationUnit.MILLISECONDS)
    }

    override suspend fun fetchConfig(): InventoryConfig? = withContext(Dispatchers.IO) {
        // 100 checks with 100 ms between them give a wait of about 10 seconds. After that the
        // method returns mainConfig anyway, which may still be null.
        repeat(100) {
            val current = mainConfig
            if (current != null) {
                return@withContext current
            }
            // Poll until a config has been set.
            DelayUtil.delayDuration(pollInterval)
        }

        mainConfig
    }

    override fun getConfig(): InventoryConfig? = mainConfig

    override fun initialize(context: Context) {
        this.context = context
    }

    fun getVersionCode(): Int {
        // Reading a lateinit property before initialize would throw, so this check comes first.
        if (!this::context.isInitialized) {
            return 0
        }

        return context.packageManager.getPackageInfo(context.packageName, 0).versionCode
    }

    fun saveVersion() {
        if (!this::context.isInitialized) {
            return
        }

        // The value written here is whatever getVersionCode returns. The context check above
        // guarantees this is a real package version.
        context.getSharedPreferences("NavidadConfigVersion", Context.MODE_PRIVATE)
            .edit {
                putInt("NavidadConfigVersionKey", getVersionCode())
            }
    }
}
