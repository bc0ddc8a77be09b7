/*
 * Full-screen WebView activity that shows the page whose address arrives in the WebViewUrl extra.
 * It finishes at once when no address is given. onCreate sets up the window and leaves view
 * lookup, WebView settings and listeners until the main thread is idle. On screens with an aspect
 * ratio of at least 1.97, it shows an extra spacer view. The back key, or a gamepad's B button,
 * closes the activity, and the system bars are hidden whenever the window regains focus.
 */
package com.bradedex.demand;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.util.Log;
import android.view.Display;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.firstlaunch.WebviewChromeClient;
import app.firstlaunch.WebviewCloseListener;
import app.firstlaunch.WebviewRetryListener;
import app.track.util.ApiHelper;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

public class TheLawWebview extends Activity {
    public String url;
    public ImageView closeButton;
    public ProgressBar loadingBar;
    public WebView webView;
    public LinearLayout noNetworkLayout;
    public Button refreshButton;
    /**
     * Stays an empty string until the idle setup loads it from resources.
     */
    public String errorHtml = "";
    public class LawWebViewClient extends WebViewClient {
        public LawWebViewClient(WebviewCloseListener closeListener) {

        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.i("TheLawWebview", "Page开始  " + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.i("TheLawWebview", "Page结束  " + url);
            // loadingBar is assigned during the idle setup before this client is installed, so it
            // is set by the time a page finishes.
            loadingBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Volatile flags that cache the result of isTallScreen, so the display is measured only once.
     */
    public volatile boolean screenChecked;
    public volatile boolean tallScreen;
    /**
     * Divides the long side of the real display size by the short side, so the result does not
     * depend on orientation. Example: 1080 x 2340 gives 2340 / 1080 ≈ 2.17, which is tall; 1080 x
     * 1920 gives ≈ 1.78, which is not.
     */
    public boolean isTallScreen() {
        if (screenChecked) {
            return this.tallScreen;
        }
        // The checked flag is set before measuring, so a missing WindowManager is cached as not
        // tall.
        screenChecked = true;
        tallScreen = false;

        // 极窄屏判断
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            // getRealSize includes areas that system decorations cover, so the ratio reflects the
            // full panel.
            display.getRealSize(size);
            float x, y;
            int width = size.x, height = size.y;
            if (width < height) { // y>x
                x = width;
                y = height;
            } else {
                x = height;
                y = width;
            }
            if (y / x >= 1.97f) { // 极窄屏
                tallScreen = true;
            }
        }

        return this.tallScreen;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // NOTE: 窗口全屏
        ApiHelper.applyFullScreenMetrics(this);
        // requestWindowFeature has to run before setContentView, which is the next line.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.the_law_webviewa);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // NOTE: 主线程空闲时，再执行初始化工作
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                // The spacer is shown only on tall screens; elsewhere it keeps its layout
                // visibility.
                if (isTallScreen()) {
                    RelativeLayout phoneBangHeight = findViewById(ViewIds.LawWebView_PhoneBangHeight);
                    phoneBangHeight.setVisibility(View.VISIBLE);
                }
                errorHtml = getResources().getString(StringIds.errorHtml);
                noNetworkLayout = findViewById(ViewIds.noNetWorkTipLy);
                noNetworkLayout.setVisibility(View.GONE);
                refreshButton = findViewById(ViewIds.refreshBtn);
                webView = findViewById(ViewIds.LawWebView);
                closeButton = findViewById(ViewIds.WebViewClose);
                loadingBar = findViewById(ViewIds.WebViewLoading);
                closeButton.setOnClickListener(new WebviewCloseListener(TheLawWebview.this));
                WebSettings webSettings = webView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setAllowFileAccess(true);  //让WebView支持可以访问本地文件
                webSettings.setBuiltInZoomControls(true);  //支持缩放
                webSettings.setDomStorageEnabled(true);//缓存可用
                String stringExtra = getIntent().getStringExtra("WebViewUrl");
                // A missing extra becomes an empty string, so both null and "" lead to finish.
                url = stringExtra == null ? "" : stringExtra;
                if("".equals(url)) {
                    // finish() does not return early, so the clients and listeners below are still
                    // installed on a closing activity.
                    finish();
                }else {
                    webView.loadUrl(url);  //这里是个可以传入的Url。
                }

                webView.setWebViewClient(new LawWebViewClient(null));
                webView.setWebChromeClient(new WebviewChromeClient(TheLawWebview.this));
                refreshButton.setOnClickListener(new WebviewRetryListener(TheLawWebview.this));

                return false;
            }
        });


    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For gamepad input, all SOURCE_GAMEPAD bits must be present, and then B or back closes
        // the page. Other input sources close it only on back. Any other key goes to the default
        // handling.
        if ((event.getSource() & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD) {
            if (keyCode == KeyEvent.KEYCODE_BUTTON_B || keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Hides the system bars again each time the window gets focus back, for example after a
        // dialog closes.
        if (hasFocus) {
            ApiHelper.hideSystemUi(this);
        }
    }
}
