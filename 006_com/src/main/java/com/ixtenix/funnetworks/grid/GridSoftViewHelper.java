/*
 * Base helper that shows the grid page in a WebView inside a container view. The container is
 * looked up in the activity or in the helper's dialog. showInternal inflates the layout once and
 * builds the URL with app, device and paging parameters. It also exposes a JavaScript bridge named
 * "O7" that remembers the furthest page viewed. Clicks inside the page open externally through
 * ActionUtils. The close button and Back both end in the subclass's onClose, and hideInternal
 * restores orientation and empties the container so the next show rebuilds it.
 */
package com.ixtenix.funnetworks.grid;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.ixtenix.funnetworks.FunNetworks;
import com.ixtenix.funnetworks.R;
import com.ixtenix.funnetworks.ui.AbstractSoftViewHelper;
import com.ixtenix.funnetworks.ui.event.ButtonOnActionTouchListener;
import com.ixtenix.funnetworks.util.ActionUtils;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.NonObfuscatable;
import com.ixtenix.funnetworks.util.Util;

public abstract class GridSoftViewHelper extends AbstractSoftViewHelper  {

    private static final String TAG = GridSoftViewHelper.class.getSimpleName();

    protected Activity main;
    protected Activity activity;
    private int includeID;
    private String urlToOpen;
    private boolean rotated = false;

    public String url = null;
    public boolean isFullUrl = true;
    public int closeButtonTextId;
    private int closeButton = R.drawable.close_news;

    /**
     * The map argument is ignored, and main and activity both refer to the same activity.
     */
    public GridSoftViewHelper(Activity activity, Object map, int includeID) {
        this.main = activity;
        this.activity = activity;
        this.includeID = includeID;
    }


    public GridSoftViewHelper(Activity activity, int includeID) {
        this(activity, null, includeID);
    }

    public void init() {
        // Empty implementation
    }
    
    public void showInstruction() {
        // Empty implementation
    }    

    public void setUrlToOpen(String urlToOpen) {
        this.urlToOpen = urlToOpen;
    }
        
    public String getUrlToOpen() {
        return urlToOpen;
    }
    
    public void openUrl() {
        openUrl(getUrlToOpen());
    }

    /**
     * Always returns true, whatever ActionUtils does with the URI.
     */
    public boolean openUrl(String urlToOpen) {

        ActionUtils.openByUri(main, Uri.parse(urlToOpen));
        return true;
    }

    /**
     * setRows, setCols and setBgnd have no effect and only return this, so chained setup calls
     * still compile.
     */
    public GridSoftViewHelper setRows(int nRows) {
        return this;
    }
    
    public GridSoftViewHelper setCols(int nCols) {
        return this;
    }
    
    public GridSoftViewHelper setBgnd(int ... widthAndHeight) {
        return this;
    }

    /**
     *
     * Sets load url of grid. The url is passed through {@link #setupURL(String)} method to make it complete.
     *
     * @param loadUrl
     */
    public void setLoadUrl(String loadUrl) {
        setLoadUrl(loadUrl, true);
    }
    /**
     * @param loadUrl
     * @param passParams
     *            if passParams set true , urlParams are setup before loading
     */
    public void setLoadUrl(String loadUrl, boolean passParams) {

        // When passParams is false, the URL is later loaded exactly as given, with none of the
        // extra parameters.
        this.url = loadUrl;
        this.isFullUrl = passParams;
    }

    public void setCloseButton(int button) {
        this.closeButton = button;
    }

    public boolean isRotated() {
        return rotated;
    }

    @Override
    protected void showInternal() {
        if (url != null) {
            // Wrap the top level
            ViewGroup gridTopLevel;
            if (getDialog() == null) {
                gridTopLevel = main.findViewById(includeID);
            } else {
                gridTopLevel = (ViewGroup) getDialog().findViewById(includeID);
            }
            // Only an empty container is filled, so repeated show calls do not inflate a second
            // WebView; hideInternal empties it again.
            if (gridTopLevel.getChildCount() <= 0) {
                // Consumes every touch on the container so views underneath do not react while the
                // grid is open.
                gridTopLevel.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
                // Only in landscape with a scaleFactor resource of exactly "1.0" is the screen
                // forced to portrait; rotated records this so hideInternal can undo it.
                if (main.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                        && main.getString(R.string.scaleFactor).equals("1.0")){
                    rotated = true;
                    main.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }

                if (getDialog() == null) {
                    main.getLayoutInflater().inflate(R.layout.grid_html, gridTopLevel);
                } else {
                    getDialog().getLayoutInflater().inflate(R.layout.grid_html, gridTopLevel);
                }

                final WebView gridWebView = gridTopLevel.findViewById(R.id.gridWebView);

                gridWebView.setWebViewClient(new O7WebViewClient());
                if (Build.VERSION.SDK_INT >= 11) { 
                    gridWebView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
                }
                gridWebView.getSettings().setJavaScriptEnabled(true);

                // The stored page is 0-based and startAt is 1-based, so gridPage 2 adds
                // "&startAt=3"; without stored buttons nothing is added.
                String startGridAtPage = "";
                SharedPreferences settings = main.getSharedPreferences("prefs", Context.MODE_PRIVATE);
                if (settings.contains("buttons")) {                    
                    startGridAtPage = "&startAt=" + (settings.getInt("gridPage", 0) + 1);
                }
                
                gridWebView.addJavascriptInterface(new JSInterface(), "O7");
                String loadUrl2 = "";
                if (isFullUrl) {
                    // The suffixes below start with "&", which fits because setupURL always leaves
                    // a query on the URL.
                    loadUrl2 = setupURL(url);
                } else {
                    loadUrl2 = url;
                }
                if (isFullUrl) {
                    // Landscape is reported only when the screen was not forced to portrait;
                    // requestTs makes each request URL unique.
                    loadUrl2 = loadUrl2 + ((main.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) && !rotated ? "&landscape=true" : "");
                    loadUrl2 = loadUrl2 + "&requestTs=" + System.currentTimeMillis();
                    loadUrl2 = loadUrl2 + startGridAtPage;
                }
                gridWebView.loadUrl(loadUrl2);

                ImageView close = gridTopLevel.findViewById(R.id.closeGridHtml);
                close.setImageResource(closeButton);
                if (closeButtonTextId != 0) {
                    close.setContentDescription(main.getString(closeButtonTextId));
                }

                // Releasing the close button goes through hideImpl, so subclasses handle closing
                // in onClose.
                gridTopLevel.findViewById(R.id.closeGridHtml).setOnTouchListener(new ButtonOnActionTouchListener() {
                    @Override
                    public void onRelease(View v, MotionEvent event) {
                        super.onRelease(v, event);
                        hideImpl();
                    }
                });

                gridTopLevel.setVisibility(View.VISIBLE);
                notifyGridShown();
            }
        }
    }

