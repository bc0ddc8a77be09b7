/*
 * Purposes for which getSignatureMagic picks a specific value when no general one exists.
 */
package com.ixtenix.funnetworks.signature;

public enum SignatureType {
    IAP,
    EVENT,
    EXCEPTION,
    PLAYER_ID,
    PUSH_NOTIFICATION
}
