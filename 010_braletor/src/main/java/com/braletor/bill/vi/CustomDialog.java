/*
 * Keeps one white GradientDrawable as the window background. setRadius changes that same drawable,
 * so it can be called before or after the content is set.
 */
package com.braletor.bill.vi;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * The channel's panel dialog: a white window whose corner radius can be set.
 */
public class CustomDialog extends Dialog {
    private final GradientDrawable background = new GradientDrawable();

    public CustomDialog(Context context) {
        super(context);
        background.setColor(Color.WHITE);
    }

    public void setRadius(float radius) {
        background.setCornerRadius(radius);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // Only this two-argument overload installs the background. It does so after super has
        // given the content to the window.
        super.setContentView(view, params);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(background);
        }
    }
}
