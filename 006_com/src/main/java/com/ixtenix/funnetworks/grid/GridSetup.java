/*
 * Manages grid state kept in the "prefs" preferences: its download timestamp, button list and
 * page. It also owns the grid button image. On construction it clears the grid data if it was
 * saved under a different app version code. checkGrid starts at most one GridChecker at a time,
 * which calls back into showGridButton. showGridButton resolves the button image, publishes it on
 * the UI thread and then fires the GridManager ready callback. A synchronized counter tracks
 * running downloads; the static gridDownloadRunning reads it through the most recently constructed
 * instance.
 */
package com.ixtenix.funnetworks.grid;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ixtenix.funnetworks.AppConfig;
import com.ixtenix.funnetworks.GridRefreshReason;
import com.ixtenix.funnetworks.R;
import com.ixtenix.funnetworks.push.PushNotifications;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.Util;

import java.io.File;
import java.io.FilenameFilter;
import java.net.URL;

import org.json.JSONArray;

public class GridSetup {

    /**
     * Count of downloads in progress, changed and read only inside the synchronized methods below.
     */
    private int nDownloads;

    protected SharedPreferences settings;

    protected GridChecker checker;

    private boolean canShowGridButton = false;

    private Drawable gridButton;

    private String gridButtonPath;
    
    protected GridManager gridManager;
    
    /**
     * Set by each constructor call, so gridDownloadRunning reports on the newest GridSetup.
     */
    private static GridSetup instance = null;
    
    public GridSetup(GridManager gridManager) {
        instance = this;
        // Get preferences and check if version is older then current version.
        // If so, clear grid configuration.
        this.gridManager = gridManager;
        settings = this.gridManager.activity.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        int gridDataVersion = settings.getInt("gridDataVersion", 1);
        
        // The data version defaults to 1 when absent. Clearing happens only if a grid has been
        // downloaded before (timestamp not 0) and the stored version differs from the app's
        // version code.
        if (settings.getLong("lastGridDownload", 0) != 0 && gridDataVersion != Util.getVersionCode(this.gridManager.activity)) {
            Logger.debug("Grid", "Old Grid data version %s detected. Clearing...", gridDataVersion);
            
            // Push registration is redone only when no "bsb_pid" entry exists; either way the grid
            // is then cleared.
            if (!gridManager.activity.getSharedPreferences("prefs", Context.MODE_PRIVATE).contains("bsb_pid")) {
                PushNotifications.reRegister(gridManager.activity, true);
            }
            
            clearGrid();
        }
        
        
    }
    
    /**
     * Resets grid parameters to initial state.
     */
    public void clearGrid() {

        // All changes go through one editor and one apply, so the keys are written together.
        SharedPreferences.Editor editor = settings.edit();
        if (settings.contains("updateUrl")) {
            editor.remove("updateUrl");
        }
        editor.putBoolean("shown", true);
        // Zeroing the timestamp makes the next checkGrid download, and makes getShowGridBtnName
        // return null until then.
        editor.putLong("lastGridDownload", 0);
        editor.putLong("videoGalleryTs", 0);
        editor.remove("gts");
        editor.apply();
        
        Util.removeData(gridManager.activity, "gridData");
        Util.removeData(gridManager.activity, "jsonResponseUnity"); 

    }
    
    public String getShowGridBtnName() {
        String showGridBtn = null;
        // A button name exists only after a download and when a "buttons" JSON array is stored.
        if (settings.getLong("lastGridDownload", 0) != 0 && //
                settings.contains("buttons") //
                ) {
            try {
                JSONArray buttons = new JSONArray(settings.getString("buttons", null));
                // Stored pages are 0-based and the index 1-based. With gridPage 4 and three
                // buttons, the index is 5, wrapped to (5 − 1) % 3 + 1 = 2, which selects the
                // second button. An empty array makes the modulo throw, which the catch turns into
                // a null name.
                int index = settings.getInt("gridPage", 0) + 1;
                // Wrap around to the first pages when past the last button
                if (index > buttons.length())
                    index = (index - 1) % buttons.length() + 1;

                showGridBtn = buttons.getString(index - 1);
            
            } catch (Exception e) {
                e.printStackTrace();
            }            
        }
        
        if (showGridBtn != null) {
            // Swaps the "60.png" suffix for the size from the grid_button_size resource, so
            // "btn60.png" with size "90" becomes "btn90.png".
            showGridBtn = showGridBtn.replace("60.png", gridManager.activity.getString(R.string.grid_button_size) + ".png");
        }
        
        return showGridBtn;
        
    }
    
