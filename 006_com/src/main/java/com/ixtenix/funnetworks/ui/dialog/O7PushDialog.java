/*
 * Wraps an O7PushDialogView in an ImmersiveDialog owned by the activity. The view gets this dialog
 * at construction so its listeners receive it. init must run before show.
 */
package com.ixtenix.funnetworks.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * The dialog that shows an O7PushDialogView; init puts the view in place before show.
 */
public class O7PushDialog extends ImmersiveDialog {

    private final O7PushDialogView pushDialogView;

    public O7PushDialog(Activity activity) {
        super(activity);
        setOwnerActivity(activity);
        pushDialogView = new O7PushDialogView(activity);
        pushDialogView.setDialog(this);
    }

    public O7PushDialogView getPushDialogView() {
        return pushDialogView;
    }

    public void init() {
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(pushDialogView);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
