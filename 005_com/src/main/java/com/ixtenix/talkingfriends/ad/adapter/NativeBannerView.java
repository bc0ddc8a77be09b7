/*
 * Builds the native banner ad views and fills them with ad content. Init inflates the layouts once
 * and keeps the views in static fields. SetBrannerView then writes title, description and
 * download-button state into each view. It also starts one Picasso load, and that load's callback
 * places the downloaded image. getTopBrannerView chooses which inflated view the caller should
 * attach, based on notch data parsed by getBanData and on whether a title was set. Banner clicks
 * are forwarded to NativeBanner, and close buttons only hide their view.
 */
package com.ixtenix.talkingfriends.ad.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanorix.Initialization;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import org.json.JSONObject;

/**
 * All state is static. The single instance exists only so the constructor's setup runs once, and
 * the Activity stored by Init is read by every resource lookup below.
 */
public class NativeBannerView {
    private static Activity mActivity;
    private static NativeBannerView mNativeBrannerView;
    /**
     * A static field holds a strong reference to the target. Picasso keeps targets weakly, and one
     * target is reused for every load.
     */
    private static Target LoadingImage;

    private static ViewGroup TopBangBannerLayout;//刘海屏广告Layout
    private static RelativeLayout TopBangContentLayout;
    private static ImageView TopBangIcon;
    private static TextView TopBangTitle,TopBangDesc;
    private static ImageView TopBangClose;
    private static ImageView TopBangDownload;
    private static View TopBangView;//刘海屏广告View

    private static ViewGroup TopBannerLayout;//顶部广告服LayOut
    private static RelativeLayout TopContentLayout;
    private static ImageView TopIcon;
    private static TextView TopTitle, TopDesc;
    private static ViewGroup BottomBannerLayout;//底部广告LayOut
    private static RelativeLayout BottomContentLayout;
    private static ImageView BottomIcon;
    private static TextView BottomTitle, BottomDesc;
    private static ImageView BottomClose;
    private static ImageView BottomDownload;
    private static ImageView TopClose;
    private static ImageView TopDownload;
    private static View TopView;//顶部广告View
    private static View BottomView;//底部广告View

    private static ImageView VivoBigClose;
    private static RelativeLayout VivoBigContentLayout;
    private static View VivoBigView;//Vivo广告大图View

    /**
     * IsBan and BanHeigh are filled by getBanData from the notch JSON. If parsing fails they keep
     * their defaults (false, 0) or earlier values.
     */
    private static boolean IsBan;
    private static int BanHeigh;
    private static String phoneNotchInfo ;

