package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto;

import androidx.annotation.Keep;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;

/**
 * The publisher of the app in a bid request: its name and domain, either of which may be null.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@Keep
public class Publisher {

    public String name;
    public String domain;

    public Publisher(String name, String domain) {
        this.name = name;
        this.domain = domain;
    }
}
