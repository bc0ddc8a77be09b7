/*
 * Immutable message object pairing a product id with its ProductType; Jackson builds it from the
 * JSON fields "id" and "t".
 */
package com.ixtenix.engine.billing.message;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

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

    @JsonCreator
    public static Product fromValues(@JsonProperty("id") String id,
                                     @JsonProperty("t") int type) {
        // t is an index into ProductType.values(); a value outside that range throws
        // ArrayIndexOutOfBoundsException.
        return new Product(id, ProductType.values()[type]);
    }

    public String getId() {
        return id;
    }

    public ProductType getType() {
        return type;
    }
}
