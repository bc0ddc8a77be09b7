package com.ixtenix.o7sdk;

/**
 * Hears about the cross-promotion screens (manual news, "zenme via") of the SDK.
 */
public interface O7CrossPromoController {
    void onZenmeViaReady(boolean isError);

    void onZenmeViaClosed();

    void onManualNewsReady(boolean isError);

    void onManualNewsClosed();
}
