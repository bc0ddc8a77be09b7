/*
 * Builds and fills the native banner views shown for a native ad. Init stores the Activity and
 * builds the singleton. Its constructor reads the notch flag and inflates a normal top layout, a
 * notch-screen top layout and, for one package only, a bottom layout, all found by resource name.
 * SetBrannerView copies the same image URL, title, description and download flag into every built
 * view, and getTopBrannerView returns the notch or normal top view depending on the flag. Tapping
 * a banner passes its root view to NativeBanner.onClickNative; tapping close hides it until the
 * next fill.
 */
package com.ixtenix.talkingfriends.ad.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanorix.Initialization;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

/**
 * <pre>
 * describe: 原生Banner的UI样式
 * </pre>
 */
public class NativeBannerView {
	private static String phoneNotchInfo;
	private static NativeBannerView mNativeBrannerView; //单例模式
	private static Activity mActivity;

	private static ViewGroup TopBannerLayout, TopBangBannerLayout, BottomBannerLayout;
	private static View TopView,TopBangView, BottomView;
	private static ImageView TopIcon, TopBangIcon, BottomIcon;
	private static ImageView TopDownload, TopBangDownload, BottomDownload;
	private static ImageView TopClose, TopBangClose, BottomClose;
	private static TextView TopTitle, TopBangTitle, BottomTitle;
	private static TextView TopDesc, TopBangDesc,BottomDesc;
	/**
	 * Notch-screen flag read from JSON in getBanData; it stays false until a read succeeds.
	 */
	private static boolean IsBan;

	/*******************************************************************************
	 * 初始化方法 -->NativeBannerView.Init(mActivity);
	 *
	 *******************************************************************************/
	public static void Init (Activity Activity) {

		// mActivity must be set before the constructor runs, because every view lookup and the
		// package check use it; later calls keep the first Activity.
		if (mNativeBrannerView == null) {

			mActivity = Activity;
			mNativeBrannerView = new NativeBannerView();
		}

	}
	/**
	 * The bottom layout is built only when the package name contains the given string. Otherwise
	 * BottomView and its child fields stay null and getBottomBrannerView returns null.
	 */
	private NativeBannerView () {
		getBanData();
		InitTopView();
		InitTopBangView();
		String packname = mActivity.getPackageName();
		if (packname.contains("com.ixtenix.talkingtomjetski")) {
			InitBottomView();
		}

	}

