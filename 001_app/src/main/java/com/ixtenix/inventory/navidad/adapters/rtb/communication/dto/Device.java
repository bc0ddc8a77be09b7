/*
 * Gathers device and connection details into one JSON object whose keys are short codes such as
 * "ua", "ifa" and "geo", set through the annotations rather than the field names. Every value
 * except the network code comes in through the constructor, and that one is added afterwards
 * through its setter. String and Location fields are skipped in the output when null, while the
 * int fields are always written.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@Keep
public class Device {

    @JsonProperty("os")
    public String operatingSystem;
    @JsonProperty("ifa")
    public String identifierForAdvertising;
    @JsonProperty("hwv")
    public String hardwareVersion;
    /**
     * Height comes before width both here and in the constructor's parameter list. A caller
     * passing 1920 then 1080 gets "h":1920 and "w":1080, and swapping the arguments swaps the keys
     * without any error.
     */
    @JsonProperty("h")
    public int screenHeightInPx;
    @JsonProperty("w")
    public int screenWidthInPx;
    @JsonProperty("ppi")
    public int pixelsPerInch;
    /**
     * Like the other int flags below, this is written even when 0, so the JSON cannot tell an
     * unknown value from 0 for these fields.
     */
    @JsonProperty("js")
    public int javaScript;
    @JsonProperty("connectiontype")
    public int connectionType;
    public String language;
    @JsonProperty("dnt")
    public int doNotTrack;
    @JsonProperty("lmt")
    public int limitAdTracking;
    @JsonProperty("ua")
    public String userAgent;
    @JsonProperty("devicetype")
    public int deviceType;
    /**
     * A null location drops the "geo" key entirely. A Location whose country is null is still
     * written, as an empty object.
     */
    @JsonProperty("geo")
    public Location location;
    @JsonProperty("osv")
    public String operatingSystemVersion;
    @JsonProperty("model")
    public String deviceModel;
    @JsonProperty("make")
    public String deviceMake;
    /**
     * The constructor never sets this field, so it stays null and is left out of the JSON unless
     * setMobileCountryCodeAndMobileNetworkCode is called before serialization.
     */
    @JsonProperty("mccmnc")
    public String mobileCountryCodeAndMobileNetworkCode;

    public Device(
            String operatingSystem,
            String identifierForAdvertising,
            String hardwareVersion,
            int screenHeightInPx,
            int screenWidthInPx,
            int pixelsPerInch,
            int javaScript,
            int connectionType,
            String language,
            int doNotTrack,
            int limitAdTracking,
            String userAgent,
            int deviceType,
            Location location,
            String operatingSystemVersion,
            String deviceModel,
            String deviceMake) {
        this.operatingSystem = operatingSystem;
        this.identifierForAdvertising = identifierForAdvertising;
        this.hardwareVersion = hardwareVersion;
        this.screenHeightInPx = screenHeightInPx;
        this.screenWidthInPx = screenWidthInPx;
        this.pixelsPerInch = pixelsPerInch;
        this.javaScript = javaScript;
        this.connectionType = connectionType;
        this.language = language;
        this.doNotTrack = doNotTrack;
        this.limitAdTracking = limitAdTracking;
        this.userAgent = userAgent;
        this.deviceType = deviceType;
        this.location = location;
        this.operatingSystemVersion = operatingSystemVersion;
        this.deviceModel = deviceModel;
        this.deviceMake = deviceMake;
    }

    public int getConnectionType() {
        return connectionType;
    }

    public String getDeviceMake() {
        return deviceMake;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getDoNotTrack() {
        return doNotTrack;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public String getIdentifierForAdvertising() {
        return identifierForAdvertising;
    }

    public int getJavaScript() {
        return javaScript;
    }

    public String getLanguage() {
        return language;
    }

    public int getLimitAdTracking() {
        return limitAdTracking;
    }

    public Location getLocation() {
        return location;
    }

    public String getMobileCountryCodeAndMobileNetworkCode() {
        return mobileCountryCodeAndMobileNetworkCode;
    }

    public String getOperatingSystem() {
        return operatingSystem;
    }

    public String getOperatingSystemVersion() {
        return operatingSystemVersion;
    }

    public int getPixelsPerInch() {
        return pixelsPerInch;
    }

    public int getScreenHeightInPx() {
        return screenHeightInPx;
    }

    public int getScreenWidthInPx() {
        return screenWidthInPx;
    }

    public String getUserAgent() {
        return userAgent;
    }

    /**
     * This is the only setter in the class. The other fields keep their constructor values unless
     * they are assigned directly as public fields.
     */
    public void setMobileCountryCodeAndMobileNetworkCode(final String mobileCountryCodeAndMobileNetworkCode) {
        this.mobileCountryCodeAndMobileNetworkCode = mobileCountryCodeAndMobileNetworkCode;
    }
}
