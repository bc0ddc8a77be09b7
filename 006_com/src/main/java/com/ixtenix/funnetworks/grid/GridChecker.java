/*
 * Background thread started by GridSetup.checkGrid to do one grid check. When a download is due,
 * it asks the GridManager to set up the grid. Otherwise it only refreshes the ad provider lists,
 * now and through the periodic download hook. It shows the grid button either way, and in all
 * cases it clears GridSetup.checker when it ends, so the next check can start.
 */
package com.ixtenix.funnetworks.grid;

import com.ixtenix.funnetworks.GridRefreshReason;
import com.ixtenix.funnetworks.util.Logger;

public class GridChecker extends Thread {
    protected GridSetup gridSetup;
    private boolean shouldDownload;
    private String pid;
    private final GridRefreshReason refreshReason;

    public GridChecker(GridSetup gridSetup, boolean shouldDownload, String pid, GridRefreshReason refreshReason) {
        super(GridChecker.class.getSimpleName());
        this.gridSetup = gridSetup;
        this.shouldDownload = shouldDownload;
        this.pid = pid;
        this.refreshReason = refreshReason;
    }
    
    public void run() {
        try {
            if (shouldDownload) {
                gridSetup.gridManager.setupGrid(pid, refreshReason);
            } else {
                // With a pid, the button is shown from the current data before the ad list
                // refresh; without one, it is shown after the refresh.
                if (pid != null) {
                    gridSetup.showGridButton();
                }
                // Only check for new ad lists...
                Runnable r = new Runnable() {
                    public void run() {
                        GridManager.setupAdProviders(gridSetup.gridManager.adProvidersCallback, gridSetup.gridManager.activity, false);
                        GridManager.setupVideoAdProviders(gridSetup.gridManager.videoAdProvidersCallback, gridSetup.gridManager.activity, false);
                    }
                };
                // Runs the ad and video ad provider refresh once immediately, then hands the same
                // Runnable on so it can be repeated later.
                r.run();
                GridManager.periodicAdListDownloadMaybe(r, gridSetup.gridManager.activity, pid);
            }

            // Reached after either branch, so a null pid shows the button even after a fresh grid
            // setup.
            if (pid == null)
                gridSetup.showGridButton();
            
        } catch (Exception e) {
            Logger.warning(GridManager.TAG, e.getMessage(), e);
        } finally {
            // Runs even when an exception escapes, so a failed check never blocks later calls to
            // checkGrid, which returns early while checker is set.
            gridSetup.checker = null;
        }
    }
    
}
