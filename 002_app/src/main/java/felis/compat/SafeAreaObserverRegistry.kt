/*
 * Bridges DisplayObstructions listeners onto SafeAreaManager by wrapping each listener in an
 * adapter that converts immersive safe areas into compat SafeArea values. The registry keeps these
 * adapters so that removeListener can find the wrapper built for a given observer and unregister
 * that same instance.
 */
package felis.compat

import app.environment2.DisplayObstructions
import app.ui.immersive.SafeArea as ImmersiveSafeArea
import app.ui.immersive.safearea.SafeAreaManager

class SafeAreaObserverRegistry : DisplayObstructions {

    class SafeAreaListenerAdapter(
        val observer: DisplayObstructions.ObstructionListener
    ) : SafeAreaManager.SafeAreaListener
    {
        override fun onSafeAreaChanged(safeArea: ImmersiveSafeArea) {
            val compatSafeArea =
                DisplayObstructions.SafeArea(
                    safeArea.top,
                    safeArea.bottom,
                    safeArea.left,
                    safeArea.right
                )

            observer.onObstructionChanged(compatSafeArea)
        }
    }

    private val observers = ArrayList<SafeAreaListenerAdapter>()

    override fun addListener(observer: DisplayObstructions.ObstructionListener) {
        // Each call builds a new adapter, so adding the same observer twice registers two
        // wrappers, and each removeListener call unregisters only one of them.
        val adapter = SafeAreaListenerAdapter(observer)

        synchronized(observers) {
            observers.add(adapter)
        }

        SafeAreaManager.addListener(adapter)
    }

    override fun removeListener(observer: DisplayObstructions.ObstructionListener) {
        // Lookup and removal happen under one lock, so the adapter leaves the list before it is
        // unregistered from SafeAreaManager.
        val adapter = synchronized(observers) {
            observers.firstOrNull { it.observer == observer }?.also {
                observers.remove(it)
            }
        }

        if (adapter != null) {
            SafeAreaManager.removeListener(adapter)
        }
    }

}
