/*
 * Adds to the alert layout a reward row for the push subscribe prompt.
 */
package com.ixtenix.funnetworks.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The push subscribe prompt; it can show the reward the user gets for subscribing.
 */
public class O7PushDialogView extends O7AlertDialogView {

    public O7PushDialogView(Context context) {
        super(context);
    }

    public void setPushRewardAmountAndIcon(int amount, int iconResId) {
        // Clearing first means a second call replaces the row instead of adding another. For
        // example, amount 50 shows "+50" followed by the icon.
        contentView.removeAllViews();
        TextView amountView = new TextView(getContext());
        amountView.setTextColor(Color.BLACK);
        amountView.setText("+" + amount);
        contentView.addView(amountView);
        ImageView iconView = new ImageView(getContext());
        iconView.setImageResource(iconResId);
        contentView.addView(iconView);
    }
}
