/*
 * Defines how callers read, await, override and listen for a UID, and register the lookup with an
 * Application.
 */
package uid.retrieval

import android.app.Application

interface UidProvider {

    val uid: String?

    suspend fun awaitUid(): String

    fun register(application: Application)
    suspend fun overrideUid(newUid: String)

    fun addListener(listener: UidListener)

    interface UidListener {
        fun onUidChanged()
    }
}
