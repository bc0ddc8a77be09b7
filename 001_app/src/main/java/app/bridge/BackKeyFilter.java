/*
 * Dialog key listener that consumes only the first, non-repeated search key press; every other key
 * event, back included, returns false and gets the dialog's default handling.
 */
package app.bridge;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class BackKeyFilter implements DialogInterface.OnKeyListener {

    public BackKeyFilter(SoftViewHandler softViewHandler) {

    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0;
    }
}
