/*
 * A GWDialog that shows only the spinner layout and sets no click listeners.
 */
package com.ixtenix.ixbenia.ui.dialogs;

import android.content.Context;

import app.ixbenia.GWLayoutIds;

public class GWDialogSpinner extends GWDialog {

    public GWDialogSpinner(Context context) {
        super(context);
        setContentView(GWLayoutIds.gw_dialog_spinner);
    }
}
