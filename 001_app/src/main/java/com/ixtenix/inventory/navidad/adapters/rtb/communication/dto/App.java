/*
 * Describes an app as a nested JSON object whose four fields are set once by the constructor.
 * Because of the NON_NULL setting, any field left null is dropped from the output rather than
 * written as null.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto;

import androidx.annotation.Keep;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@Keep
public class App {

    public String bundle;
    public String domain;
    public String name;
    public Publisher publisher;

    public App(String bundle, String domain, String name, Publisher publisher) {
        this.bundle = bundle;
        this.domain = domain;
        this.name = name;
        this.publisher = publisher;
    }

    public String getBundle() {
        return bundle;
    }

    public String getDomain() {
        return domain;
    }

    public String getName() {
        return name;
    }

    public Publisher getPublisher() {
        return publisher;
    }
}
