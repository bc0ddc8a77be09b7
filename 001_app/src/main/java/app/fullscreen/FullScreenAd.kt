/*
 * Gives FullScreenInventory an app-side name without adding members.
 */
package app.fullscreen

import com.ixtenix.felis.inventory.FullScreenInventory

interface FullScreenAd : FullScreenInventory
