/*
 * Contract for a service that loads, parses and hands out an InventoryConfig, given an Android
 * Context, and reports whether loading has finished.
 */
package app.navidad.persistence

import android.content.Context
import com.ixtenix.inventory.navidad.o7.config.InventoryConfig
import java.io.InputStream

interface PersistenceService {

    val isConfigLoaded: Boolean

    val defaultConfig: InventoryConfig?

    suspend fun loadConfig(): InventoryConfig?

    suspend fun parseConfig(json: InputStream): InventoryConfig?

    fun setContext(context: Context)

    suspend fun getConfig(): InventoryConfig?

    fun getCurrentConfig(): InventoryConfig?
}
