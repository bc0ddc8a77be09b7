/*
 * Adds nothing, so each static call resolves to DummyAdvertisingIdUtilsImpl.
 */
package com.ixtenix.funnetworks.ads;

class AdvertisingIdUtilsImpl extends DummyAdvertisingIdUtilsImpl {
}
