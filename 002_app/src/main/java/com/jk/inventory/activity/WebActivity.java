/*
 * Shows an ad's landing page in a full-screen, portrait WebView built in code, under a grey title
 * bar with a close button and a thin progress bar. The AdBase comes from the "adbase" intent
 * extra; if it or its adUrl is missing, the activity finishes at once. Page callbacks report
 * landing-page events through sendStateServer: the first page start, the first page finish, and
 * each tap on the close button. Links with non-http schemes and page downloads are handed to other
 * apps as ACTION_VIEW intents, after which the activity closes.
 */
package com.jk.inventory.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jk.inventory.base.AdBase;
import com.jk.inventory.base.AdType;
import com.jk.inventory.network.NetManager;
import com.jk.inventory.utils.BeanUtils;
import com.jk.inventory.utils.DeviceInfo;
import com.jk.inventory.utils.LogUtils;
import com.jk.inventory.utils.StringUtils;

/**
 * 落地页展示
 * 
 *
 */
public class WebActivity extends Activity {

	public String url = "";
	public String deeplink = "";
	public String apkUrl = "";
	public String appStorePackageName = "";
	public String appStoreClickThrough = "";

	public ProgressDialog mProgressDialog;
	public Context mContext;
	public static final int API = Build.VERSION.SDK_INT;

	public LinearLayout menuBtn;
	public WebView mWebView;
	public RelativeLayout mbtnLayout;

	public AdBase adBase;

	public ProgressBar mProgressBar;

	// 落地页
	public boolean is_landingpage_success = false;
	/**
	 * These two flags make the load-begin and load-success events fire at most once each, even
	 * when the page redirects or loads more pages. onCreate resets both.
	 */
	public boolean is_landingpage_loadbegin = false;

