package app.app.build.immersive.touch;

import android.view.MotionEvent;
import android.view.View;

import com.ixtenix.funnetworks.ui.event.ButtonOnActionTouchListener;

/**
 * A touch that is released inside the view counts as a click: onTouchClick.
 */
public class TouchClickListener extends ButtonOnActionTouchListener {

    @Override
    public void onRelease(View v, MotionEvent event) {
        super.onRelease(v, event);
        onTouchClick(v, event);
    }

    public void onTouchClick(View view, MotionEvent event) {
    }
}
