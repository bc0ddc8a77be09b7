/*
 * Serves files through FileProvider under an authority made from the package name plus a fixed
 * suffix.
 */
package com.ixtenix.felis.core.info.uid.share

import android.app.Activity
import androidx.core.content.FileProvider

class LocalUidFileProvider : FileProvider() {

    companion object {
        fun getAuthority(activity: Activity) = activity.packageName + ".o7uid.fileprovider"
    }
}