    /**
     * Bridge object called from the page's JavaScript. Its settings and starting gridPage (default
     * 1) are read once, when showInternal creates it.
     */
    public class JSInterface {
        SharedPreferences settings = main.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        int gridPage = settings.getInt("gridPage", 1);

        boolean stop = false;

        @JavascriptInterface
        public void preload(String r_id) {
        }

        @JavascriptInterface
        public void imp(String url) {
            Logger.debug(TAG, "imp(): %s", url);

            try {
                Uri uri = Uri.parse(url);
                String page = uri.getQueryParameter("page");
                if (page != null) {
                    int newPage = Integer.parseInt(page);
                    Logger.debug("imp(): gridPage = %s, newPage = %s, stop = %s", gridPage, newPage, stop);

                    // The saved page only moves forward while the reported pages do not go down.
                    // Starting at 1, page=2 and then page=3 save 3; a later page=1 sets stop,
                    // after which even page=4 is ignored by this instance. A non-numeric page is
                    // caught and printed.
                    if (!stop) {
                        if (newPage >= gridPage) {
                            gridPage = newPage;
                            settings.edit().putInt("gridPage", gridPage).apply();
                        } else {
                            stop = true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void hideInternal() {
        // Undoes the forced portrait from showInternal by going back to landscape.
        if (rotated) {
            rotated = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                main.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                main.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }

        ViewGroup gridTopLevel;
        if (getDialog() == null) {
            gridTopLevel = main.findViewById(includeID);
        } else {
            gridTopLevel = (ViewGroup) getDialog().findViewById(includeID);
        }
        // Removing the children lets the next showInternal see an empty container and inflate a
        // fresh WebView.
        gridTopLevel.setVisibility(View.GONE);
        if (gridTopLevel.getChildCount() > 0)
            gridTopLevel.removeAllViews();
        GridManager.showFreeGridAtStartup(main, true);
        notifyGridHidden();
    }

    protected void notifyGridShown() {}

    protected void notifyGridHidden() {}

    @Override
    protected boolean canShowInternal() {
        // Showing depends only on a load URL being set.
        return this.url != null;
    }

    @Override
    protected boolean onBackPressedInternal() {
        // Back closes the grid and reports the press as handled.
        hideImpl();
        return true;
    }

    @Override
    protected void cancelInternal() {
        // Empty implementation
    }

    /**
     * Uri.Builder encodes each value and keeps any query parameters already on the URL.
     */
    public String setupURL(String url) {
        // Stand-in for the native body (no native library in this build): adds who asks for the
        // page (app, version, user and device) to its query.
        return Uri.parse(url).buildUpon()
                .appendQueryParameter("appId", main.getPackageName())
                .appendQueryParameter("appVersion", FunNetworks.getVersion())
                .appendQueryParameter("uid", FunNetworks.getUID())
                .appendQueryParameter("udid", Util.getUDID(main, false))
                .build().toString();
    }

    private class O7WebViewClient extends WebViewClient {

        private boolean jsInitCalled;

        public O7WebViewClient() {
            jsInitCalled = false;
        }

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("o7urlhttp://"))
                url = url.replace("o7urlhttp://", "http://");
            // The grid closes after a click unless "gridCloseAfterClick" is stored as false.
            if (main.getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("gridCloseAfterClick", true)) {
                hideImpl();
            }
            openUrl(url);
            // Returning true stops the WebView from loading the link itself.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The page's Init() script runs only after the first finished load for this client;
            // any failure is ignored.
            if (!jsInitCalled) {
                jsInitCalled = true;
                try {
                    view.loadUrl("javascript:Init();");
                } catch (Exception e) {

                }
            }
        }
    }

    public static class GridResponse implements NonObfuscatable {
        public String newsContainerSha1;

        @Override
        public String toString() {
            String s = "";
            s += "newsContainerSha1 = " + newsContainerSha1;
            return s;
        }
    }

    /**
     * Every close path, whether the close button, Back or a link click, funnels through here into
     * the subclass.
     */
    protected void hideImpl() {
        onClose();
    }

    public abstract void onClose();

}
