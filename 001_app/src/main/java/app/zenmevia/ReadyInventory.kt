/*
 * A full-screen inventory that can also report whether it is available.
 */
package app.zenmevia

import com.ixtenix.felis.inventory.FullScreenInventory

interface ReadyInventory : FullScreenInventory {
    fun isAvailable(): Boolean
}
