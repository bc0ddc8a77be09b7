/*
 * Implements JkCustomSystem over JKCssSDK. init builds a ConfigParameter from four positional
 * strings plus fixed role and server values and hands it to the SDK, and show asks the SDK to
 * display its UI. Exceptions from either SDK call are caught and logged rather than thrown.
 */
package com.bradedex.mao.css.core

import android.app.Activity
import android.util.Log
import com.bradedex.mao.css.api.JkCustomSystem
import com.quanorix.android.game.sdk.css.JKCssSDK
import com.quanorix.android.game.sdk.css.open.parameter.ConfigParameter

 class BradedexCustomImpl: JkCustomSystem {
    val TAG = BradedexCustomImpl::class.simpleName
    override fun init(activity: Activity, vararg para: String?) {
       // Parameters must come in the order access token, app id, app key, platform id. Extra ones
       // are ignored, and fewer leave the SDK unconfigured.
       if(para.size<4){
           Log.e(TAG,"jkcss init param error,param size < 4,please check.")
           return
       }
      val accessToken = para[0]
        val appId = para[1]
        val appKey = para[2]
        val platformId = para[3]

        Log.v(TAG,"app_id: ${appId}  platform_id: ${platformId}")
        val config = ConfigParameter.Builder()
            .setAccessToken(accessToken)
            .setAppId(appId)
            .setAppKey(appKey)
            .setPlatformId(platformId)
            .setRoleId("1")
            .setRoleName("1")
            .setServerId(1)
            .useJKCssUI( true)
            .build()

        try{
            JKCssSDK.getInstance()
                .setConfig(activity, config)
        }catch (e:Exception){
            e.printStackTrace()
            Log.e(TAG,"jkcss init exception:  ${e.message}")
        }

    }

    override fun show(activity: Activity) {
        try{
            JKCssSDK.getInstance()
                .showCss(activity)
        }catch(e:Exception){
            Log.e(TAG,"jkcss show exception:  ${e.message}")
        }

    }
}