    /**
     * Only the first call takes effect. Later calls, even with a different Activity, keep the
     * first Activity and the views built from it.
     */
    public static void Init(Activity mActivity) {
        if (mNativeBrannerView == null) {
            NativeBannerView.mActivity = mActivity;
            mNativeBrannerView = new NativeBannerView();
        }
    }
    /**
     * Notch data is read first. The top and notch layouts are always inflated, the big-image
     * layout only when the package name contains "vivo", and the bottom layout only for the jetski
     * package. The Set, get and image-callback code test the same package conditions before
     * touching those optional views.
     */
    private NativeBannerView() {
        getBanData();
        InitTopView();
        InitTopBangView();
        if(mActivity.getPackageName().contains("vivo")){
            InitVivoBigView();
        }
        if(mActivity.getPackageName().contains("com.ixtenix.talkingtomjetski")){
            InitBottomView();
        }
    }
    /**
     * The layout is inflated with a null parent, so the caller attaches the returned view itself.
     * Tapping the banner area reports a click, and the close icon only hides the view until
     * SetTopView shows it again for the next ad.
     */
    private static void  InitTopView(){
        TopView = LayoutInflater.from(mActivity).inflate(getLayoutId("native_banner_ad"), null);
        TopBannerLayout = TopView.findViewById(getViewId("banner_layout"));
        TopBannerLayout.setBackgroundResource(getDrawableId("native_top_background"));
        TopDownload = TopView.findViewById(getViewId("download"));
        TopClose = TopView.findViewById(getViewId("close"));
        TopContentLayout = TopView.findViewById(getViewId("contentLayout"));
        TopIcon = TopView.findViewById(getViewId("icon"));
        TopTitle  = TopView.findViewById(getViewId("title"));
        TopDesc  = TopView.findViewById(getViewId("desc"));
        TopClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopView.setVisibility(View.GONE);
            }
        });
        TopBannerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickNative(TopView);
            }
        });
    }
    /**
     * Uses the same wiring as InitTopView, applied to the notch-screen layout and its background.
     */
    private static void  InitTopBangView(){
        TopBangView = LayoutInflater.from(mActivity).inflate(getLayoutId("native_banner_bang"), null);
        TopBangBannerLayout = TopBangView.findViewById(getViewId("banner_layout"));
        TopBangBannerLayout.setBackgroundResource(getDrawableId("native_bang_background"));
        TopBangDownload = TopBangView.findViewById(getViewId("download"));
        TopBangClose = TopBangView.findViewById(getViewId("close"));
        TopBangContentLayout = TopBangView.findViewById(getViewId("contentLayout"));
        TopBangIcon = TopBangView.findViewById(getViewId("icon"));
        TopBangTitle  = TopBangView.findViewById(getViewId("title"));
        TopBangDesc  = TopBangView.findViewById(getViewId("desc"));
        TopBangClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopBangView.setVisibility(View.GONE);
            }
        });
        TopBangBannerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickNative(TopBangView);
            }
        });
    }
    /**
     * Uses the same wiring for the bottom layout. It is only built for the jetski package, so
     * BottomView stays null in other packages.
     */
    private static void InitBottomView(){
        BottomView = LayoutInflater.from(mActivity).inflate(getLayoutId("native_banner_bottom"), null);
        BottomBannerLayout = BottomView.findViewById(getViewId("banner_layout"));
        BottomBannerLayout.setBackgroundResource(getDrawableId("native_bottom_background"));

        BottomDownload = BottomView.findViewById(getViewId("download"));
        BottomClose = BottomView.findViewById(getViewId("close"));
        BottomContentLayout = BottomView.findViewById(getViewId("contentLayout"));
        BottomIcon = BottomView.findViewById(getViewId("icon"));
        BottomTitle  = BottomView.findViewById(getViewId("title"));
        BottomDesc  = BottomView.findViewById(getViewId("desc"));
        BottomClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomView.setVisibility(View.GONE);
            }
        });
        BottomBannerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickNative(BottomView);
            }
        });
      }
    /**
     * The big-image layout has no title or icon. Its whole content area is the click target and
     * later receives the downloaded image as background. No Set method shows it; only the image
     * callback makes it visible.
     */
    private static void InitVivoBigView(){
        VivoBigView = LayoutInflater.from(mActivity).inflate(getLayoutId("native_banner_vivo_big"), null);
        VivoBigContentLayout = VivoBigView.findViewById(getViewId("contentLayout"));
        VivoBigContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickNative(VivoBigView);
            }
        });
        VivoBigClose = VivoBigView.findViewById(getViewId("close"));
        VivoBigClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VivoBigView.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Does nothing but log before Init. Text and download state are applied at once, while the
     * image arrives later through LoadingNetworkImage.
     */
    public static void SetBrannerView(String iconUrl,String Title,String desc,boolean isDownload){
        if (mNativeBrannerView != null){
            SetTopView(iconUrl,Title,desc, isDownload);
            SetTopBangView(iconUrl,Title,desc, isDownload);
            if(mActivity.getPackageName().contains("com.ixtenix.talkingtomjetski")){
                SetBottomView(iconUrl,Title,desc, isDownload);
            }
            LoadingNetworkImage(iconUrl);
        }else{
            Log.e("LCAO","还未初始化原生Branner 的控件View, 请先初始化");
        }
    }
    /**
     * Makes the view visible again after a close. It clears the old icon and content backgrounds
     * so a previous ad's image is not shown while the new one downloads.
     */
    private static void SetTopView(String url,String Title,String desc,boolean isDownload) {
        TopView.setVisibility(View.VISIBLE);
        TopTitle.setText(Title);
        TopDesc.setText(desc);
        TopIcon.setBackgroundResource(0);
        TopContentLayout.setBackgroundResource(0);
        if (isDownload){
            TopDownload.setVisibility(View.VISIBLE);
        }else{
            TopDownload.setVisibility(View.GONE);
        }
    }
    private static void SetTopBangView(String url,String Title,String desc,boolean isDownload) {
        TopBangView.setVisibility(View.VISIBLE);
        TopBangTitle.setText(Title);
        TopBangDesc.setText(desc);
        TopBangIcon.setBackgroundResource(0);
        TopBangContentLayout.setBackgroundResource(0);
        if (isDownload){
            TopBangDownload.setVisibility(View.VISIBLE);
        }else{
            TopBangDownload.setVisibility(View.GONE);
        }
    }

    private static void SetBottomView(String url,String Title,String desc,boolean isDownload) {
        BottomView.setVisibility(View.VISIBLE);
        BottomTitle.setText(Title);
        BottomDesc.setText(desc);
        BottomIcon.setBackgroundResource(0);
        BottomContentLayout.setBackgroundResource(0);
        if (isDownload){
            BottomDownload.setVisibility(View.VISIBLE);
        }else{
            BottomDownload.setVisibility(View.GONE);
        }
    }

    /**
     * Every call loads into the same shared target. The callback reads TopTitle when it fires to
     * decide where the bitmap goes. Load failures are ignored, so the cleared backgrounds stay
     * empty.
     */
    private static void LoadingNetworkImage (String Url){
        try {
            if (LoadingImage == null) {
                LoadingImage = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        BitmapDrawable drawable = new BitmapDrawable(bitmap);
                        // Example: on a vivo build with Title "", the bitmap becomes the big
                        // view's background and that view is shown. With any non-empty title it
                        // becomes the icon of the top and notch views, and of the bottom view for
                        // jetski.
                        if (("" +TopTitle.getText().toString()).equals("") && mActivity.getPackageName().contains("vivo") ) {
                            VivoBigView.setVisibility(View.VISIBLE);
                            VivoBigContentLayout.setBackground(drawable);
                        }else {
                            TopIcon.setBackground(drawable);
                            TopBangIcon.setBackground(drawable);
                            if(mActivity.getPackageName().contains("com.ixtenix.talkingtomjetski")){
                                BottomIcon.setBackground(drawable);
                            }
                        }
                    }
                    @Override
                    public void onBitmapFailed(Exception e, Drawable d) {}
                    @Override
                    public void onPrepareLoad(Drawable d) {}
                };
            }
            Picasso.get().
                    load(Url).
                    transform(new RoundTransform(80)).
                    into(LoadingImage);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 获取顶部Banner的View
     */
    public static View getTopBrannerView(){
        // Returns null before Init.
        if (mNativeBrannerView !=null){
            // Re-reads the notch JSON whenever phoneNotchInfo is null or empty, so IsBan and
            // BanHeigh are refreshed at call time.
            if(phoneNotchInfo==null||"".equals(phoneNotchInfo)){
                getBanData();
            }
            // On a vivo build with no title, the big-image view takes priority over both banner
            // layouts.
            if (("" +TopTitle.getText().toString()).equals("") && mActivity.getPackageName().contains("vivo")  ){
                Log.e("LCAO_NativeBrannerView","获取VIVO大图布局-正常布局 "+BanHeigh);
                // Top padding is the notch height minus 25, so a BanHeigh of 80 gives padding 55.
                // At 25 or below no padding is set, and padding from an earlier call stays.
                if(BanHeigh>25){
                    VivoBigView.setPadding(0,BanHeigh-25,0,0);
                    return VivoBigView;
                }else{
                    return VivoBigView;
                }
            }
            // Otherwise the notch layout is returned when the JSON reported a notch screen, and
            // the plain top layout is returned in all other cases.
            if (IsBan){
                Log.e("LCAO_NativeBrannerView","获取刘海屏布局");
                return TopBangView;
            }else{
                Log.e("LCAO_NativeBrannerView","获取原生正常布局");
                return TopView;
            }
        }else{
            Log.e("LCAO_NativeBrannerView","请先初始化原生布局");
            return null;
        }
    }
    /**
     * 获取底部Banner的View
     */
    public static View getBottomBrannerView(){
        // Returns null before Init or outside the jetski package, because the bottom layout is
        // only inflated there.
        return BottomView;
    }

    /**
     * Every banner and big-image click reaches NativeBanner along with the root view that was
     * tapped.
     */
    private static void onClickNative(View self){
        NativeBanner.Init(mActivity).onClickNative(self);
    }
    private static int getLayoutId(String name) {
        // getIdentifier returns 0 for an unknown name, so the layouts must define every name used
        // in the Init methods.
        return mActivity.getResources().getIdentifier(name, "layout", mActivity.getPackageName());
    }

    private static int getViewId(String name) {
        return mActivity.getResources().getIdentifier(name, "id", mActivity.getPackageName());
    }

    private static int getDrawableId(String name) {
        return mActivity.getResources().getIdentifier(name, "drawable", mActivity.getPackageName());
    }
    /**
     * Expects JSON holding a boolean isNotchScreen and an int notchHeigh. Any parse error,
     * including null or non-JSON input, is printed and leaves the previous values.
     */
    private static void getBanData(){
        String phoneNotchInfo  = Initialization.getPhoneNotchInfo();
        try {
            JSONObject json = new JSONObject(phoneNotchInfo);
            IsBan = json.getBoolean("isNotchScreen");
            BanHeigh =json.getInt("notchHeigh");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
