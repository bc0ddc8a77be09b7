/*
 * Picks the grid button image URL from the stored "buttons" JSON array and the "gridPage" index,
 * loads its drawable from local storage, and shows it on the button view. loadButtonImage does the
 * loading off the UI thread, then posts the view update and a listener notification to the UI
 * thread. The drawable field carries the result between the two threads.
 */
package app.grid;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.bridge.GridListenerBridge;
import app.build.R;
import app.util2.DebugLog;
import app.util2.FilterState;

import java.io.File;
import java.io.FilenameFilter;
import java.net.URL;

import org.json.JSONArray;

public class GridButtonLoader {
    public final Activity activity;
    public final int buttonViewId;
    /**
     * Written on the worker thread by loadButtonImage and read in the UI runnable it posts. It
     * stays unchanged only when no button URL is available; otherwise each load overwrites it,
     * with null if every lookup fails.
     */
    public Drawable drawable;
    public final GridManager gridManager;
    public final SharedPreferences prefs;

    public GridButtonLoader(GridManager gridManager, Activity activity, SharedPreferences prefs, int buttonViewId) {
        this.gridManager = gridManager;
        this.activity = activity;
        this.prefs = prefs;
        this.buttonViewId = buttonViewId;
    }

    public final String getButtonUrl() {
        // Zero means there is no completed grid download, either because there never was one or
        // because GridManager reset it after an app version change, so no URL is offered.
        if (this.prefs.getLong("lastGridDownload", 0) == 0) {
            return null;
        }
        String buttonUrl = null;
        if (this.prefs.contains("buttons")) {
            try {
                JSONArray buttons = new JSONArray(this.prefs.getString("buttons", null));
                int i = this.prefs.getInt("gridPage", 0) + 1;
                // Wrap the page index around the number of available buttons
                if (i > buttons.length()) {
                    // Example: gridPage 4 with 3 buttons gives i = 5, which wraps to (5 - 1) % 3 +
                    // 1 = 2, so index 1 is read. An empty array divides by zero here; the
                    // exception is caught and printed, and null is returned.
                    i = (i - 1) % buttons.length() + 1;
                }
                buttonUrl = buttons.getString(i - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Swaps the 60-pixel file name for the size in R.integer.grid_button_size. For example, a
        // size of 120 turns "b60.png" into "b120.png".
        return buttonUrl != null ? buttonUrl.replace("60.png", this.activity.getResources().getInteger(R.integer.grid_button_size) + ".png") : buttonUrl;
    }

    public void loadButtonImage() {
        URL urlCdnForLocalFile;
        try {
            String buttonUrl = getButtonUrl();
            URL cdnForLocalFile = buttonUrl != null ? new URL(buttonUrl) : null;
            // The first attempt uses the drawable already stored for this URL. A null URL skips
            // all loading and keeps the previous drawable.
            if (buttonUrl != null && (this.drawable = FilterState.loadDrawable(this.activity, cdnForLocalFile)) == null) {
                if (FilterState.findCachedFile(this.activity, cdnForLocalFile) != null) {
                    this.drawable = FilterState.loadDrawable(this.activity, cdnForLocalFile);
                } else {
                    // Neither lookup found the image, so the first file listFiles returns whose
                    // name starts with "F_button" is used instead. Its URL is rebuilt by removing
                    // "F_" and turning underscores into slashes, so "F_button_a.png" becomes the
                    // path "button/a.png".
                    File[] listFiles = this.activity.getFilesDir().listFiles(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String name) {
                            return name.startsWith("F_button");
                        }
                    });
                    if (listFiles != null && listFiles.length > 0) {
                        String name = listFiles[0].getName();
                        try {
                            urlCdnForLocalFile = new URL("https://cdn.studio.example/" + name.replace("F_", "").replace('_', '/'));
                        } catch (Exception e) {
                            e.printStackTrace();
                            urlCdnForLocalFile = null;
                        }
                        this.drawable = FilterState.loadDrawable(this.activity, urlCdnForLocalFile);
                    }
                }
            }
            final ImageView imageView = this.activity.findViewById(this.buttonViewId);
            // View changes must happen on the UI thread. The drawable is read there when the
            // runnable runs, and it may be null.
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (imageView != null) {
                        imageView.setImageDrawable(GridButtonLoader.this.drawable);
                    }
                    GridManager.GridListener gridListener = GridButtonLoader.this.gridManager.gridListener;
                    if (gridListener != null) {
                        // The grid listener must be a GridListenerBridge, because the notification
                        // goes to the listener reached through its outer error listener.
                        FilterState.notifyListener(((GridListenerBridge) gridListener).outer.errorListener.listener);
                    }
                }
            });
        } catch (Exception e2) {
            DebugLog.logError("GridManager", e2.getMessage(), e2);
        }
    }
}
