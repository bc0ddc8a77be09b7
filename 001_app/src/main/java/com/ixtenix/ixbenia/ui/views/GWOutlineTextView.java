package com.ixtenix.ixbenia.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.ixtenix.funnetworks.ui.OutlineTextView;

/**
 * The outlined text of the game wall's plate buttons.
 */
public class GWOutlineTextView extends OutlineTextView {

    public GWOutlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
