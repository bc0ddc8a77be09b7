package com.ixtenix.promo.news.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.news.view2.PlaceholderHierarchyListener;

/**
 * The container the news screens are put in, over the game. It is shown while it holds a screen
 * and gone when it holds none.
 */
public class SoftViewPlaceholderView extends FrameLayout {

    public SoftViewPlaceholderView(Context context) {
        this(context, null);
    }

    public SoftViewPlaceholderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnHierarchyChangeListener(new PlaceholderHierarchyListener(this));
        if (getChildCount() == 0) {
            setVisibility(View.GONE);
        }
    }
}
