/*
 * Wraps a single country value. With NON_NULL, a null country serializes as an empty JSON object
 * rather than as a null field.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto;

import androidx.annotation.Keep;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@Keep
public class Location {

    public String country;

    public Location(String country) {
        this.country = country;
    }

    public String getCountry() {
        return country;
    }
}
