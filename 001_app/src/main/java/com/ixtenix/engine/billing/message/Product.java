package com.ixtenix.engine.billing.message;

import androidx.annotation.Keep;

import shaded.json.databind.annotation.FactoryMethod;
import shaded.json.databind.annotation.ParamName;

/**
 * Dto class for messaging that represents one product.
 */
@Keep
public class Product {

    public final String id;
    public final ProductType type;

    public Product(String id, ProductType type) {
        this.id = id;
        this.type = type;
    }

    @FactoryMethod
    public static Product fromValues(@ParamName("id") String id,
                                     @ParamName("t") int type) {
        // t is an ordinal into ProductType.values(), so it depends on the enum's declaration
        // order. A value outside the range throws ArrayIndexOutOfBoundsException.
        return new Product(id, ProductType.values()[type]);
    }

    public String getId() {
        return id;
    }

    public ProductType getType() {
        return type;
    }
}
