/*
 * Builds the prompt shown around a permission request: a title-less dialog whose message, icon and
 * buttons depend on the permission asked for and on the dialog type. The constructor stores both
 * values and calls setup, which picks resource ids from that pair and wires the buttons. The
 * confirm button only dismisses the dialog. The cancel button is usable only for
 * FORWARD_TO_SETTINGS and calls cancel, which sets a flag. The dismiss listener in
 * PermissionController reads isCanceled to tell the two answers apart, and show clears the flag
 * each time the dialog opens.
 */
package com.ixtenix.funnetworks.permission;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.lib.Drawables;
import app.core.lib.Ids;
import app.core.lib.Layouts;
import app.core.lib.Strings;
import app.permission.NativePermission;

/**
 * Displays explanation for permission request.
 */
public class PermissionDialog  extends Dialog {

    /**
     * The type decides what happens once the dialog closes: EXPLANATION leads to the system
     * request, AFTER_DENY reports a denial, and FORWARD_TO_SETTINGS may open the app settings.
     */
    public enum Type {
        EXPLANATION,
        AFTER_DENY,
        FORWARD_TO_SETTINGS
    }

    public NativePermission permission;

    /**
     * Set only by cancel and cleared by show, so it is true only when the current showing ended
     * through cancel rather than through the confirm button.
     */
    public boolean canceled = false;

    public Type type;

    /**
     * Creates new permission dialog of given type for given permission.
     *
     * @param activity Owner activity of current dialog
     * @param permission Requested permission
     * @param type Type of the dialog
     */
    public PermissionDialog(Activity activity, final NativePermission permission, Type type) {
        super(activity, android.R.style.Theme_Material_Light_Dialog);
        this.setOwnerActivity(activity);
        this.permission = permission;
        this.type = type;
        // Must run before setContentView in setup, because Android rejects window feature requests
        // once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setup();
    }

    @Override
    public void cancel() {
        // Set before super.cancel, which also dismisses the dialog, so the dismiss listener
        // already sees the cancel.
        this.canceled = true;
        super.cancel();
    }

    public boolean isCanceled() {
        return this.canceled;
    }

    /**
     * Set message and icon. Sets button listeners.
     */
    public void setup() {
        setContentView(Layouts.permission_dialog);

        // Initialize message and icon
        int message = -1;
        int icon = -1;
        switch (this.permission) {
            case CAMERA:
                switch (this.type) {
                    case FORWARD_TO_SETTINGS:
                        message = Strings.permission_text_camera;
                        break;
                }
                break;

            case MICROPHONE:
                switch (this.type) {
                    case EXPLANATION:
                        message = Strings.permission_text_mic;
                        icon = Drawables.permission_icon_mic;
                        break;

                    case AFTER_DENY:
                        message = Strings.permission_after_deny_text_mic;
                        icon = Drawables.permission_icon_mic;
                        break;

                    case FORWARD_TO_SETTINGS:
                        message = Strings.permission_explanation_text_mic;
                        icon = Drawables.permission_icon_mic;
                        break;
                }
                break;
            case WRITE_EXTERNAL_STORAGE:
                switch (this.type) {
                    case FORWARD_TO_SETTINGS:
                        message = Strings.permission_text_share;
                        break;
                }
                break;

            case BLUETOOTH_CONNECT:
                if (this.type == Type.FORWARD_TO_SETTINGS) {
                    message = Strings.permission_text_bluetooth_connect;
                }
                break;
        }

        TextView txtMessage = findViewById(Ids.textview_explanation_dialog_explanation);
        if (message != -1) {
            txtMessage.setText(message);
        }

        ImageView img = findViewById(Ids.imageview_explanation_dialog_image);
        if (icon != -1) {
            img.setImageResource(icon);
            img.setVisibility(View.VISIBLE);
        }

        //Initialize button texts and click listeners
        Button okButton = findViewById(Ids.o7_permission_confirmation_button);
        okButton.setText(this.type == Type.FORWARD_TO_SETTINGS ? Strings.settings : Strings.ok);
        // A plain dismiss leaves canceled false, which the owner reads as the confirming answer.
        okButton.setOnClickListener(v -> dismiss());


        Button cancelButton = findViewById(Ids.o7_permission_cancel_button);
        if (this.type == Type.FORWARD_TO_SETTINGS) {
            cancelButton.setOnClickListener(v -> cancel());
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            cancelButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void show() {
        // Reset so that a dialog shown again does not report a cancel from its previous showing.
        this.canceled = false;
        super.show();
    }
}
