/*
 * Builds an alert's content in code as a vertical white card with rounded corners. The card holds
 * a close button at the end, a centred title and message, an empty centred container for
 * subclasses and a neutral button labelled from R.string.ok. The dialog that shows the view is
 * attached through setDialog, and both click listeners pass that dialog to the caller.
 */
package com.ixtenix.funnetworks.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtenix.funnetworks.R;

/**
 * The content of an O7 alert: a close button, title, message and one neutral (OK) button. The
 * listeners get the dialog that shows the view.
 */
public class O7AlertDialogView extends LinearLayout {

    public interface OnNeutralButtonListener {
        void onNeutralButton(Dialog dialog);
    }

    public interface OnCloseButtonListener {
        void onCloseButton(Dialog dialog);
    }

    protected final TextView titleView;
    protected final TextView messageView;
    protected final LinearLayout contentView;
    protected final Button neutralButton;
    protected final Button closeButton;
    /**
     * Null until the owning dialog calls setDialog; listeners get whatever it holds at click time.
     */
    private Dialog dialog;

    public O7AlertDialogView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // 16 dp converted to pixels, for example 32 at density 2.0. It serves as the card padding,
        // the corner radius and the message's top and bottom spacing.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(pad);
        setBackground(background);

        closeButton = new Button(context);
        closeButton.setText("X");
        LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeParams.gravity = Gravity.END;
        addView(closeButton, closeParams);

        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(20);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView);

        messageView = new TextView(context);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, pad, 0, pad);
        addView(messageView);

        // Left empty here; subclasses such as O7PushDialogView put their own views in it.
        contentView = new LinearLayout(context);
        contentView.setGravity(Gravity.CENTER);
        addView(contentView);

        neutralButton = new Button(context);
        neutralButton.setText(R.string.ok);
        addView(neutralButton);
    }

    /**
     * Package-private, so only dialogs in this package, such as O7PushDialog, can attach
     * themselves.
     */
    void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setMessage(int resId) {
        messageView.setText(resId);
    }

    public void setOnNeutralButtonListener(final OnNeutralButtonListener listener) {
        // The lambda reads the dialog field when clicked, so setDialog may run before or after the
        // listener is set.
        neutralButton.setOnClickListener(v -> listener.onNeutralButton(dialog));
    }

    public void setOnCloseButtonListener(final OnCloseButtonListener listener) {
        closeButton.setOnClickListener(v -> listener.onCloseButton(dialog));
    }
}
