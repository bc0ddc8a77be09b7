/*
 * Builds the no-internet dialog at construction; clicking the gw_no_conn_dialog_id view dismisses
 * it.
 */
package com.ixtenix.ixbenia.ui.dialogs;

import android.content.Context;

import app.ixbenia.GWLayoutIds;
import app.ixbenia.GWViewIds;

public class GWDialogNoInternet extends GWDialog {

    public GWDialogNoInternet(Context context) {
        super(context);
        setContentView(GWLayoutIds.gw_dialog_no_internet);
        findViewById(GWViewIds.gw_no_conn_dialog_id).setOnClickListener(v -> {
            dismiss();
        });
    }
}
