// Stand-in for the viewability measurement SDK (the partner build the ad renderer links, not served): reads the device's media volume.
package viewability.sdk;

import android.content.Context;
import android.media.AudioManager;

public final class VolumeSource {
    /** The media stream volume as a fraction of its maximum (0 without an audio service). */
    public float a(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audio == null) {
            return 0f;
        }
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return max <= 0 ? 0f : audio.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) max;
    }
}
