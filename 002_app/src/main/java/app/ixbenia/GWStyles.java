package app.ixbenia;

import com.bradedex.mao.application.R;

/**
 * Style resource ids of the game wall.
 */
public final class GWStyles {
    public static final int IxbeNiaCustomDialog = R.style.IxbeNiaCustomDialog;

    private GWStyles() {
    }
}
