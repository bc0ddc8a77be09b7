package com.braletor.bill.vi;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * One choice of the exit and re-login panels: a tappable text cell.
 */
public class OptionView extends TextView {
    public OptionView(Context context) {
        super(context);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        setTextColor(0xff333333);
        setClickable(true);
    }
}
