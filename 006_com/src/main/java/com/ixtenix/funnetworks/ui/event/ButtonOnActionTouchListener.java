package com.ixtenix.funnetworks.ui.event;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * A touch listener that acts like a button: pressed while touched, onRelease when the finger
 * lifts inside the view. It takes every touch.
 */
public class ButtonOnActionTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onPress(v, event);
                break;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                Rect bounds = new Rect(0, 0, v.getWidth(), v.getHeight());
                if (bounds.contains((int) event.getX(), (int) event.getY())) {
                    onRelease(v, event);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                v.setPressed(false);
                break;
            default:
                break;
        }
        return true;
    }

    public void onPress(View v, MotionEvent event) {
        v.setPressed(true);
    }

    public void onRelease(View v, MotionEvent event) {
        v.setPressed(false);
    }
}
