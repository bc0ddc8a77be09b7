/*
 * One source of a UID; getUid may suspend and returns null when no UID is available.
 */
package app.uid.provider

internal interface UidProvider {

    suspend fun getUid(): String?
}
