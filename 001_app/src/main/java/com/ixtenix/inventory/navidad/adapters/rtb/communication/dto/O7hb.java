/*
 * Carries an extension block with o7AppId, uid, platform, library version, the installed-app list
 * and two consent maps, each map serialized as a JSON object from a string key to an integer. Keys
 * are renamed to "installedapps", "lv", "gdprconsents" and "lgpdconsents". Null lists, maps and
 * strings are left out of the output.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.List;
import java.util.Map;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@Keep
public class O7hb {

    @JsonProperty("installedapps")
    public List<String> installedApps;
    public String uid;
    public String o7AppId;
    public String platform;
    @JsonProperty("lv")
    public String libraryVersion;
    @JsonProperty("gdprconsents")
    public Map<String, Integer> gdprConsents;
    @JsonProperty("lgpdconsents")
    public Map<String, Integer> lgpdConsents;
    /**
     * The constructor always sets this to null and there is no setter, so "bidExpiry" appears in
     * the JSON only if code assigns the public field directly. Using a Long keeps that null
     * distinct from 0.
     */
    @JsonProperty("bidExpiry")
    public Long bidExpiry;

    public O7hb(
            final List<String> installedApps,
            final String uid,
            final String o7AppId,
            final String platform,
            final String libraryVersion,
            final Map<String, Integer> gdprConsents,
            final Map<String, Integer> lgpdConsents) {
        this.installedApps = installedApps;
        this.uid = uid;
        this.o7AppId = o7AppId;
        this.platform = platform;
        this.libraryVersion = libraryVersion;
        this.gdprConsents = gdprConsents;
        this.lgpdConsents = lgpdConsents;
        this.bidExpiry = null;
    }

    public Map<String, Integer> getGdprConsents() {
        return gdprConsents;
    }

    public List<String> getInstalledApps() {
        return installedApps;
    }

    public Map<String, Integer> getLgpdConsents() {
        return lgpdConsents;
    }

    public String getLibraryVersion() {
        return libraryVersion;
    }

    public String getO7AppId() {
        return o7AppId;
    }

    public String getPlatform() {
        return platform;
    }

    public String getUid() {
        return uid;
    }
}
