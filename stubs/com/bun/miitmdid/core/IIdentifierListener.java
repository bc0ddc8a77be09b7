// Stand-in for the MSA device-identifier SDK's answer callback (outside SDK).
package com.bun.miitmdid.core;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
