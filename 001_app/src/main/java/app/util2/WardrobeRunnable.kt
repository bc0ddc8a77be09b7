package app.util2

import com.ixtenix.funnetworks.FunNetworks

/**
 * Opens an "o7wardrobe://" link on the UI thread, for handleSpecialScheme.
 */
class WardrobeRunnable(private val link: String) : Runnable {
    override fun run() {
        FunNetworks.openItemThroughLink(link)
    }
}