    /**
     * Shows grid button button (if setupGrid already run and setup succesful).
     */
    public void showGridButton() {
        try {
            String showGridBtn = getShowGridBtnName();
            URL url = null;
            if (showGridBtn != null) url = new URL(showGridBtn);
            if (showGridBtn != null) {
                gridButton = Util.loadImage(gridManager.activity, url);
                // Tries three sources in order: the locally cached image, a fresh download, and
                // finally any saved file whose name starts with "F_button".
                if (gridButton == null) {
                    // Try to download image from remote server
                    if (Util.downloadToFile(gridManager.activity, url) != null) {
                        // Can load it now!
                        gridButton = Util.loadImage(gridManager.activity, url);
                    } else {
                        // Try previous version
                        final Activity activity = gridManager.activity;
                        File[] files = activity.getFilesDir().listFiles(new FilenameFilter() {
            
                            @Override
                            public boolean accept(File dir, String filename) {
                                return filename.startsWith("F_button");
                            }
                        });
                        // Takes the first match from listFiles, whose order is not defined, and
                        // repoints url at it so the saved path below names that file.
                        if (files != null && files.length > 0) {
                            url = Util.createURL(files[0].getName());
                            gridButton = Util.loadImage(activity, url);
                        }
                    }
                }
            }
            
            final ImageView extrabtn = gridManager.activity.findViewById(gridManager.gridButtonId);
            final URL finalUrl = url;
            // View and field updates happen on the UI thread; the image work above may run on the
            // GridChecker thread.
            gridManager.activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (extrabtn != null)
                        extrabtn.setImageDrawable(gridButton);
                    // A missing image leaves the button hidden and the path null.
                    canShowGridButton = gridButton != null;
                    gridButtonPath = null; 
                    if (canShowGridButton && finalUrl != null) {
                        gridButtonPath = gridManager.activity.getFileStreamPath(Util.createFileName(finalUrl)).getAbsolutePath();
                    }
                    
                    
                    // The ready callback fires whether or not an image was found, so listeners
                    // must check isCanShowGridButton themselves.
                    GridManager.OnGridReadyCallback readyCallback = gridManager.getOnGridReadyCallback();
                    if (readyCallback != null) 
                        readyCallback.onGridReady();                    
                }
            });

        } catch (Exception e) {
            Logger.warning(GridManager.TAG, e.getMessage(), e);
        }
    }
    
    public synchronized void downloadStarted() {
        Logger.debug("==1050==", "downloadStarted");
        // Called by checkGrid before the checker thread starts, so gridDownloadRunning is already
        // true when checkGrid returns.
        nDownloads++;
    }

    public synchronized void downloadFinished() {
        Logger.debug("==1050==", "downloadFinished");
        nDownloads--;
    }
        
    public synchronized boolean downloadRunning() {
        boolean downloadRunning = false;
        if (nDownloads > 0)
            downloadRunning = true;
        Logger.debug("==1050==", "downloadRunning = %s", downloadRunning);
        return downloadRunning; 
    }

    /**
     * False when no GridSetup has been constructed yet.
     */
    public static boolean gridDownloadRunning() {
        return instance != null && instance.downloadRunning();
    }

    public void checkGrid(String pid, GridRefreshReason refreshReason) {
        // Stand-in for the native body (no native library in this build): one GridChecker at a
        // time; it downloads when a refresh reason is given, on the first run, or once the last
        // grid is older than the check interval (one minute in devel builds).
        if (checker != null) {
            // A check is already running; this call is dropped rather than queued.
            return;
        }
        long lastDownload = settings.getLong("lastGridDownload", 0);
        long interval = AppConfig.getO7BuildType() > 0 ? GridManager.GRID_CHECK_INTERVAL_MILLIS : GridManager.gridCheckIntervalMillisDebug;
        // A download is due if a refresh reason is given, if no grid has ever been downloaded
        // (timestamp 0), or if at least one interval has passed since the last one.
        boolean shouldDownload = refreshReason != GridRefreshReason.NONE || lastDownload == 0
                || System.currentTimeMillis() - lastDownload >= interval;
        if (shouldDownload) {
            downloadStarted();
        }
        checker = new GridChecker(this, shouldDownload, pid, refreshReason);
        checker.start();
    }
    
    public boolean isCanShowGridButton() {
        // A loaded button alone is not enough; GridManager must also return a grid page URL.
        return canShowGridButton && GridManager.getGridHtmlUrl(gridManager.activity) != null;
    }

    public Drawable getGridButtonDrawable() {
        return gridButton;
    }

    public String getGridButtonPath() {
        return gridButtonPath;
    }

    
}
