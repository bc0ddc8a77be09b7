package shared.sdk.bridge;

import com.ixtenix.engine.R;

/**
 * String resource ids that the engine helper reads.
 */
public final class StringIds {
    public static final int sab_local_push_sound = R.string.sab_local_push_sound;
}
