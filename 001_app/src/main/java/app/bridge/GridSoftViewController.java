/*
 * Grid soft view helper whose close handler dismisses the grid (id -3 in the handler's
 * pickSoftView) before tidying the grid state kept in the "prefs" store.
 */
package app.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.ixtenix.funnetworks.grid.GridSoftViewHelper;

import org.json.JSONArray;

public class GridSoftViewController extends GridSoftViewHelper {
    public final SoftViewHandler softViewHandler;

    public GridSoftViewController(SoftViewHandler softViewHandler, Activity activity, int placeholderId) {
        super(activity, placeholderId);

        this.softViewHandler = softViewHandler;
    }

    @Override
    public void onClose() {
        softViewHandler.dismissSoftView(-3);

        final SharedPreferences prefs = this.activity.getSharedPreferences("prefs", Context.MODE_PRIVATE);

        if (prefs.contains("buttons")) {
            try {
                JSONArray buttons = new JSONArray(prefs.getString("buttons", null));
                // Example: with three stored buttons, a saved page of 3 is removed and page 2 is
                // kept. A JSON parse failure is only printed, and the image reload below still
                // starts.
                if (prefs.contains("gridPage")) {// if currently viewed page is out of range reset to first page
                    int page = prefs.getInt("gridPage", 0);
                    if (page >= buttons.length()) {
                        prefs.edit().remove("gridPage").apply();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Button images are reloaded on a new plain thread, so onClose returns without waiting
            // for that work.
            new Thread() {
                @Override
                public void run() {
                    softViewHandler.gridData.gridButtonLoader.loadButtonImage();
                }
            }.start();
        }
    }
}
