/*
 * Builds the reward dialog at construction. Clicking the gw_reward_dialog_id view dismisses it,
 * and rewardAmount exposes the textview_dialog_text view for callers to fill in.
 */
package com.ixtenix.ixbenia.ui.dialogs;

import android.content.Context;
import android.widget.TextView;

import app.ixbenia.GWLayoutIds;
import app.ixbenia.GWViewIds;

public class GWDialogReward extends GWDialog {

    public TextView rewardAmount;
    public GWDialogReward(Context context) {
        super(context);
        setContentView(GWLayoutIds.gw_dialog_reward);
        findViewById(GWViewIds.gw_reward_dialog_id).setOnClickListener(v -> {
                    dismiss();
                });
        rewardAmount = (TextView) findViewById(GWViewIds.textview_dialog_text);

    }
}
