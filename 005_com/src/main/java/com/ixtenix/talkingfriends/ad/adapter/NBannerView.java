/*
 * Builds and fills the on-screen layouts for a native banner ad and picks which one a caller
 * should display. Init inflates a top layout and a notch-screen top layout every time, plus a
 * large-image layout and a bottom layout when the package name matches. SetBrannerView writes
 * title, description and download state into the built layouts, then loads the ad image
 * asynchronously through Picasso into a shared Target. getTopBrannerView chooses among the
 * large-image, notch and normal top layouts from the title text and the notch data read by
 * getBanData. Taps on any banner are forwarded to NativeBanner, and close buttons only hide their
 * layout.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanorix.Initialization;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import org.json.JSONObject;

public class NBannerView {
    /**
     * NBannerView
     */
    private static Activity mActivity;
    /**
     * Non-null once Init has built the views; SetBrannerView and getTopBrannerView check it before
     * touching any view field.
     */
    private static NBannerView mNativeBrannerView;
    /**
     * 顶部悬浮窗
     */
    private static View TopView;           //原生控件
    private static ViewGroup TopBannerLayout;   //原生控件的根布局
    private static RelativeLayout TopContentLayout;
    private static ImageView TopDownload;
    private static ImageView TopClose;
    private static ImageView TopIcon;
    private static TextView  TopTitle;
    private static TextView  TopDesc;
    /**
     * 顶部放刘海悬浮窗
     */
    private static View TopBangView;           //原生控件
    private static ViewGroup TopBangBannerLayout;   //原生控件的根布局
    private static RelativeLayout TopBangContentLayout;
    private static ImageView TopBangDownload;
    private static ImageView TopBangClose;
    private static ImageView TopBangIcon;
    private static TextView  TopBangTitle;
    private static TextView  TopBangDesc;
    /**
     * 底部悬浮窗
     */
    private static View BottomView;            //原生控件
    private static ViewGroup BottomBannerLayout;     //原生控件的根布局
    private static RelativeLayout BottomContentLayout;
    private static ImageView BottomDownload;
    private static ImageView BottomClose;
    private static ImageView BottomIcon;
    private static TextView  BottomTitle;
    private static TextView  BottomDesc;

    /**
     * 获取全面屏信息
     */
    private static String phoneNotchInfo ;// 全面屏信息
    /**
     * Set by getBanData from the notch JSON; it stays false, and the height stays 0, if parsing
     * never succeeds.
     */
    private static boolean IsBan ;  //是否刘海屏
    private static int     BanHeigh; //刘海的高度

    /**
     * Kept in a static field because Picasso holds targets only weakly, so an unreferenced target
     * could be collected before the bitmap arrives; it is created once and reused for every load.
     */
    private static Target LoadingImage;//加载图片

    /**
     * 只为VIVO 特色大图布局设置
     */
    private static View VivoBigView; //vivo原生广告布局
    private static Button VivoBigContentLayout; //vivo原生广告布局内容
    private static ImageView VivoBigClose; //vivo原生广告关闭按钮


    /**
     * 构造函数初始化
     * 主要是取出相应的控件
     */
    private NBannerView(){
        // Notch data is read first. The top and notch layouts are always built, while the
        // large-image and bottom layouts exist only when the package name matches, so their fields
        // stay null otherwise and every later use repeats the same package check.
        getBanData();
        InitTopView();
        InitTopBangView();
        if (mActivity.getPackageName().contains("vivo")) {
            InitVivoBigView();
        }
        //初始化底部布局
        if(mActivity.getPackageName().contains("com.ixtenix.talkingtomjetski")){
            InitBottomView();
        }
    }
    public static void Init(Activity activity){
        // mActivity has to be set before construction because every resource lookup in the
        // constructor reads it; calls after the first, even with another activity, are ignored.
        if (mNativeBrannerView== null){
            mActivity = activity;
            mNativeBrannerView = new NBannerView();
        }
    }
    /**
     * 初始化顶部原生
     * 包含id，ViewGroup
     * 点击事件 GONE
     */
    private static void InitTopView(){
        // Inflated with a null parent, so the view stays detached until the caller adds it; ids
        // are looked up by name at run time, and a missing name yields 0.
        TopView = LayoutInflater.from(mActivity).inflate(getLayoutId("native_banner_ad_vivo"),null);
        TopBannerLayout = TopView.findViewById(getViewId("banner_layout"));
        //设置背景
        TopBannerLayout.setBackgroundResource(getDrawableId("native_top_background"));

        TopDownload = TopView.findViewById(getViewId("download"));
        TopClose = TopView.findViewById(getViewId("close"));
        TopContentLayout = TopView.findViewById(getViewId("contentLayout"));
        TopIcon = TopView.findViewById(getViewId("icon"));
        TopTitle = TopView.findViewById(getViewId("title"));
        TopDesc = TopView.findViewById(getViewId("desc"));
        /**
         * 设置点击事件
         */
        TopClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing only hides this view; SetTopView makes it visible again for the next ad.
                TopView.setVisibility(View.GONE);
            }
        });
        // A tap anywhere on the banner root is forwarded to NativeBanner with the whole top view.
        TopBannerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onClickNative(TopView);

            }
        });
    }

    /**
     * 初始放全面屏顶部的布局
     */
    private static void InitTopBangView(){
        // Same structure as the top layout but with native_-prefixed ids; getTopBrannerView
        // returns it on notched screens.
        TopBangView = LayoutInflater.from(mActivity).inflate(getLayoutId("native_banner_bang_vivo"),null);
        TopBangBannerLayout = TopBangView.findViewById(getViewId("native_banner_layout"));
        //设置背景
        TopBangBannerLayout.setBackgroundResource(getDrawableId("native_top_background"));

        TopBangDownload = TopBangView.findViewById(getViewId("native_download"));
        TopBangClose = TopBangView.findViewById(getViewId("native_close"));
        TopBangContentLayout = TopBangView.findViewById(getViewId("native_contentLayout"));
        TopBangIcon = TopBangView.findViewById(getViewId("native_icon"));
        TopBangTitle = TopBangView.findViewById(getViewId("native_title"));
        TopBangDesc = TopBangView.findViewById(getViewId("native_desc"));

        TopBangClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TopBangView.setVisibility(View.GONE);
            }
        });
        TopBangBannerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickNative(TopBangView);
            }
        });
    }
    /**
     * 初始化底部原生
     * 包含id，ViewGroup
     * 点击事件 GONE
     */
    private static void InitBottomView(){
        // Uses the same id names as the top layout, but inside a separate layout file with its own
        // background.
        BottomView = LayoutInflater.from(mActivity).inflate(getLayoutId("native_banner_bottom"),null);
        BottomBannerLayout = BottomView.findViewById(getViewId("banner_layout"));
        //设置背景
        BottomBannerLayout.setBackgroundResource(getDrawableId("native_bottom_background"));
        BottomDownload = BottomView.findViewById(getViewId("download"));
        BottomClose = BottomView.findViewById(getViewId("close"));
        BottomContentLayout = BottomView.findViewById(getViewId("contentLayout"));
        BottomIcon = BottomView.findViewById(getViewId("icon"));
        BottomTitle = BottomView.findViewById(getViewId("title"));
        BottomDesc = BottomView.findViewById(getViewId("desc"));
        /**
         * 设置点击事件
         */
        BottomClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BottomView.setVisibility(View.GONE);
            }
        });
        BottomBannerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickNative(BottomView);
            }
        });
    }
    private static void InitVivoBigView(){
        // Large-image layout: its content button also serves as the image surface and receives the
        // loaded bitmap as its background.
        VivoBigView = LayoutInflater.from(mActivity).inflate(getLayoutId("native_banner_ad_vivo_big"),null);
        VivoBigContentLayout =  VivoBigView.findViewById(getViewId("content_Layout"));
        VivoBigContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickNative(VivoBigView);
            }
        });
        VivoBigClose = VivoBigView.findViewById(getViewId("close"));
        VivoBigClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VivoBigView.setVisibility(View.GONE);
            }
        });

    }

    /**
     * 获取图标地址，和title、desc，设置到View上面
     * @param icon
     * @param txt
     */

    public static void SetBrannerView(String icon, String txt, String desc,boolean isDownload){
        // Text and download state are set right away on each built layout, while the image arrives
        // later through LoadingNetworkImage; before Init nothing is changed.
        if (mNativeBrannerView!= null){
            SetTopView(icon,txt,desc,isDownload);
            SetTopBangView(icon,txt,desc,isDownload);
            if(mActivity.getPackageName().contains("com.ixtenix.talkingtomjetski")){
                SetBottomView(icon,txt,desc,isDownload);
            }
            LoadingNetworkImage(icon);
        }else{
            Log.e("LCAO","还未初始化原生Branner 的控件View, 请先初始化");
        }
    }
    private static  void SetTopView(String icon, String txt, String desc, boolean isDownload){

        TopView.setVisibility(View.VISIBLE);
        TopTitle.setText(txt);
        TopDesc.setText(desc);
        // Clears the previous ad's icon and content backgrounds so an old image is not shown while
        // the new one loads.
        TopIcon.setBackgroundResource(0);
        TopContentLayout.setBackgroundResource(0);

        Log.e("LCAO", "TopDownload：" + isDownload);
        // Here the download slot switches between two drawables, whereas the notch and bottom
        // layouts show or hide it instead.
        if(isDownload){
            Picasso.get()
                    .load(getDrawableId("native_view_download_vivo"))
                    .into(TopDownload);
        }else{
            Picasso.get()
                    .load(getDrawableId("native_check_details"))
                    .into(TopDownload);
        }
    }
    private  static  void SetTopBangView(String icon, String txt, String desc, boolean isDownload){
        TopBangView.setVisibility(View.VISIBLE);
        TopBangTitle.setText(txt);
        TopBangDesc.setText(desc);
        TopBangIcon.setBackgroundResource(0);

        TopBangContentLayout.setBackgroundResource(0);
        if(isDownload){
            TopBangDownload.setVisibility(View.VISIBLE);

        }else{
            TopBangDownload.setVisibility(View.GONE);
        }

    }
    private static  void SetBottomView(String icon, String txt, String desc, boolean isDownload){
        BottomView.setVisibility(View.VISIBLE);
        BottomTitle.setText(txt);
        BottomDesc.setText(desc);
        BottomIcon.setBackgroundResource(0);
        BottomContentLayout.setBackgroundResource(0);
        if(isDownload){
            BottomDownload.setVisibility(View.VISIBLE);
        }else{
            BottomDownload.setVisibility(View.GONE);
        }
    }

    /**
     * 加载网络图标
     * @param icon
     */
    private static  void LoadingNetworkImage(String icon){
        try {

            if (LoadingImage == null){
                LoadingImage = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        Drawable drawable = new BitmapDrawable(bitmap);
                        // Uses the same empty-title test as getTopBrannerView, so the bitmap goes
                        // to the large-image layout exactly when that layout was handed to the
                        // caller.
                        if ("".equals("" + TopTitle.getText().toString()) && mActivity.getPackageName().contains("vivo")) {
                            VivoBigView.setVisibility(View.VISIBLE);
                            VivoBigContentLayout.setBackground(drawable);
                        } else {
                            TopIcon.setBackground(drawable);
                            TopBangIcon.setBackground(drawable);
                            // The bottom icon exists only when the bottom layout was built, so it
                            // is guarded by the same package check.
                            if(mActivity.getPackageName().contains("com.ixtenix.talkingtomjetski")){
                                BottomIcon.setBackground(drawable);
                            }
                        }

                    }

                    // On failure the backgrounds cleared by the setters stay empty; no fallback
                    // image is set.
                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                };
            }
            // The image is passed through RoundTransform with 80 before delivery. An exception
            // thrown while starting the request is printed and swallowed.
            Picasso.get()
                    .load(icon)
                    .transform(new RoundTransform(80))
                    .into(LoadingImage);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * 获取原生Branner 的控件 View
     * @return
     */
    public static View getTopBrannerView(){

        // Returns null before Init, so callers such as NativeBanner.setDownloadText must check the
        // result.
        if(mNativeBrannerView == null){
            Log.e("LCAO_NativeBrannerView","请先初始化原生布局");
            return null;
        }
        // getBanData writes to a local of the same name, so this field stays null and the notch
        // data is re-read on every call.
        if (phoneNotchInfo == null || "".equals(phoneNotchInfo)){
            getBanData();
        }
        // An empty title with a vivo package name selects the large-image layout, ahead of the
        // notch check.
        if ("".equals("" + TopTitle.getText().toString()) && mActivity.getPackageName().contains("vivo")) {

            Log.e("LCAO_NativeBrannerView","获取VIVO大图布局-正常布局 " + BanHeigh);
            // Example: BanHeigh 80 gives a top padding of 55; at 25 or below the padding is left
            // unchanged.
            if (BanHeigh > 25){
                //设置顶部padding，避免被刘海挡住
                VivoBigView.setPadding(0,BanHeigh - 25,0,0);
            }

            return VivoBigView;
        }

        // Otherwise the notch flag picks between the two top layouts that are always built.
        if(IsBan){
            Log.e("LCAO_NativeBrannerView","获取刘海屏布局");
            return TopBangView;
        }else{
            Log.e("LCAO_NativeBrannerView","获取原生正常布局");
            return TopView;
        }
    }
    public static View getBottomBrannerView(){
        // Null before Init, and also when the package did not match while the views were being
        // built.
        return BottomView;
    }

    /**
     * 点击事件回调
     * @param view
     */
    private static  void onClickNative(View view){
        // NativeBanner.Init returns the existing instance once it exists, so this only forwards
        // the click to it.
        NativeBanner.Init(mActivity).onClickNative(view);
    }



    //根据资源文件获取布局ID
    private static  int getLayoutId(String layoutName){
        // getIdentifier resolves the name within this app's package resources and returns 0 when
        // no resource has that name.
        return mActivity.getResources().getIdentifier(layoutName,"layout",mActivity.getPackageName());
    }

    //根据资源文件获取ViewID
    private static  int getViewId(String viewName){
        return mActivity.getResources().getIdentifier(viewName,"id",mActivity.getPackageName());
    }

    //根据资源文件获取DrawableID
    private static  int getDrawableId(String drawableName){
        return mActivity.getResources().getIdentifier(drawableName,"drawable",mActivity.getPackageName());
    }

    private static void  getBanData(){
        // A JSON object with is_notch_screen and notch_height keys is expected; failures are
        // handled below.
        String phoneNotchInfo=Initialization.getPhoneNotchInfo();
        JSONObject jObject = null;
        try {
            jObject = new JSONObject(phoneNotchInfo);
            IsBan = jObject.getBoolean("is_notch_screen");
            BanHeigh = jObject.getInt("notch_height");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
