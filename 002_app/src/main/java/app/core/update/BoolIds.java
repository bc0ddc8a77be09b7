package app.core.update;

import com.bradedex.mao.application.R;

/**
 * Boolean resource ids of the update check, read from the generated R.
 */
public final class BoolIds {
    public static final int version_update_test = R.bool.version_update_test;
}
