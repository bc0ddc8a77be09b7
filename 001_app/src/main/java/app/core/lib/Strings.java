/*
 * Mirrors the permission dialog's R.string ids as constants of the same names: the camera, mic,
 * share and bluetooth connect texts, the mic explanation and after-deny texts, and the settings
 * and ok labels; the private constructor prevents instances.
 */
package app.core.lib;

import com.bradedex.mao.application.R;

/**
 * String resource ids of the runtime permission dialog.
 */
public final class Strings {
    public static final int permission_text_camera = R.string.permission_text_camera;
    public static final int permission_text_mic = R.string.permission_text_mic;
    public static final int permission_after_deny_text_mic = R.string.permission_after_deny_text_mic;
    public static final int permission_explanation_text_mic = R.string.permission_explanation_text_mic;
    public static final int permission_text_share = R.string.permission_text_share;
    public static final int permission_text_bluetooth_connect = R.string.permission_text_bluetooth_connect;
    public static final int settings = R.string.settings;
    public static final int ok = R.string.ok;

    private Strings() {
    }
}
