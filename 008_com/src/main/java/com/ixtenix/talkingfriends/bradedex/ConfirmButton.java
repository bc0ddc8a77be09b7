package com.ixtenix.talkingfriends.bradedex;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The real-name dialog's confirm button: a centred, focusable text button.
 */
public class ConfirmButton extends TextView {
    public ConfirmButton(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setFocusable(true);
    }
}
