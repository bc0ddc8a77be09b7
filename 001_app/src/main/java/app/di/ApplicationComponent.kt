/*
 * Application-level component that exposes the application Context and injects
 * SabretoothApplication.
 */
package app.di

import android.content.Context
import com.ixtenix.sabretooth.SabretoothApplication

interface ApplicationComponent {
    val context: Context
    fun inject(application: SabretoothApplication)
}
