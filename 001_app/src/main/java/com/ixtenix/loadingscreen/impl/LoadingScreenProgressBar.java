package com.ixtenix.loadingscreen.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The loading screen's horizontal progress bar, filled by percent.
 */
public class LoadingScreenProgressBar extends ProgressBar {

    public LoadingScreenProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }

    /** Shows percent (0..100) as done; values outside are clamped. */
    public void setCompleted(int percent) {
        setProgress(Math.max(0, Math.min(100, percent)));
    }
}
