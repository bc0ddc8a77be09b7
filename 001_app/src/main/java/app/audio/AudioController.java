package app.audio;

import android.content.Context;
import android.media.AudioManager;

/**
 * The sound that the soft views play over the game: stop() silences it by taking the music
 * stream's audio focus for a moment and handing it back.
 */
public class AudioController {

    private final AudioManager audioManager;

    public AudioController(Context context) {
        this.audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public void stop() {
        if (audioManager == null) {
            return;
        }
        AudioManager.OnAudioFocusChangeListener listener = focusChange -> { };
        if (audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            audioManager.abandonAudioFocus(listener);
        }
    }
}
