/*
 * Copies the game-wall dialogs' layout ids from the generated R into constants; the private
 * constructor keeps the class from being instantiated.
 */
package app.ixbenia;

import com.bradedex.mao.application.R;

/**
 * Layout resource ids of the game-wall dialogs.
 */
public final class GWLayoutIds {
    public static final int gw_dialog_no_internet = R.layout.gw_dialog_no_internet;
    public static final int gw_dialog_reward = R.layout.gw_dialog_reward;
    public static final int gw_dialog_spinner = R.layout.gw_dialog_spinner;

    private GWLayoutIds() {
    }
}
