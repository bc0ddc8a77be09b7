/*
 * Describes the user with an optional year of birth, a gender string and an extension map written
 * under "ext". All three are reference types, so a User built with nulls serializes as an empty
 * object, and a year of 1990 is written as "yob":1990.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.Map;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@Keep
public class User {

    @JsonProperty("yob")
    public Integer yearOfBirth;
    public String gender;
    @JsonProperty("ext")
    public Map<String, Object> extensionMap;

    public User(
            final Integer yearOfBirth,
            final String gender,
            final Map<String, Object> extensionMap
    ) {
        this.yearOfBirth = yearOfBirth;
        this.gender = gender;
        this.extensionMap = extensionMap;
    }

    public Map<String, Object> getExtensionMap() {
        return extensionMap;
    }

    public String getGender() {
        return gender;
    }

    public Integer getYearOfBirth() {
        return yearOfBirth;
    }

}
