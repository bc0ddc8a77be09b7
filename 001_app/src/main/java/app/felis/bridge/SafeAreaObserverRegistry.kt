/*
 * Connects layout-side safe-area listeners to SafeAreaManager. Each attached listener gets its own
 * adapter, which is kept in a list so that detach can find and unregister that same object. The
 * adapter copies the four insets into the layout SafeArea type before forwarding them.
 */
package app.felis.bridge

import app.layout.DisplayObstructions
import app.ui.immersive.safearea.SafeAreaManager
import app.ui.immersive.SafeArea as ImmersiveSafeArea

class SafeAreaObserverRegistry : DisplayObstructions {
    private val observers = mutableListOf<SafeAreaObserverAdapter>()

    override fun attachAccount(listener: DisplayObstructions.SafeAreaListener) {
        val adapter = SafeAreaObserverAdapter(listener)
        synchronized(observers) { observers.add(adapter) }
        SafeAreaManager.register(adapter)
    }

    override fun detachAccount(listener: DisplayObstructions.SafeAreaListener) {
        val adapter = synchronized(observers) {
            // This matches by listener equality and removes only the first match, so a listener
            // attached twice needs two detaches. An unknown listener returns without calling the
            // manager.
            observers.find { it.felisObserver == listener }?.also { observers.remove(it) }
        } ?: return
        SafeAreaManager.unregister(adapter)
    }

    class SafeAreaObserverAdapter(val felisObserver: DisplayObstructions.SafeAreaListener) : SafeAreaManager.Listener {
        override fun onSafeAreaChanged(safeArea: ImmersiveSafeArea) {
            val felisSafeArea = DisplayObstructions.SafeArea(
                top = safeArea.top,
                right = safeArea.right,
                bottom = safeArea.bottom,
                left = safeArea.left
            )
            felisObserver.onSafeAreaChanged(felisSafeArea)
        }
    }
}