	@SuppressLint("JavascriptInterface")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.d("WebActivity");
		mContext = this;
		// dpTopx is the pixel size of 2 dp. At density 3.0 it is 6, so the title bar and close
		// button, sized dpTopx * 20, come to 40 dp or 120 px.
		dpTopx = (int) (2.0f * getResources().getDisplayMetrics().density);
		Intent intent = getIntent();
		adBase = (AdBase) intent.getSerializableExtra("adbase");
		is_landingpage_success = false;
		is_landingpage_loadbegin= false;
		// requestWindowFeature must be called before setContentView, so all window setup happens
		// here before the content is built.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mProgressDialog = new ProgressDialog(getApplicationContext());
		mProgressDialog
				.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// This check sits after the window setup but before any view is built. A missing ad or URL
		// therefore ends the activity without creating the WebView, and onDestroy copes with the
		// null mWebView this leaves.
		if (adBase == null || TextUtils.isEmpty(adBase.adUrl)) {
			finish();
			return;
		}
		hideBottomUIMenu();
		// getFulScreen assigns mWebView, so it must run before the focus, interface and load calls
		// that follow.
		setContentView(getFulScreen());
		mWebView.requestFocus();
		// From API 17 up, the activity object is exposed to page scripts under the name "android".
		if (API >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			mWebView.addJavascriptInterface(mContext, "android");
		}
		mWebView.loadUrl(adBase.adUrl);
	}

	/**
	 * Hides the status and navigation bars. The sticky immersive flag lets a swipe show them
	 * briefly before they hide again.
	 */
	public void hideBottomUIMenu() {
		View decorView = getWindow().getDecorView();
		int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		decorView.setSystemUiVisibility(uiOptions);
	}

	/**
	 * Builds the view tree: a FrameLayout wraps a vertical LinearLayout. That layout stacks the
	 * title bar, a 4-pixel horizontal progress bar and the WebView, which takes the remaining
	 * height through weight 1.
	 */
	public View getFulScreen() {
		FrameLayout temp = new FrameLayout(mContext);
		FrameLayout.LayoutParams flp_F_FParent = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		temp.setLayoutParams(flp_F_FParent);
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams fff = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(fff);

		FrameLayout.LayoutParams mfl_top_Param = new FrameLayout.LayoutParams(
				DeviceInfo.px2dip(mContext, 30),
				DeviceInfo.px2dip(mContext, 30));
		mfl_top_Param.gravity = Gravity.CENTER;

		mProgressBar = new ProgressBar(mContext);
		// BeanUtils sets the bar's mOnlyIndeterminate field to false. Together with
		// setIndeterminate(false), this lets the bar draw the determinate progress that
		// onProgressChanged sets.
		BeanUtils.setFieldValue(mProgressBar, "mOnlyIndeterminate", false);
		mProgressBar.setIndeterminate(false);
		mProgressBar.setProgressDrawable(getResources().getDrawable(
				android.R.drawable.progress_horizontal));
		mProgressBar
				.setIndeterminateDrawable(getResources().getDrawable(
						android.R.drawable.progress_indeterminate_horizontal));
		mProgressBar.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 4, Gravity.CENTER_VERTICAL));

		LinearLayout.LayoutParams mWebView_Param = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mWebView_Param.weight = 1;
		mWebView = new WebView(mContext);
		// Each download the page starts is passed to another app as an ACTION_VIEW intent. If no
		// app accepts it, the error is logged and the page stays open. Otherwise a "download
		// started" toast appears and the activity closes.
		mWebView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				LogUtils.d("mWebView   onDownloadStart   url==" + url);
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (Exception e) {
					LogUtils.d("download error");
					return;
				}
				if (adBase != null) {
					Toast.makeText(mContext, "开始下载", Toast.LENGTH_SHORT).show();
				}
				finish();
			}
		});
		WebSettings setting = mWebView.getSettings();
		setting.setJavaScriptEnabled(true);
		// Pages that declare no charset are decoded as GBK.
		setting.setDefaultTextEncodingName("GBK");
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		setting.setBuiltInZoomControls(false);
		setting.setSupportZoom(true);
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		setting.setPluginState(WebSettings.PluginState.ON);
		mWebView.setLayoutParams(mWebView_Param);
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Only http and https URLs stay in the WebView. Any other scheme goes to the
				// system as a browsable ACTION_VIEW intent and the activity closes. Returning true
				// stops the WebView loading that URL, whether or not an app was found.
				if (!url.startsWith("http:") && !url.startsWith("https:")) {
					// Otherwise allow the OS to handle it
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri
								.parse(url));
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						// Clearing the component leaves the choice of target app to the system's
						// intent matching.
						intent.setComponent(null);
						startActivity(intent);
						finish();
					} catch (Exception e) {
						LogUtils.d("openUrl error");
					}
					return true;
				}
				view.loadUrl(url);
				return false;
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if (!is_landingpage_loadbegin) {
					is_landingpage_loadbegin = true;
					sendStateServer(AdType.getAdType(adBase.adStyle), adBase, StringUtils.ADEVEN_AD_LANDINGPAGE);
				}
				// The bar is shown on every page start and hidden again once progress reaches 100
				// in onProgressChanged.
				mProgressBar.setVisibility(View.VISIBLE);
				mWebView.requestFocus();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Cancelling aborts any load that hits a certificate error, so such a page stays
				// blank.
				handler.cancel();
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (!is_landingpage_success) {
					is_landingpage_success = true;
					sendStateServer(AdType.getAdType(adBase.adStyle), adBase, StringUtils.ADEVEN_AD_LANDINGPAGE_SUCCESS);
				}
			};

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}

		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// newProgress runs from 0 to 100 and maps directly onto the bar's default maximum
				// of 100.
				mProgressBar.setProgress(newProgress);
				if (newProgress == 100) {
					mProgressBar.setVisibility(View.GONE);
				}
				super.onProgressChanged(view, newProgress);
			}
		});

		// 标题栏
		FrameLayout.LayoutParams mTopLayout_Param = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, dpTopx * 20);
		mTopLayout_Param.gravity = Gravity.TOP;
		// The title bar is a grey strip dpTopx * 20 pixels tall, pinned to the top. Its close
		// button is a square of the same size, aligned left and centred vertically.
		mbtnLayout = new RelativeLayout(mContext);
		mbtnLayout.setLayoutParams(mTopLayout_Param);
		mbtnLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		mbtnLayout.setBackgroundColor(Color.parseColor("#CFCFCF"));
		RelativeLayout.LayoutParams mbtn_Param = new RelativeLayout.LayoutParams(
				dpTopx * 20, dpTopx * 20);
		mbtn_Param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mbtn_Param.addRule(RelativeLayout.CENTER_VERTICAL);

		TextView mbtn = new TextView(mContext);
		mbtn.setLayoutParams(mbtn_Param);
		mbtn.setText("×");
		mbtn.setGravity(Gravity.CENTER);
		mbtn.setTextSize(28);
		mbtn.setTextColor(Color.BLACK);
		mbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping × reports a landing-page click event and then closes the page.
				sendStateServer(AdType.getAdType(adBase.adStyle), adBase, StringUtils.ADEVEN_AD_LANDINGPAGE_CLICK);
				finish();
			}
		});
		mbtnLayout.addView(mbtn, mbtn_Param);

		layout.addView(mbtnLayout);
		layout.addView(mProgressBar);
		layout.addView(mWebView);
		temp.addView(layout);
		return temp;
	}

	// 标题栏高度
	public int dpTopx = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back, like every other key, returns false without calling super. No key press closes the
		// page or steps back through WebView history, so only the × button or a handed-off link
		// ends it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (menuBtn != null) {
				menuBtn.setVisibility(View.GONE);
			}
			return false;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		// mWebView is null when onCreate ended early, hence the check. Loading is stopped before
		// destroy releases the WebView.
		if (mWebView != null) {
			mWebView.stopLoading();
			mWebView.destroy();
		}
		super.onDestroy();
	}

	// 落地页事件
	public void sendStateServer(AdType type, AdBase bean, int eventtype){
		// Landing-page events are always sent with null coordinates.
		NetManager.getAdManagement(this).sendEventToServer(type, bean, null, eventtype);
	}
}
