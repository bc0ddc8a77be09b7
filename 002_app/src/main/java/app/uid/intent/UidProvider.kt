/*
 * Source of a UID; implementations may return null when none is available.
 */
package app.uid.intent

interface UidProvider {
    suspend fun provideUid(): String?
}
