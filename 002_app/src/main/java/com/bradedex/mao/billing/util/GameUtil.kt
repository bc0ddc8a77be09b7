/*
 * Reads the app's display label and whether the current configuration is portrait.
 */
package com.bradedex.mao.billing.util

import android.content.Context
import android.content.res.Configuration

class GameUtil {
    companion object{
        @JvmStatic
        fun getGameName(context:Context):String{
            val info = context.applicationInfo;
            // Prefers the raw non-localised label and falls back to loading the label through the
            // package manager.
            return info.nonLocalizedLabel?.toString() ?: info.loadLabel(context.packageManager).toString()
        }


        @JvmStatic
        fun getGameOrientation(context: Context):Boolean{

            val isCurGamePortrait =    Configuration.ORIENTATION_PORTRAIT == context.resources.configuration.orientation
            return isCurGamePortrait
        }

    }

}
