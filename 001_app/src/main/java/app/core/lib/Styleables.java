/*
 * Mirrors the OutlineTextView styleable of R.
 */
package app.core.lib;

import com.bradedex.mao.application.R;

/**
 * Styleable tables of the outlined text views.
 */
public final class Styleables {
    /**
     * The array is the attribute set for obtainStyledAttributes; the two ints are indexes into the
     * TypedArray it returns.
     */
    public static final int[] OutlineTextView = R.styleable.OutlineTextView;
    public static final int OutlineTextView_outlineColor = R.styleable.OutlineTextView_outlineColor;
    public static final int OutlineTextView_outlineWidth = R.styleable.OutlineTextView_outlineWidth;

    private Styleables() {
    }
}
