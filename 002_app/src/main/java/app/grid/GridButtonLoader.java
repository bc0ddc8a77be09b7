/*
 * Picks the current grid button image URL from the "prefs" values that GridManager.downloadGrid
 * writes, and gets a drawable for it. It tries the local cache first, then a download, then any
 * button file already in the app's files directory. It then sets the drawable on the ImageView and
 * notifies the grid callback, both on the UI thread. It does blocking I/O, so callers run it on a
 * worker thread.
 */
package app.grid;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.build.R;
import app.engine.GridCallbackAdapter;
import app.version.LogUtil;
import app.version.PrivacyPolicySpan;

import java.io.File;
import java.io.FilenameFilter;
import java.net.URL;

import org.json.JSONArray;

public class GridButtonLoader {
    /**
     * Kept between calls: when no button URL is available, this keeps the drawable from the
     * previous call and is shown again.
     */
    public Drawable buttonDrawable;
    public final Activity activity;
    public final GridManager gridManager;
    public final int imageViewId;
    public final SharedPreferences prefs;

    public GridButtonLoader(GridManager gridManager, Activity activity, SharedPreferences prefs, int imageViewId) {
        this.gridManager = gridManager;
        this.activity = activity;
        this.prefs = prefs;
        this.imageViewId = imageViewId;
    }

    /**
     * Returns null when no grid download is recorded (lastGridDownload is 0), when "buttons" is
     * missing, or when the stored array can't be read; errors are printed, not thrown.
     */
    public final String nextButtonUrl() {
        String buttonUrl = null;
        if (this.prefs.getLong("lastGridDownload", 0) != 0) {
            if (this.prefs.contains("buttons")) {
                try {
                    JSONArray array = new JSONArray(this.prefs.getString("buttons", null));
                    // gridPage is zero-based and defaults to 0, so this is a one-based page;
                    // downloadGrid removes gridPage, so the first button is used after each
                    // download.
                    int currentPage = this.prefs.getInt("gridPage", 0) + 1;
                    // Wrap around when the stored page is past the last button
                    if (currentPage > array.length()) {
                        // Example: with 3 buttons and gridPage 4, currentPage is 5, (5 - 1) % 3 +
                        // 1 = 2, so index 1 is used; an empty array divides by zero here and the
                        // caught exception leaves the result null.
                        currentPage = (currentPage - 1) % array.length() + 1;
                    }
                    buttonUrl = array.getString(currentPage - 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (buttonUrl != null) {
                // Example: if grid_button_size were 120, a URL ending in "btn60.png" would become
                // "btn120.png"; downloadGrid applies the same rewrite to the URLs it pre-caches,
                // so both look up the same cache entry.
                buttonUrl = buttonUrl.replace("60.png", this.activity.getResources().getInteger(R.integer.grid_button_size) + ".png");
            }
        }
        return buttonUrl;
    }

    public void loadButtonImage() {
        URL url;
        try {
            String buttonUrl = nextButtonUrl();
            URL fallbackUrl = null;
            if (buttonUrl != null) {
                url = new URL(buttonUrl);
            } else {
                url = null;
            }
            // The whole cache/download/fallback chain runs only when a URL exists and no cached
            // drawable is found for it.
            if (buttonUrl != null && (this.buttonDrawable = PrivacyPolicySpan.loadCachedDrawable(this.activity, url)) == null) {
                if (PrivacyPolicySpan.cacheImage(this.activity, url) != null) {
                    this.buttonDrawable = PrivacyPolicySpan.loadCachedDrawable(this.activity, url);
                } else {
                    // Fall back to a button image that is already stored on disk
                    File[] files = this.activity.getFilesDir().listFiles(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            return filename.startsWith("F_button");
                        }
                    });
                    if (files != null && files.length > 0) {
                        // listFiles gives no ordering guarantee, so when several F_button files
                        // exist, any one of them may be chosen.
                        String filename = files[0].getName();
                        try {
                            // The file name is turned back into a URL path: "F_" is dropped and
                            // each '_' becomes '/', so "F_button_a.png" becomes "button/a.png"
                            // after the fixed prefix.
                            fallbackUrl = new URL("https://cdn.example/" + filename.replace("F_", "").replace('_', '/'));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        this.buttonDrawable = PrivacyPolicySpan.loadCachedDrawable(this.activity, fallbackUrl);
                    }
                }
            }
            // The view is looked up on the calling thread; a null view only skips setting the
            // image, and the callback below is still notified.
            final ImageView imageView = (ImageView) this.activity.findViewById(this.imageViewId);
            this.activity.runOnUiThread(() -> {
                if (imageView != null) {
                    imageView.setImageDrawable(this.buttonDrawable);
                }
                // callback must be a GridCallbackAdapter, or the cast fails on the UI thread,
                // outside the try block below.
                GridManager.GridCallback gridCallback = this.gridManager.callback;
                if (gridCallback != null) {
                    PrivacyPolicySpan.notifyGridLoaded(((GridCallbackAdapter) gridCallback).owner().manager.gridHandler);
                }
            });
        } catch (Exception e2) {
            // Catches URL parsing and loading errors; when one is caught, nothing is posted to the
            // UI thread, so neither the view nor the callback is updated.
            LogUtil.error("GridManager", e2.getMessage(), e2);
        }
    }
}
