/*
 * LiveData that wraps each observer so it only hears values set after it subscribed, never the
 * value replayed at registration. setValue marks every wrapper pending before delegating.
 * postValue hops to the handler's thread, the main looper by default, and calls setValue there.
 * Removal accepts either a wrapper or the original observer.
 */
package app.signing

import android.os.Handler
import android.os.Looper
import androidx.annotation.MainThread
import androidx.annotation.RestrictTo
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
class MainThreadLiveData<T>(
    private val handler: Handler = Handler(Looper.getMainLooper())
) : MutableLiveData<T>() {

    /**
     * Holds the wrappers so setValue can mark them and removeObserver can map an original observer
     * to its wrapper. It is touched only on the main thread.
     */
    private val observers = ArrayList<WrappedObserver<T>>()

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val wrappedObserver = WrappedObserver(observer)
        observers.add(wrappedObserver)
        super.observe(owner, wrappedObserver)
    }

    @MainThread
    override fun observeForever(observer: Observer<in T>) {
        val wrappedObserver = WrappedObserver(observer)
        observers.add(wrappedObserver)
        super.observeForever(wrappedObserver)
    }

    override fun postValue(value: T) {
        handler.post {
            setValue(value)
        }
    }

    @MainThread
    override fun removeObserver(observer: Observer<in T>) {
        if (observer is WrappedObserver<*>) {
            observers.remove(observer)
            super.removeObserver(observer)
        } else {
            // Only the first matching wrapper is removed, so an observer registered twice needs
            // two removals.
            observers.firstOrNull { it.observer == observer }?.let {
                observers.remove(it)
                super.removeObserver(it)
            }
        }
    }

    @MainThread
    override fun setValue(t: T) {
        // Must run before super.setValue, which dispatches synchronously to active observers.
        // Inactive ones keep their pending flag and get the latest value once they become active.
        observers.forEach { it.pending = true }
        super.setValue(t)
    }

    // Forwards only values that were set after the observer was registered.
    class WrappedObserver<T>(val observer: Observer<in T>) : Observer<T> {

        var pending = false

        override fun onChanged(data: T) {
            // A dispatch of an older value at registration finds pending false and is dropped.
            if (pending) {
                pending = false
                observer.onChanged(data)
            }
        }
    }
}
