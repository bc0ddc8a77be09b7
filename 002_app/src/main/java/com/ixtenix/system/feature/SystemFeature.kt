package com.ixtenix.system.feature

/**
 * A device feature the engine asks for by name; it tells whether this device supports it.
 */
interface SystemFeature {
    fun isSupported(): Boolean
}
