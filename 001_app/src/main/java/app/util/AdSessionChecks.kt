@file:JvmName("AppUtils")
@file:JvmMultifileClass

package app.util

import android.text.TextUtils
import android.util.Log
import android.view.View
import viewability.sdk.Owner
import viewability.sdk.Session

//region Ad session checks
fun Session.checkStarted() {
    // Checked in this order, so a session that was never started reports that first.
    if (!this.f) {
        throw IllegalStateException("AdSession is not started")
    } else if (this.g) {
        throw IllegalStateException("AdSession is finished")
    }
}

fun Session.checkNotFinished() {
    if (this.g) {
        throw IllegalStateException("AdSession is finished")
    }
}

fun Session.checkImpressionAllowed() {
    // Only NATIVE passes; every other value throws.
    when (this.b_3.a) {
        Owner.NATIVE -> {
        }
        else -> throw IllegalStateException("Impression event is not expected from the Native AdSession")
    }
}

fun logOmidError(message: String?, exception: Exception?) {
    if (viewability.sdk.Debug.a) {
        TextUtils.isEmpty(message)
    }
    Log.e("OMIDLIB", message, exception)
}

fun checkArgumentNotNull(obj: Any?, message: String?) {
    if (obj == null) {
        throw IllegalArgumentException(message)
    }
}

fun checkNotEmpty(text: String?, message: String?) {
    if (TextUtils.isEmpty(text)) {
        throw IllegalArgumentException(message)
    }
}

/** Returns why the view is not visible, or null when it is. */
fun viewVisibilityIssue(view: View): String? {
    // Attachment is checked before visibility, and alpha only for visible views; only an alpha of
    // exactly 0 counts.
    if (!view.isAttachedToWindow) {
        return "notAttached"
    }
    when (view.visibility) {
        View.VISIBLE -> {
        }
        View.INVISIBLE -> return "viewInvisible"
        View.GONE -> return "viewGone"
        else -> return "viewNotVisible"
    }
    if (view.alpha == 0.0f) {
        return "viewAlphaZero"
    }
    return null
}
//endregion
