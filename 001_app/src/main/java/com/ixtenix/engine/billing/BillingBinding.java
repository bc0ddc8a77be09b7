package com.ixtenix.engine.billing;

import androidx.annotation.Keep;

/**
 * The billing as the engine reaches it (LegacyEngineBinding.getPurchaseManagerWrapper): products and
 * purchases are named by engine product messages (JSON of com.ixtenix.engine.billing.message.Product),
 * results come back as engine messages.
 */
@Keep
public interface BillingBinding {

    boolean isPaidUser();

    /** Loads the products of the JSON array; the engine gets "_OnProductsLoaded". */
    void loadProducts(String productsJson);

    /** Starts buying the product; false when the purchase could not start. */
    boolean purchase(String productJson);

    /** The engine has provided the product's content. */
    void confirmPurchase(String productJson);
}
