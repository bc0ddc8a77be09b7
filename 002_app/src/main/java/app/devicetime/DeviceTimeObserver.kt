/*
 * Observer of config fetch results that also exposes a sync step and a way to bind itself to a
 * lifecycle.
 */
package app.devicetime

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import app.remoteconfig.model.FetchResult

interface DeviceTimeObserver : Observer<FetchResult> {
    fun sync()
    fun attach(lifecycle: Lifecycle)
}
