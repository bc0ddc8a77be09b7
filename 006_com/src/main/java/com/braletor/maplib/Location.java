/*
 * Wraps one static AMapLocationClient. initLocation creates the client with default options and
 * the shared listener, startLocation replaces its options from caller codes and flags and starts
 * updates, stopLocation halts them, and destroyLocation releases the client. Each result that
 * reaches the listener is flattened into a JSON string and posted on the maplib EventBus as event
 * 1. initLocation must run first, since startLocation and stopLocation use the client without a
 * null check; after destroyLocation, initLocation is needed again.
 */
package com.braletor.maplib;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.braletor.maplib.eventbus.EventBus;
import com.braletor.maplib.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class Location {

    /**
     * Shared by all the static methods; it is null before initLocation and after destroyLocation.
     */
    private static AMapLocationClient sLocationClient;
    /**
     * Holds only the default options. startLocation builds its own option object and leaves this
     * field unchanged.
     */
    private static AMapLocationClientOption sLocationOption;
    //异步返回定位结果
    private static AMapLocationListener sLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // A null result is dropped without any event being posted.
            if (amapLocation != null) {
                try {
                    JSONObject jsonObject = new JSONObject();

                    // Failed fixes are posted too. error_code travels as a field and nothing here
                    // filters on it, so receivers must check it themselves.
                    jsonObject.put("location_type", amapLocation.getLocationType());
                    jsonObject.put("longitude", amapLocation.getLongitude());
                    jsonObject.put("latitude", amapLocation.getLatitude());
                    jsonObject.put("altitude", amapLocation.getAltitude());
                    jsonObject.put("accuracy", amapLocation.getAccuracy());
                    jsonObject.put("provider", amapLocation.getProvider());
                    jsonObject.put("speed", amapLocation.getSpeed());
                    jsonObject.put("bearing", amapLocation.getBearing());
                    jsonObject.put("satellites", amapLocation.getSatellites());
                    jsonObject.put("country", amapLocation.getCountry());
                    jsonObject.put("province", amapLocation.getProvince());
                    jsonObject.put("city", amapLocation.getCity());
                    jsonObject.put("city_code", amapLocation.getCityCode());
                    jsonObject.put("district", amapLocation.getDistrict());
                    jsonObject.put("ad_code", amapLocation.getAdCode());
                    jsonObject.put("address", amapLocation.getAddress());
                    jsonObject.put("poi_name", amapLocation.getPoiName());
                    jsonObject.put("time", amapLocation.getTime());
                    jsonObject.put("error_code", amapLocation.getErrorCode());
                    jsonObject.put("error_info", amapLocation.getErrorInfo());
                    jsonObject.put("error_location_detail", amapLocation.getLocationDetail());
                    // gps_status holds the text from getGPSStatusString rather than the raw code,
                    // so a code outside 0 to 4 gives an empty string.
                    jsonObject.put("gps_status", getGPSStatusString(amapLocation.getLocationQualityReport().getGPSStatus()));
                    jsonObject.put("gps_satellites", amapLocation.getLocationQualityReport().getGPSSatellites());
                    jsonObject.put("network_type", amapLocation.getLocationQualityReport().getNetworkType());
                    jsonObject.put("net_use_time", amapLocation.getLocationQualityReport().getNetUseTime());

                    // Listeners registered for event 1 receive the JSON text. If any put throws a
                    // JSONException, for example on a non-finite double, nothing is posted for
                    // that result.
                    EventBus.getInstance().postEvent(1, jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Each call creates a fresh client with the default options, while the listener stays the same
     * static instance.
     */
    public static void initLocation(Context context) {
        //初始化AMapLocationClient，设置默认定位参数，并设置监听
        sLocationClient = new AMapLocationClient(context.getApplicationContext());
        sLocationOption = getDefaultOption();
        sLocationClient.setLocationOption(sLocationOption);
        sLocationClient.setLocationListener(sLocationListener);
    }

    /**
     * 开始定位
     */
    public static void startLocation(int mLocationMode_close, boolean mGpsFirst_close, int mHttpTimeOut_close, int mInterval_close, boolean mNeedAddress_close, boolean mOnceLocation_close, boolean mOnceLocationLatest_close,
                                     int mLocationProtocol_close, boolean mSensorEnable_close, boolean mWifiScan_close, boolean mLocationCacheEnable_close, int mGeoLanguage_close) {
        // 初始化定位参数
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        //设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式 ；0：高精度，1：省电，2：仅设备
        AMapLocationClientOption.AMapLocationMode mLocationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy;
        // Mode codes map as follows: 1 is battery saving, 2 is device sensors only, and 0 or any
        // other value is high accuracy. For example, 5 gives Hight_Accuracy.
        if (mLocationMode_close == 1) {
            mLocationMode = AMapLocationClientOption.AMapLocationMode.Battery_Saving;
        } else if (mLocationMode_close == 2) {
            mLocationMode = AMapLocationClientOption.AMapLocationMode.Device_Sensors;
        }

        AMapLocationClientOption.AMapLocationProtocol mLocationProtocol = AMapLocationClientOption.AMapLocationProtocol.HTTP;
        if (mLocationProtocol_close == 1) {
            mLocationProtocol = AMapLocationClientOption.AMapLocationProtocol.HTTPS;
        }

        // Code 1 selects Chinese, code 2 selects English, and anything else keeps the default
        // language.
        AMapLocationClientOption.GeoLanguage mGeoLanguage = AMapLocationClientOption.GeoLanguage.DEFAULT;
        if (mGeoLanguage_close == 1) {
            mGeoLanguage = AMapLocationClientOption.GeoLanguage.ZH;
        } else if (mGeoLanguage_close == 2) {
            mGeoLanguage = AMapLocationClientOption.GeoLanguage.EN;
        }
        mOption.setLocationMode(mLocationMode);
        //设置是否优先返回GPS定位结果，如果30秒内GPS没有返回定位结果则进行网络定位
        //注意：只有在高精度模式下的单次定位有效，其他方式无效
        mOption.setGpsFirst(mGpsFirst_close);
        // 设置网络请求超时时间
        mOption.setHttpTimeOut(mHttpTimeOut_close);
        // 设置定位间隔,单位毫秒,默认为2000ms，最低1000ms
        mOption.setInterval(mInterval_close);
        // 设置是否需要显示地址信息
        mOption.setNeedAddress(mNeedAddress_close);
        // 单次定位
        mOption.setOnceLocation(mOnceLocation_close);
        // 设置是否等待wifi刷新
        mOption.setOnceLocationLatest(mOnceLocationLatest_close);
        // 设置网络请求的协议
        AMapLocationClientOption.setLocationProtocol(mLocationProtocol);
        mOption.setSensorEnable(mSensorEnable_close);
        //设置是否开启wifi扫描，如果设置为false时同时会停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差
        mOption.setWifiScan(mWifiScan_close);
        //开启定位缓存机制
        mOption.setLocationCacheEnable(mLocationCacheEnable_close);
        mOption.setGeoLanguage(mGeoLanguage);
        //设置定位参数
        sLocationClient.setLocationOption(mOption);
        // Results arrive asynchronously in sLocationListener, which posts each one as event 1.
        sLocationClient.startLocation();
    }

    /**
     * 停止定位
     */
    public static void stopLocation() {
        // Relies on initLocation having created sLocationClient.
        sLocationClient.stopLocation();
    }

    /**
     * 销毁定位
     */
    public static void destroyLocation() {
        // The null check makes repeated calls do nothing. Clearing both fields returns the class
        // to its state before initLocation.
        if (null != sLocationClient) {
            sLocationClient.onDestroy();
            sLocationClient = null;
            sLocationOption = null;
        }
    }

    /**
     * 默认定位参数
     */
    private static AMapLocationClientOption getDefaultOption() {
        // Builds the options initLocation applies; with these, updates repeat every 10000 ms until
        // startLocation sets other values.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        //可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //可选，设置是否gps优先，只在高精度模式下有效。默认关闭
        mOption.setGpsFirst(false);
        //可选，设置网络请求超时时间。默认为30秒。在仅设备模式下无效
        mOption.setHttpTimeOut(30000);
        //可选，设置定位间隔。默认为2秒
        mOption.setInterval(10000);
        //可选，设置是否返回逆地址信息。默认是true
        mOption.setNeedAddress(true);
        //可选，设置是否单次定位。默认是false
        mOption.setOnceLocation(false);
        //可选，设置是否等待wifi刷新，默认为false.如果设置为true,会自动变为单次定位，持续定位时不要使用
        mOption.setOnceLocationLatest(false);
        //可选，设置网络请求的协议。可选HTTP或者HTTPS。默认为HTTP
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        //可选，设置是否使用传感器。默认是false
        mOption.setSensorEnable(false);
        //可选，设置是否开启wifi扫描。默认为true，如果设置为false会同时停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差
        mOption.setWifiScan(true);
        //可选，设置是否使用缓存定位，默认为true
        mOption.setLocationCacheEnable(true);
        //可选，设置逆地址信息的语言，默认值为默认语言（根据所在地区选择语言）
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);

        return mOption;
    }

    /**
     * 获取定位信息
     */
    private String getLocation(AMapLocation loc) {
        // Builds a multi-line readable report of one result. A null result gives a fixed failure
        // message; error code 0 lists the position fields, and any other code lists the error
        // fields.
        String Result = "定位失败，loc is null";
        if (null != loc) {
            StringBuffer sb = new StringBuffer();
            //errCode等于0代表定位成功，其他的为定位失败，具体的可以参照官网定位错误码说明
            if (loc.getErrorCode() == 0) {
                sb.append("定位成功" + "\n");
                sb.append("定位类型: " + loc.getLocationType() + "\n");
                sb.append("经    度    : " + loc.getLongitude() + "\n");
                sb.append("纬    度    : " + loc.getLatitude() + "\n");
                sb.append("精    度    : " + loc.getAccuracy() + "米" + "\n");
                sb.append("提供者    : " + loc.getProvider() + "\n");

                sb.append("速    度    : " + loc.getSpeed() + "米/秒" + "\n");
                sb.append("角    度    : " + loc.getBearing() + "\n");
                // 获取当前提供定位服务的卫星个数
                sb.append("星    数    : " + loc.getSatellites() + "\n");
                sb.append("国    家    : " + loc.getCountry() + "\n");
                sb.append("省            : " + loc.getProvince() + "\n");
                sb.append("市            : " + loc.getCity() + "\n");
                sb.append("城市编码 : " + loc.getCityCode() + "\n");
                sb.append("区            : " + loc.getDistrict() + "\n");
                sb.append("区域 码   : " + loc.getAdCode() + "\n");
                sb.append("地    址    : " + loc.getAddress() + "\n");
                sb.append("兴趣点    : " + loc.getPoiName() + "\n");
                sb.append("定位时间: " + Utils.formatUTC(loc.getTime(), "yyyy-MM-dd HH:mm:ss")
                        + "\n");
            } else {
                //定位失败
                sb.append("定位失败" + "\n");
                sb.append("错误码:" + loc.getErrorCode() + "\n");
                sb.append("错误信息:" + loc.getErrorInfo() + "\n");
                sb.append("错误描述:" + loc.getLocationDetail() + "\n");
            }
            sb.append("***定位质量报告***").append("\n");
            // The quality-report section is appended in both the success and failure branches.
            sb.append("* WIFI开关：").append(loc.getLocationQualityReport().isWifiAble() ? "开启"
                    : "关闭").append("\n");
            sb.append("* GPS状态：").append(getGPSStatusString(loc.getLocationQualityReport().getGPSStatus())).append("\n");
            sb.append("* GPS星数：").append(loc.getLocationQualityReport().getGPSSatellites()).append("\n");
            sb.append("* 网络类型：" + loc.getLocationQualityReport().getNetworkType()).append("\n");
            sb.append("* 网络耗时：" + loc.getLocationQualityReport().getNetUseTime()).append("\n");
            sb.append("****************").append("\n");
            //定位之后的回调时间
            sb.append("回调时间: " + Utils.formatUTC(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + "\n");

            Result = sb.toString();
        }
        Log.i("LogUtils", "location result : " + Result);
        return Result;
    }


    /**
     * Maps GPS status codes 0 to 4 to descriptive text, and any other code returns an empty
     * string. Both the listener's JSON and getLocation use it.
     */
    private static String getGPSStatusString(int statusCode) {
        String str = "";
        switch (statusCode) {
            case 0:
                str = "GPS状态正常";
                break;
            case 1:
                str = "手机中没有GPS Provider，无法进行GPS定位";
                break;
            case 2:
                str = "GPS关闭，建议开启GPS，提高定位质量";
                break;
            case 3:
                str = "选择的定位模式中不包含GPS定位，建议选择包含GPS定位的模式，提高定位质量";
                break;
            case 4:
                str = "没有GPS定位权限，建议开启gps定位权限";
                break;
        }
        return str;
    }

}
