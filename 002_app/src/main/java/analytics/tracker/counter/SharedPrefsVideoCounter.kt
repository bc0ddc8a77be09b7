/*
 * Keeps a video count in shared preferences under videoCount, starting from 0, so the first
 * increment returns 1.
 */
package analytics.tracker.counter

import android.content.SharedPreferences
import androidx.core.content.edit
import dagger.Lazy

class SharedPrefsVideoCounter(private val sharedPreferences: Lazy<SharedPreferences>) :
    VideoCounter {

    override fun incrementVideoCount(): Int {
        val currentCount = sharedPreferences.get().getInt(PREF_KEY_VIDEO_COUNT, 0)
        sharedPreferences.get().edit {
            putInt(PREF_KEY_VIDEO_COUNT, currentCount + 1)
        }
        // Returns the new count: a stored 4 is written back as 5, and 5 is returned.
        return currentCount + 1
    }

    private companion object {

        private const val PREF_KEY_VIDEO_COUNT = "videoCount"
    }
}
