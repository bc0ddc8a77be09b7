package app.ixbenia;

import com.bradedex.mao.application.R;

/**
 * View ids that the game-wall dialogs look up.
 */
public final class GWViewIds {
    public static final int gw_no_conn_dialog_id = R.id.gw_no_conn_dialog_id;
    public static final int gw_reward_dialog_id = R.id.gw_reward_dialog_id;
    public static final int textview_dialog_text = R.id.textview_dialog_text;

    private GWViewIds() {
    }
}
