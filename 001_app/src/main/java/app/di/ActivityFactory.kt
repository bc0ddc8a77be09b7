/*
 * Hands out the component's FragmentActivity typed as a plain Activity, after passing it to
 * DelayUtil.requireProvided. Nothing is cached, so each get() asks the wrapped provider again.
 */
package app.di

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import app.util2.DelayUtil
import dagger.internal.Factory
import javax.inject.Provider

class ActivityFactory(
    private val fragmentActivityProvider: Provider<FragmentActivity>,
) : Factory<Activity> {

    override fun get(): Activity {
        val activity = fragmentActivityProvider.get()

        return activity.apply {
            DelayUtil.requireProvided(this)
        }
    }
}
