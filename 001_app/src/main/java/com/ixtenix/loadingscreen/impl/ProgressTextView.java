package com.ixtenix.loadingscreen.impl;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The loading screen's progress label: the text, and behind it a stroked copy that draws its
 * border.
 */
public class ProgressTextView extends FrameLayout {

    public final TextView strokeTextView;
    public final TextView textView;
    public boolean strokeEnabled = true;

    public ProgressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeTextView = new TextView(context);
        strokeTextView.getPaint().setStyle(Paint.Style.STROKE);
        strokeTextView.getPaint().setStrokeWidth(4f);
        textView = new TextView(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(strokeTextView, params);
        addView(textView, new LayoutParams(params));
    }

    /**
     * Colors given as 0xRRGGBB are drawn opaque; a null color leaves that color as it is. The
     * border color shows as the view's shadow.
     */
    public void applyColors(TextView view, Integer textColor, Integer borderColor) {
        if (textColor != null) {
            view.setTextColor(textColor | 0xFF000000);
        }
        if (borderColor != null) {
            view.setShadowLayer(2f, 0f, 0f, borderColor | 0xFF000000);
        }
    }
}
