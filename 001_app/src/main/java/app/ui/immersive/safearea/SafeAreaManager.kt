package app.ui.immersive.safearea

import android.view.Window
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.ui.immersive.SafeArea
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The display's safe area manager: follows the display cutout of the immersive window and tells
 * each registered listener the safe area whenever it changes (a new listener gets the current one
 * at once).
 */
object SafeAreaManager {

    fun interface Listener {
        fun onSafeAreaChanged(safeArea: SafeArea)
    }

    /** The listener under the name that the 002 registry (felis.compat) implements. */
    fun interface SafeAreaListener : Listener

    private val listeners = CopyOnWriteArrayList<Listener>()

    @Volatile
    private var current: SafeArea? = null

    /** The safe area last seen (null before the first insets). */
    val currentSafeArea: SafeArea?
        get() = current

    @JvmStatic
    fun register(listener: Listener) {
        listeners.add(listener)
        current?.let { listener.onSafeAreaChanged(it) }
    }

    @JvmStatic
    fun unregister(listener: Listener) {
        listeners.remove(listener)
    }

    @JvmStatic
    fun addListener(listener: Listener) = register(listener)

    @JvmStatic
    fun removeListener(listener: Listener) = unregister(listener)

    /**
     * Takes the safe area from the cutout insets that the window's decor view receives from now on.
     */
    @JvmStatic
    fun follow(window: Window) {
        val decorView = window.decorView
        ViewCompat.setOnApplyWindowInsetsListener(decorView) { view, insets ->
            val cutout = insets.getInsets(WindowInsetsCompat.Type.displayCutout())
            update(SafeArea(top = cutout.top, left = cutout.left, right = cutout.right, bottom = cutout.bottom))
            ViewCompat.onApplyWindowInsets(view, insets)
        }
        ViewCompat.requestApplyInsets(decorView)
    }

    fun update(safeArea: SafeArea) {
        if (safeArea == current) {
            return
        }
        current = safeArea
        for (listener in listeners) {
            listener.onSafeAreaChanged(safeArea)
        }
    }
}
