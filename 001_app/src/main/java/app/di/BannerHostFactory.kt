/*
 * Looks up the RelativeLayout with id felis_banner_view among the activity's views on each get(),
 * so the activity's layout must already be set when this runs.
 */
package app.di

import android.app.Activity
import android.widget.RelativeLayout
import app.R
import app.util2.DelayUtil
import dagger.internal.Factory
import javax.inject.Provider

class BannerHostFactory(
    private val activityProvider: Provider<Activity>,
) : Factory<RelativeLayout> {

    override fun get(): RelativeLayout {
        val activity = activityProvider.get()

        return activity
            .findViewById<RelativeLayout>(R.id.felis_banner_view)
            .let { DelayUtil.requireProvided(it) }
    }
}
