package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto;

import androidx.annotation.Keep;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.Map;

/**
 * The source of a bid request, which carries the measurement partner's extension.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@Keep
public class Source {

    public Map<String, Object> ext;

    public Source(Map<String, Object> ext) {
        this.ext = ext;
    }
}
