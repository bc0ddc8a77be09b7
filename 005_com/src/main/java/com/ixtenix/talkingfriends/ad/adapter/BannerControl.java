/*
 * Coordinates a two-step banner ad fallback between a native and an ordinary ad source, using only
 * static state. Init stores the preferred type once. Fetch stores the callback and asks it for
 * that type first. Each load-failed call either switches the request to the other type or reports
 * that all ads failed, and the success calls record which type is shown.
 */
package com.ixtenix.talkingfriends.ad.adapter;

import android.util.Log;
import android.view.View;

public class BannerControl {
    private static  BannerControl mBannerControl ;
    private static ControlInterface mControlInterface;
    private  static  String NowAdType;
    private static String priority;
    private static String TAG = "LIB_BranControl";
    private BannerControl(){}
    /**
     * Only the first call takes effect, so later calls keep the first priority. A value other than
     * Native or Ordinary is logged but still stored, so Fetch later logs again and requests
     * nothing.
     */
    public static void Init(String pri){
        if (mBannerControl == null){
            //1、初始化的时候需要设置原生的广告加载优先
            //2、如果设置的原生加载优先，那么原生加载失败在加载普通广告，如果普通广告也加载失败，就没有广告
            //3、如果设置的普通加载优先，那么普通加载失败在加载原生广告，如果原生广告也加载失败，就没有广告
            if (pri == null || "".equals(pri) || (!"Native".equals(pri) && !"Ordinary".equals(pri) )){
                Log.e(TAG,"初始化失败，传参错误 priority=" + pri);
            }
            priority = pri;
            mBannerControl = new BannerControl();
        }
    }
    public static void Fetch(ControlInterface controlInterface){
        if (mBannerControl== null){
            Log.e(TAG,"还未初始化，请先初始化");
            return;
        }
        // Every later failure and success call goes through this stored callback, so Fetch has to
        // run before any of them.
        mControlInterface = controlInterface;
        /**
         * 设置广告的优先加载
         */
        if(priority != null && priority.equals("Native")){
            mControlInterface.FetchNative();
        }else if (priority != null && priority.equals("Ordinary")){
            mControlInterface.FetchOrdinary();
        }else{
            Log.e(TAG,"初始化广告优先错误，不按规定传参 priority=" + priority);
        }

    }

    /**
     * 请求一次全部失败后，执行顺序NativeFailed -》 OrdinaryFailed -》 AllAdFailed
     *  -  NativeFailed         -》原生加载失败，如果请求优先为Native，那么更换请求为Ordinary
     *  -  OrdinaryFailed       -》普通加载失败，如果请求优先为Ordinary，那么更换请求为Native
     */
    public static void NativeLoadFailed(){
        if (mBannerControl == null){
            Log.e(TAG,"还未初始化，请先初始化");
            return;
        }
        // Example with priority Native: Fetch calls FetchNative, a failure here calls
        // FetchOrdinary, and if OrdinaryLoadFailed follows it takes its else branch and reports
        // AllAdLoadFailed.
        if (priority != null && priority.equals("Native")) {
            Log.e(TAG,"原生加载失败，进行加载普通");
            mControlInterface.FetchOrdinary();
        }else{
            //优先为普通广告时，原生失败说明两种广告都已失败
            mControlInterface.AllAdLoadFailed();
            Log.e(TAG,"原生加载失败，普通广告加载也失败了~无广告");
        }
    }

    public static void OrdinaryLoadFailed(){
        if (mBannerControl == null){
            Log.e(TAG,"还未初始化，请先初始化");
            return;
        }
        if (priority != null && priority.equals("Ordinary")) {
            Log.e(TAG,"普通广告加载失败，进行加载原生");
            mControlInterface.FetchNative();
        }else {
            mControlInterface.AllAdLoadFailed();
            Log.e(TAG,"普通广告加载失败了，原生加载也失败，~无广告");
        }
    }
    public static void NativeLoadSuccessful(View view){
        // The recorded type is what getAdType returns; the view goes to the callback stored by
        // Fetch.
        NowAdType = "Native";
        mControlInterface.NativeLoadSuccessful(view);
    }
    public static void OrdinaryLoadSuccessful(){
        NowAdType = "Ordinary";
        mControlInterface.OrdinaryLoadSuccessful();
    }

    /**
     * 获取当前的广告类型
     * @return
     */
    public static String getAdType(){
        // Null until a success call runs; failures do not reset it, so it keeps the last
        // successful type.
        return NowAdType;
    }
}
