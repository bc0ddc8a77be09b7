// Stand-in for the MSA device-identifier SDK's id holder (outside SDK).
package com.bun.miitmdid.core;

public interface IdSupplier {
    String getOAID();
}
