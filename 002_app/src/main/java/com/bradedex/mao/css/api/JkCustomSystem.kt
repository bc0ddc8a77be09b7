/*
 * Contract: initialise with an activity and string parameters, then show.
 */
package com.bradedex.mao.css.api

import android.app.Activity

interface JkCustomSystem {
    fun init(activity: Activity, vararg para: String?)

    fun show(activity: Activity)
}
