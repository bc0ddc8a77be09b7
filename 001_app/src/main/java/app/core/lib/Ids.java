/*
 * Mirrors the R.id values of the permission dialog's explanation text, image, confirmation button
 * and cancel button as same-named constants; the private constructor prevents instances.
 */
package app.core.lib;

import com.bradedex.mao.application.R;

/**
 * View ids of the runtime permission dialog.
 */
public final class Ids {
    public static final int textview_explanation_dialog_explanation = R.id.textview_explanation_dialog_explanation;
    public static final int imageview_explanation_dialog_image = R.id.imageview_explanation_dialog_image;
    public static final int o7_permission_confirmation_button = R.id.o7_permission_confirmation_button;
    public static final int o7_permission_cancel_button = R.id.o7_permission_cancel_button;

    private Ids() {
    }
}
