package com.ixtenix.o7sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.Util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the grid JSON in memory and mirrors it in the "GridHelper" preferences, so a later start
 * has the last copy before a new download ends.
 */
public class GridHelper {

    private static GridHelper mInstance;
    private static final String TAG = GridHelper.class.getSimpleName();
    private volatile String mGridFileContents;
    private volatile boolean mGridStillDownloading = false;
    private volatile List<GridHelperCallback> mCallbackArray;

    //make the class singleton
    public static GridHelper getInstance() {

        if(mInstance == null) {
            mInstance = new GridHelper();
        }
        return mInstance;
    }

    //return the grid json if it's available
    public String getGridFileContents() {

        return mGridFileContents;
    }

    //waits for a pending download, then notifies listeners if grid data is available
    void onGridReady(final Context context) {

        Thread task = new Thread(new Runnable() {
            @Override
            public void run() {

                boolean gridFileRead = false;

                try {

                    //it will wait for the grid to download
                    //but only if it's still downloading
                    while(mGridStillDownloading) {
                        // Polls every 300 ms. The download thread always clears the flag, even
                        // after a failed read, so this loop ends once that thread finishes.
                        Thread.sleep(300);
                    }

                    //check if it was initialized by grid download
                    if(mGridFileContents == null) {

                        //if it wasn't try the getting the saved value from SharedPrefs
                        SharedPreferences prefs = context.getSharedPreferences("GridHelper", Context.MODE_PRIVATE);
                        // Falls back to the last cached copy; this is null if no download ever
                        // succeeded.
                        String storedGridJson = prefs.getString("GridHelperGridJson", null);
                        mGridFileContents = storedGridJson;
                    }

                    //check if the value was initialized and a file was read
                    if(mGridFileContents != null) {
                        gridFileRead = true;
                    } else {
                        Logger.debug(TAG, "Grid was not available.");
                    }

                } catch(Exception ex) {
                    ex.printStackTrace();
                    Logger.debug(TAG, "Grid file reading error: " + ex.getMessage());
                }

                // Listeners run on this background thread. If no grid is available they are not
                // called at all.
                if(gridFileRead) {

                    //grid is ready, notify all listeners
                    if(mCallbackArray != null && mCallbackArray.size() > 0) {

                        for(GridHelperCallback callback : mCallbackArray) {
                            callback.onGridReady();
                        }
                    }
                }
            }
        });

        task.start();
    }

    //reads the newly stored grid data and caches it in SharedPrefs
    void onGridDownloaded(final Context context) {

        // Set on the caller's thread before the worker starts, so an onGridReady call made right
        // after waits instead of reading an old or absent value.
        mGridStillDownloading = true;

        Thread task = new Thread(new Runnable() {
            @Override
            public void run() {

                boolean gridFileRead = false;

                try {

                    //reads the content of the stored grid file
                    mGridFileContents = Util.retrieveData(context,"jsonResponse");
                    if (mGridFileContents != null) {
                        gridFileRead = true;
                        Logger.debug(TAG, "Grid file was read successfully.");
                    }

                } catch(Exception ex) {
                    ex.printStackTrace();
                    Logger.debug(TAG, "Grid file reading error: " + ex.getMessage());
                }

                //grid has been read successfully, save it
                if(gridFileRead) {
                    SharedPreferences prefs = context.getSharedPreferences("GridHelper", Context.MODE_PRIVATE);
                    // Only a successful read replaces the cached copy; a failed read keeps the
                    // previous one.
                    prefs.edit().putString("GridHelperGridJson", mGridFileContents).apply();
                }

                // Must run after a failed read too, or waiting onGridReady threads would poll
                // forever.
                mGridStillDownloading = false;

            }
        });

        task.start();
    }


    //registers a listener that is notified when the grid is ready
    synchronized void registerGridHelperCallback(GridHelperCallback callback) {

        if(mCallbackArray == null) {
            mCallbackArray = new CopyOnWriteArrayList<GridHelperCallback>();
        }

        // Duplicates are ignored, and callbacks are never removed.
        if(!mCallbackArray.contains(callback)) {
            mCallbackArray.add(callback);
        }
    }

    public interface GridHelperCallback {

        void onGridReady();
    }
}
