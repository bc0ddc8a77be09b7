/*
 * While enabled, the view scales to 90% on press and returns to full size on release or cancel.
 */
package com.ixtenix.ixbenia.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image button of the game wall header: shrinks a little while it is pressed.
 */
public class TouchImageView extends AppCompatImageView {

    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled()) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                setScaleX(0.9f);
                setScaleY(0.9f);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                setScaleX(1f);
                setScaleY(1f);
            }
        }
        // The event still reaches the normal handling, so clicks and long clicks keep working
        // whatever the scale.
        return super.onTouchEvent(event);
    }
}
