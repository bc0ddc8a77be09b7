/*
 * LiveData that forwards to each observer only the values set after it subscribed. Every observer
 * is wrapped with a pending flag that setValue raises before dispatch, and the wrapper passes a
 * change on only while the flag is raised, then clears it.
 */
package felis.util

import android.os.Handler
import android.os.Looper
import androidx.annotation.MainThread
import androidx.annotation.RestrictTo
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
internal class MainThreadLiveData<T>(
    private val handler: Handler = Handler(Looper.getMainLooper())
) : MutableLiveData<T>() {

    private val observers = ArrayList<WrappedObserver<T>>()

    @MainThread
    override fun setValue(value: T) {
        for (observer in observers) {
            observer.pending = true
        }
        super.setValue(value)
    }

    /**
     * Posts each value as its own main-thread message, instead of using the base class's post,
     * which coalesces pending values.
     */
    override fun postValue(value: T) {
        handler.post { setValue(value) }
    }

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val wrapper = WrappedObserver(observer)
        observers.add(wrapper)
        super.observe(owner, wrapper)
    }

    @MainThread
    override fun observeForever(observer: Observer<in T>) {
        val wrapper = WrappedObserver(observer)
        observers.add(wrapper)
        super.observeForever(wrapper)
    }

    @MainThread
    override fun removeObserver(observer: Observer<in T>) {
        // The base class removes observers of a destroyed owner by passing the wrapper itself, and
        // that call arrives here.
        if (observer is WrappedObserver<*>) {
            observers.remove(observer)
            super.removeObserver(observer)
            return
        }

        // Otherwise, each call removes one wrapper around the given observer.
        val index = observers.indexOfFirst { it.observer == observer }
        if (index >= 0) {
            val removedObserver = observers.removeAt(index)
            super.removeObserver(removedObserver)
        }
    }

    class WrappedObserver<T>(
        val observer: Observer<in T>
    ) : Observer<T> {
        /**
         * Starts false, so the value replayed on subscription is dropped.
         */
        var pending = false

        override fun onChanged(newValue: T) {
            if (pending) {
                pending = false
                observer.onChanged(newValue)
            }
        }
    }
}
