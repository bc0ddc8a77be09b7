package app.msgbox.impl;

import android.content.Context;

/**
 * The message box's pop view: the message in the middle of the screen, with its button. It
 * closes when touched outside its button.
 */
public class MsgBoxPopView extends MsgBoxTipsView {

    public MsgBoxPopView(Context context) {
        super(context);
        setOnClickListener(v -> dismiss());
    }
}
