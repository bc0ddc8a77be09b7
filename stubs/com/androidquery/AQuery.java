// Stand-in for the AQuery view helper library (outside library): finds a view by id, sets its text, and hands image loading on to Glide.
package com.androidquery;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class AQuery {
    private View root;
    private View current;

    public AQuery(View root) {
        this.root = root;
        this.current = root;
    }

    public AQuery(Activity activity) {
        this(activity.getWindow().getDecorView());
    }

    /** Works on the given view from now on, as when a list row is reused. */
    public AQuery recycle(View view) {
        root = view;
        current = view;
        return this;
    }

    public AQuery id(int id) {
        current = root == null ? null : root.findViewById(id);
        return this;
    }

    public AQuery text(CharSequence text) {
        if (current instanceof TextView) {
            ((TextView) current).setText(text);
        }
        return this;
    }

    public AQuery image(String url, boolean memCache, boolean fileCache) {
        if (current instanceof ImageView && url != null && !url.isEmpty()) {
            Glide.with(current).load(url).into((ImageView) current);
        }
        return this;
    }

    public AQuery clear() {
        if (current instanceof ImageView) {
            Glide.with(current).clear(current);
            ((ImageView) current).setImageDrawable(null);
        }
        return this;
    }
}
