package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto;

import androidx.annotation.Keep;

import j.d.a.c.d0.f_2;

@f_2(include = f_2.a.NON_NULL)
@Keep
public class Location {

    public String country;

    /**
     * The country is stored as given and may be null.
     */
    public Location(String country) {
        this.country = country;
    }

    public String getCountry() {
        return country;
    }
}
