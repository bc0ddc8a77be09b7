/*
 * Reports whether the current configuration is landscape, logs which case it found, and returns
 * false when the context check fails or no configuration is available.
 */
package com.braletor.lib_billing.common.util;

import android.content.Context;
import android.content.res.Configuration;

import com.braletor.ads.util.EmptyUtils;
import com.braletor.engine_common.utils.LogUtils;

public class ScreenUtils {

	/***
	 * 判断是否是横屏
	 * @return true：横屏  false：竖屏
	 */
	public static boolean isScreenLandscape(Context context){
		// When EmptyUtils.checkObject flags the context, the method answers portrait without
		// reading the configuration.
		if (EmptyUtils.checkObject(context)){
			return false;
		}

		boolean isLandscape = false;

		Configuration mConfiguration = context.getResources().getConfiguration();
		if (mConfiguration != null){
			int ori =mConfiguration.orientation ;
			if(ori == Configuration.ORIENTATION_LANDSCAPE){	//横屏
				LogUtils.d("横屏=======================>");
				isLandscape = true;
			}else{
				LogUtils.d("竖屏=======================>");
			}
		}

		return isLandscape;
	}

}