	//初始化正常View
	private static void InitTopView () {

		// Inflated with no parent, so the caller must attach the returned view to a container
		// itself.
		TopView = LayoutInflater.from(mActivity).inflate(getLayoutId("native_banner_ad"), null);

		TopBannerLayout = (ViewGroup) TopView.findViewById(getViewId("banner_layout"));
		TopBannerLayout.setBackgroundResource(getDrawableId("native_top_background"));//背景图

		TopDownload = (ImageView)TopView.findViewById(getViewId("download"));
		TopClose = (ImageView)TopView.findViewById(getViewId("close"));

		TopIcon = (ImageView)TopView.findViewById(getViewId("icon"));
		TopTitle = (TextView)TopView.findViewById(getViewId("title"));
		TopDesc = (TextView)TopView.findViewById(getViewId("desc"));


		TopClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Hides only this view; SetTopView makes it visible again on the next fill.
				TopView.setVisibility(View.GONE);
			}
		});
		// The tap target is the whole background layout, and the root view is what gets passed on.
		TopBannerLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NativeBanner.onClickNative(TopView);
			}
		});

	}


	//初始化刘海View
	private static void InitTopBangView () {

		// Uses the same child ids as the normal layout, so the lookups below mirror InitTopView.
		TopBangView = LayoutInflater.from(mActivity).inflate(getLayoutId("native_banner_bang"), null);

		TopBangBannerLayout = (ViewGroup) TopBangView.findViewById(getViewId("banner_layout"));
		TopBangBannerLayout.setBackgroundResource(getDrawableId("native_bang_background"));//背景图

		TopBangDownload = (ImageView)TopBangView.findViewById(getViewId("download"));
		TopBangClose = (ImageView)TopBangView.findViewById(getViewId("close"));

		TopBangIcon = (ImageView)TopBangView.findViewById(getViewId("icon"));
		TopBangTitle = (TextView)TopBangView.findViewById(getViewId("title"));
		TopBangDesc = (TextView)TopBangView.findViewById(getViewId("desc"));

		TopBangClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				TopBangView.setVisibility(View.GONE);
			}
		});
		TopBangBannerLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NativeBanner.onClickNative(TopBangView);
			}
		});

	}

	//初始化底部View
	private static void InitBottomView () {

		BottomView = LayoutInflater.from(mActivity).inflate(getLayoutId("native_banner_bottom"), null);

		BottomBannerLayout = (ViewGroup) BottomView.findViewById(getViewId("banner_layout"));
		BottomBannerLayout.setBackgroundResource(getDrawableId("native_bottom_background"));//背景图

		BottomDownload = (ImageView)BottomView.findViewById(getViewId("download"));
		BottomClose = (ImageView)BottomView.findViewById(getViewId("close"));

		BottomIcon = (ImageView)BottomView.findViewById(getViewId("icon"));
		BottomTitle = (TextView)BottomView.findViewById(getViewId("title"));
		BottomDesc = (TextView)BottomView.findViewById(getViewId("desc"));


		BottomClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				BottomView.setVisibility(View.GONE);
			}
		});
		BottomBannerLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NativeBanner.onClickNative(BottomView);
			}
		});

	}

	/*******************************************************************************
	 * 赋值方法-->NativeBannerView.SetBrannerView(imgurl, title, desc, isDownload);
	 *
	 *******************************************************************************/
	public static void SetBrannerView (String url, String title, String desc, boolean isDownload) {
		// When Init has not run, this only logs. The bottom view is filled under the same package
		// check that was used to build it, so a null bottom view is never touched.
		if (mNativeBrannerView != null) {
			SetTopView(url, title, desc, isDownload);
			SetTopBangView(url, title, desc, isDownload);

			String packname = mActivity.getPackageName();
			if (packname.contains("com.ixtenix.talkingtomjetski")) {
				SetBottomView(url, title, desc, isDownload);
			}
		}else {
			Log.e("LCAO", "还未初始化原生Branner 的控件View, 请先初始化");

		}


	}

	//正常View赋值
	private static void SetTopView (String url, String title, String desc, boolean isDownload) {
		TopView.setVisibility(View.VISIBLE);

		TopTitle.setText(title);

		TopDesc.setText(desc);
		// Only the image load is guarded. A failure there is printed, and the download badge below
		// is still set.
		try {
			Picasso.get().load(url).transform(new RoundTransform(80)).into(TopIcon);

		} catch (Exception e) {
			e.printStackTrace();
		}
		if (isDownload) {
			TopDownload.setVisibility(View.VISIBLE);
		}else {
			TopDownload.setVisibility(View.GONE);
		}

	}

	//刘海View赋值
	private static void SetTopBangView (String url, String title, String desc, boolean isDownload) {

		TopBangView.setVisibility(View.VISIBLE);

		TopBangTitle.setText(title);

		TopBangDesc.setText(desc);
		try {
			Picasso.get().load(url).transform(new RoundTransform(80)).into(TopBangIcon);

		} catch (Exception e) {
			e.printStackTrace();

		}
		if (isDownload) {
			TopBangDownload.setVisibility(View.VISIBLE);
		} else {
			TopBangDownload.setVisibility(View.GONE);
		}

	}

	//下部View赋值
	private static void SetBottomView (String url, String title, String desc, boolean isDownload) {
		BottomView.setVisibility(View.VISIBLE);

		BottomTitle.setText(title);

		BottomDesc.setText(desc);
		try {
			Picasso.get().load(url).transform(new RoundTransform(80)).into(BottomIcon);

		} catch (Exception e) {
			e.printStackTrace();

		}
		if (isDownload) {
			BottomDownload.setVisibility(View.VISIBLE);
		}else {
			BottomDownload.setVisibility(View.GONE);
		}

	}

	/*******************************************************************************
	 * 获取View-->NativeBannerView.getTopBrannerView();
	 *
	 *******************************************************************************/
	public static View getTopBrannerView () {

		if (mNativeBrannerView != null) {


			// getBanData stores only IsBan, so this check stays true and the notch flag is read
			// again on every call.
			if (phoneNotchInfo == null || "".equals(phoneNotchInfo)) {
				getBanData();
			}
			// Example: notch info with isNotchScreen true returns TopBangView. With false, a
			// missing key or unparsable JSON, the earlier flag is kept (false at first) and
			// TopView is returned.
			if (IsBan) {
				Log.e("LCAO_"+"NativeBrannerView", "获取刘海屏布局");

				return TopBangView;
			}else {
				Log.e("LCAO_"+"NativeBrannerView", "获取原生正常布局");

				return TopView;
			}


		} else {
			Log.e("LCAO_"+"NativeBrannerView", "请先初始化原生布局");

			return null;
		}

	}
	public static View getBottomBrannerView () {

		return BottomView;
	}


	/**
	 * Finds a resource by name in the app's own package. getIdentifier returns 0 when no resource
	 * has that name, so a renamed layout, id or drawable makes the later inflate or lookup fail.
	 */
	private static int getLayoutId(String XMLname) {
		int resourceId = mActivity.getResources().getIdentifier(XMLname, "layout", mActivity.getPackageName());
		return resourceId;
	}

	private static int getViewId(String ViewName) {
		int resourceId = mActivity.getResources().getIdentifier(ViewName, "id", mActivity.getPackageName());
		return resourceId;
	}

	private static int getDrawableId(String ViewName) {
		int resourceId = mActivity.getResources().getIdentifier(ViewName, "drawable", mActivity.getPackageName());
		return resourceId;
	}

	/**
	 * Parses Initialization.getPhoneNotchInfo() as JSON and keeps only isNotchScreen. Any parse
	 * error or missing key is printed and leaves IsBan unchanged.
	 */
	private static void getBanData () {
		String phoneNotchInfo = Initialization.getPhoneNotchInfo();

		try {
			JSONObject json = new JSONObject(phoneNotchInfo);
			IsBan = json.getBoolean("isNotchScreen");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
