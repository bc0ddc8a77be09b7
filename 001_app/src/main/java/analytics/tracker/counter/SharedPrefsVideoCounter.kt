/*
 * Keeps a persistent video view count in shared preferences.
 */
package analytics.tracker.counter

import android.content.SharedPreferences

class SharedPrefsVideoCounter(
    private val sharedPreferences: dagger.Lazy<SharedPreferences>
) : VideoCounter {
    /**
     * Reads the stored count (0 if absent), writes count+1 with apply, and returns count+1, so a
     * stored 4 gives 5.
     */
    override fun increment(): Int = sharedPreferences.get().getInt(VIDEO_COUNT, 0)
        .also {
            with(sharedPreferences.get().edit()) {
                putInt(VIDEO_COUNT, it + 1)
                apply()
            }
        }.plus(1)

    private companion object {
        private const val VIDEO_COUNT = "videoCount"
    }
}
