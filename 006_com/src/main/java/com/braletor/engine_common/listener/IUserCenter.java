/*
 * Declares the operations an implementing class offers to outside callers: initialisation, login
 * and role registration, several purchase overloads, event and log reporting, identity
 * verification, sensors, a floating view, web pages and a photo album. Only getPhoneNotchInfo and
 * getPhoneMessages return a value. Every other method returns void, so any result has to come back
 * through the listener types passed to the set...Lister/Listener methods.
 */
package com.braletor.engine_common.listener;

import android.app.Activity;
import android.content.Context;

/**
 * 提供外部调用的方法
 */
public interface IUserCenter {

    void init(Context context);

    void setVerificationResultListener(IVerificationResultListener listener);

    void setLogFileEnable(boolean canSaveLog, int logLv);

    void showLogin(Activity activity);

    void loginThirdAccount(String loginChannel);

    void setLoginListener(ILoginListener listener);

    void setThirdLoginListener(IThirdLoginListener listener);

    /**
     * The varargs form leaves the number, order and types of the arguments to the implementation;
     * the same holds for every Object... method below.
     */
    void roleLogin(Object... args);

    void roleRegister(Object... args);

    /**
     * The three overloads with separate fields differ only in extra1 and extra6. This one has no
     * extra1, the next adds extra1, and the third adds extra6 as well. The last overload takes
     * everything as one orderInfo string.
     */
    void launchPurchase(final String productId, final String productName, final String productDesc, final int productPrice,  final String productDesId, final int unitPrice, final String currencyCode, final String currencyDesc, final int extra2, final int extra3, final int extra4, final String extra5);

    void launchPurchase(String productId, String productName, String productDesc, int productPrice, String productDesId, int unitPrice, String currencyCode, String currencyDesc, String extra1, int extra2, int extra3, int extra4, String extra5);

    void launchPurchase(String productId, String productName, String productDesc, int productPrice, String productDesId, int unitPrice, String currencyCode, String currencyDesc, String extra1, int extra2, int extra3, int extra4, String extra5, String extra6);

    void launchPurchase(String orderInfo);

    void setPayListener(IPayListener listener);

    void setCreateOrderListener(ICreateOrderListener listener);

    void logout();

    void showPermissions(Activity activity);

    void getABTestVersion();

    void setABTestVersionLoadListener(IABTestVersionLoadListener listener);

    void getHotUpdateConfig(int startId);

    void setHotUpdateLoadListener(IHotUpdateLoadListener listener);

    void setLoaderListener(ILoaderLister listener);

    void startVerifyActivity();

    //提交数值
    void customizeEvent(Object... args);
    void stepStart(Object... args);
    void taskStart(Object... args);
    void taskProcessing(Object... args);
    void taskFinish(Object... args);
    void adCustomizeEvent(Object... args);
    void alterCurrency(Object... args);
    void stepEnd(Object... args);
    void operateFinal(Object... args);
    void postErrorLog(Object... args);
    void postCrashLog(Object... args);

    /**
     * Order lookups take only an order code, and commonPayVerify takes the full orderInfo string.
     */
    void queryOrder(String orderCode);
    void gotoMarket();
    void startVibrate(long millisecond);
    void showFloatView();
    void setIsVerificationResultListener(IIsVerificationResultListener listener);
    void restartApp();
    void hiddenFloatView();

    void accountAuthToGameTime();

    void initAliyunParameter(String AccessKeyId,String AccessKeySecret,String Endpoint);

    void customizeEventToALiYun(Object... args);
    void setIsFirstRunListener(IIsFirstRunListener listener);
    void payRequest(Object... args);
    void paySuccess(Object... args);
    void payFail(Object... args);
    void payCancel(Object... args);

    void sendAliyun(String prompt, String offerCode, String amount, String price, String payWay);

    void IdCardVerification(String name, String card);

    void setIdCardVerificationResultLister(IIdCardVerificationResultListener listener);

    void isRealNameVerification();

    void commonPayVerify(String orderInfo);

    void renewPostCommonPayVerify(String orderCode);

    void jumpPhotoAlbum();

    void setPhotoAlbumListener(IPhotoAlbumListener listener);

    void setThirdVerificationResultLister(IThirdVerificationResultListener listener);

    void thirdVerificationInfo(int status);

    void addThirdUser(int status, String message, String message1, String message2, String message3, String message4, String message5, String message6);

    /**
     * goToWeb and goToWebDialog take identical parameters. The int named landscapeOrPortrait has
     * values that only the implementation defines.
     */
    void goToWeb(String webURL, int landscapeOrPortrait);

    void startGravitySensor();

    void startGyroscopeSensor();

    void setSensorListener(ISensorListener listener);

    void setFloatViewLocation(int locationInt);

    /**
     * The one-int overload takes a single locationInt, and this one takes x, y and a gravity
     * value; how each is read is left to the implementation.
     */
    void setFloatViewLocation(int locationIntX,int locationIntY, int gravityInt);

    void goToWebDialog(String webURL, int landscapeOrPortrait);

    void obtainSign(String postInfo, String postURL);

    void setObtainSignListener(IObtainSignListener listener);

    /**
     * Uses the same IIsFirstRunListener type as setIsFirstRunListener.
     */
    void setIsFirstLoginListener(IIsFirstRunListener listener);

    String getPhoneNotchInfo();

    String getPhoneMessages();



    void bindO7UID(String uid);
}
