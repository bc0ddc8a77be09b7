package app.injection.splash

import com.ixtenix.felis.inventory.FullScreenInventory

/**
 * A separate [FullScreenInventory] type.
 */
interface RewardedInventory : FullScreenInventory
