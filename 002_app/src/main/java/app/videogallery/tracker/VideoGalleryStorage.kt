/*
 * Persists video gallery tracking state in SharedPreferences. A sequence number is stored as a
 * long, and the session, video, ad and screen models are stored as JSON strings, each under its
 * own key. save picks the key from the runtime type of its argument, and load picks the decoder
 * from the StorageKey, so each key is read back as the type written to it.
 */
package app.videogallery.tracker

import android.content.SharedPreferences
import app.networking.JsonConverter
import com.ixtenix.felis.videogallery.core.tracker.model.Ads
import com.ixtenix.felis.videogallery.core.tracker.model.Screen
import com.ixtenix.felis.videogallery.core.tracker.model.Session
import com.ixtenix.felis.videogallery.core.tracker.model.Video

class VideoGalleryStorage(private val sharedPreferences: SharedPreferences, private val jsonParser: JsonConverter) {
    /**
     * Each entry names the preference key that save writes and load reads for one kind of value.
     */
    enum class StorageKey(val key: String) {
        Sequence("video-gallery-sequence"),
        Session("video-gallery-session"),
        Video("video-gallery-video"),
        Ad("video-gallery-ad"),
        Screen("video-gallery-screen"),
    }

    fun <T> save(data: T?) {
        if (data != null) {
            val editor = sharedPreferences.edit()
            // A value of any other type matches no branch, so apply commits an empty edit; a null
            // argument skips the editor entirely.
            when (data) {
                is Long -> editor.putLong(StorageKey.Sequence.key, data)
                is Session -> editor.putString(StorageKey.Session.key, jsonParser.toJson2(Session::class.java, data))
                is Video -> editor.putString(StorageKey.Video.key, jsonParser.toJson2(Video::class.java, data))
                is Ads -> editor.putString(StorageKey.Ad.key, jsonParser.toJson2(Ads::class.java, data))
                is Screen -> editor.putString(StorageKey.Screen.key, jsonParser.toJson2(Screen::class.java, data))
            }
            // apply makes the value visible to later reads in this process at once and writes it
            // to disk in the background.
            editor.apply()
        }
    }

    fun <T> loadValue(key: String, classOfT: Class<T>): T? {
        val jsonStr = sharedPreferences.getString(key, null)
        // A missing key returns null without calling the parser.
        return if (jsonStr != null)
            jsonParser.fromJson(classOfT, jsonStr)
        else null
    }

    /**
     * The cast to the caller's T is unchecked, so requesting Sequence as anything but Long fails
     * only where the result is used.
     */
    fun <T> load(type: StorageKey): T {
        @Suppress("UNCHECKED_CAST")
        return when (type) {
            // A sequence that was never saved reads as 0.
            StorageKey.Sequence -> sharedPreferences.getLong(StorageKey.Sequence.key, 0)
            StorageKey.Session -> loadValue(StorageKey.Session.key, Session::class.java)
            StorageKey.Video -> loadValue(StorageKey.Video.key, Video::class.java)
            StorageKey.Ad -> loadValue(StorageKey.Ad.key, Ads::class.java)
            StorageKey.Screen -> loadValue(StorageKey.Screen.key, Screen::class.java)
        } as T
    }
}
