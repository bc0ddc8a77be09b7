/*
 * Keeps a lazily created, process-wide SoundPool that allows one stream. It plays soundId at half
 * volume only if the enable_sound_effects resource is true and the "soundEnabled" preference is
 * true (missing counts as true).
 */
package app.promo;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.SoundPool;
import android.preference.PreferenceManager;

import app.ixbenia.config.BoolResources;

public class SoundPlayer {
    public static SoundPlayer instance;

    public SoundPool soundPool;
    public int soundId;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized SoundPlayer getInstance() {
        if (instance == null) {
            instance = new SoundPlayer();
        }
        return instance;
    }

    public SoundPlayer() {
        soundPool = new SoundPool.Builder().setMaxStreams(1).build();
    }

    public void playIfEnabled(Context ctx) {
        Resources resources = ctx.getResources();
        if (resources.getBoolean(BoolResources.enable_sound_effects)) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
            boolean isEnabled = prefs != null ? prefs.getBoolean("soundEnabled", true) : true;
            if (isEnabled) {
                // Same volume on both channels, priority 0, no looping and normal playback rate.
                soundPool.play(soundId, 0.5f, 0.5f, 0, 0, 1f);
            }
        }
    }
}
