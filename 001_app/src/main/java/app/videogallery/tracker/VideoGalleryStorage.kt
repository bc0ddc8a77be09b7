package app.videogallery.tracker

import android.content.SharedPreferences
import app.json.JsonSerializer
import com.ixtenix.felis.videogallery.core.tracker.model.Ads
import com.ixtenix.felis.videogallery.core.tracker.model.Screen
import com.ixtenix.felis.videogallery.core.tracker.model.Session
import com.ixtenix.felis.videogallery.core.tracker.model.Video

/**
 * Stores the video gallery sequence and tracking models in shared preferences.
 */
class VideoGalleryStorage(
    private val sharedPreferences: SharedPreferences,
    private val jsonParser: JsonSerializer,
) {

    /**
     * Keys of the stored data.
     * Sequence is stored as a Long, the other types are stored as JSON.
     */
    enum class StorageKey(val key: String) {
        /**
         * These strings are the persisted keys; renaming one leaves already stored data
         * unreachable.
         */
        Sequence("video-gallery-sequence"),
        Session("video-gallery-session"),
        Video("video-gallery-video"),
        Ad("video-gallery-ad"),
        Screen("video-gallery-screen"),
    }

    /** The preferences the data is stored in (the tracker clears a finished session there). */
    val preferences: SharedPreferences get() = sharedPreferences

    /**
     * Retrieve stored data.
     * @param type is also used to determine the return Type.
     * @see StorageKey
     */
    fun <T> load(type: StorageKey): T = when (type) {
        // Sequence reads 0 until one is saved. The cast to T is unchecked, so a wrong T fails only
        // where the caller uses the value.
        StorageKey.Sequence -> sharedPreferences.getLong(StorageKey.Sequence.key, 0) as T
        // JSON-backed keys yield null when nothing has been saved under them.
        StorageKey.Session -> loadJson(StorageKey.Session.key, Session::class.java) as T
        StorageKey.Video -> loadJson(StorageKey.Video.key, Video::class.java) as T
        StorageKey.Ad -> loadJson(StorageKey.Ad.key, Ads::class.java) as T
        StorageKey.Screen -> loadJson(StorageKey.Screen.key, Screen::class.java) as T
    }

    /** Load the exact info class for an exact key. */
    fun <T> loadJson(key: String, clazz: Class<T>): T? {
        // Returns null when the key is absent, without calling the parser.
        return sharedPreferences.getString(key, null)?.let { jsonParser.fromJsonClass(clazz, it) }
    }

    /** Save model data on storage. Values of other types are ignored. */
    fun <T> save(data: T) {
        // A null value writes nothing.
        data?.let {
            val edit = sharedPreferences.edit()
            // Any Long is taken as the sequence. Unlisted types fall through and apply an empty
            // edit.
            when (data) {
                is Long -> edit.putLong(StorageKey.Sequence.key, data)
                is Session -> edit.putString(StorageKey.Session.key, jsonParser.toJsonClass(Session::class.java, data))
                is Video -> edit.putString(StorageKey.Video.key, jsonParser.toJsonClass(Video::class.java, data))
                is Ads -> edit.putString(StorageKey.Ad.key, jsonParser.toJsonClass(Ads::class.java, data))
                is Screen -> edit.putString(StorageKey.Screen.key, jsonParser.toJsonClass(Screen::class.java, data))
            }
            // apply() writes to disk asynchronously, but the in-memory values change at once, so a
            // following load sees them.
            edit.apply()
        }
    }

}
