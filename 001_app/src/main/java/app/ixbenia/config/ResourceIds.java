/*
 * Int resource identifiers. The manager loads gw_sound_close into SoundPlayer's pool.
 */
package app.ixbenia.config;

public final class ResourceIds {
    public static final int gw_sound_close = 2131886080;
    public static final int layout = 2131886082;
    public static final int tf_notification = 2131886085;
}
