/*
 * Fills a LegacyBindingActivity's fields; LegacyBindingComponent implements this.
 */
package app.di

import com.ixtenix.sabretooth.LegacyBindingActivity

interface LegacyBindingInjector {
    fun inject(activity: LegacyBindingActivity)
}
