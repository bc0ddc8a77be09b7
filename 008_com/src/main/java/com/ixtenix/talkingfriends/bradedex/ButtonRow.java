package com.ixtenix.talkingfriends.bradedex;

import android.content.Context;
import android.util.AttributeSet;

import com.braletor.bill.vi.DivideLayout;

/**
 * The switch-account panel's row of equal buttons: the channel panels' DivideLayout.
 */
public class ButtonRow extends DivideLayout {
    public ButtonRow(Context context, AttributeSet attrs) {
        super(context);
    }
}
