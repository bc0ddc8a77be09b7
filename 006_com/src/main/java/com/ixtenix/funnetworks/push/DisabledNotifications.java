package com.ixtenix.funnetworks.push;

/**
 * Which notifications the grid turns off on this device ("dNs").
 */
public enum DisabledNotifications {
    NONE,
    LOCAL,
    REMOTE,
    ALL
}
