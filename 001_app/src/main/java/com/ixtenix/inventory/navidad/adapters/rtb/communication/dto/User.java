package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto;

import androidx.annotation.Keep;

import j.d.a.a.w;
import j.d.a.c.d0.f_2;

import java.util.Map;

@f_2(include = f_2.a.NON_NULL)
@Keep
public class User {

    /**
     * This is boxed, so an unknown year can be null instead of 0.
     */
    @w("yob")
    public Integer yearOfBirth;
    public String gender;
    @w("ext")
    public Map<String, Object> extensionMap;

    /**
     * The extension map is stored without copying and may be null.
     */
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
