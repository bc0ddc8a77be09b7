package app.sdk.res.ids;

import com.bradedex.mao.application.R;

/**
 * Style resource ids, read from the generated R.
 */
public final class StyleIds {
    public static final int permission_tip_dialog = R.style.permission_tip_dialog;
}
