package com.ixtenix.talkingfriends.bradedex;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.Button;

/** The limit dialogs' button: a filled rounded rectangle, white text set by the dialog. */
public class CornerButton extends Button {
    public CornerButton(Context context) {
        super(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.rgb(0xF0, 0x8A, 0x24));
        background.setCornerRadius(DPUtils.dip2px(context, 20));
        setBackground(background);
        setAllCaps(false);
    }
}
