/*
 * Holds one ad placement's configuration as public mutable fields, with no validation and no
 * defaults beyond Java's zero and null. The GDT wrappers read posid as the placement id they give
 * the SDK, and they pass the whole object along with every event they report to the server.
 */
package com.jk.inventory.base;

import java.io.Serializable;

/**
 * Marked Serializable, so instances can be written and read with Java object serialization.
 */
public class AdBase implements Serializable{

    public String accessWay;

    public String adKey;

    public String adMark;

    public String adMaterialUrl;

    public String adName;

    public int adPostion;

    public int adProviderId;

    public String adProviderName;

    public int adPutId;

    public int adStyle;

    public int adType;

    public String adUrl;

    public int advertId;

    public String apkName;

    public int platformType;

    public String requestAdId;

    public String serverPutIds;

    public String videoMd5;

    public String serverTime;

    public String posid;

    public int cscreenType;

    @Override
    public String toString() {
        // Builds a brace-wrapped list of the fields in declaration order, leaving out serverPutIds
        // and posid. A null string field appears as the text null inside its quotes.
        return "{" +
                "accessWay='" + accessWay + '\'' +
                ", adKey='" + adKey + '\'' +
                ", adMark='" + adMark + '\'' +
                ", adMaterialUrl='" + adMaterialUrl + '\'' +
                ", adName='" + adName + '\'' +
                ", adPostion=" + adPostion +
                ", adProviderId=" + adProviderId +
                ", adProviderName='" + adProviderName + '\'' +
                ", adPutId=" + adPutId +
                ", adStyle=" + adStyle +
                ", adType=" + adType +
                ", adUrl='" + adUrl + '\'' +
                ", advertId=" + advertId +
                ", apkName='" + apkName + '\'' +
                ", platformType=" + platformType +
                ", requestAdId='" + requestAdId + '\'' +
                ", videoMd5='" + videoMd5 + '\'' +
                ", serverTime='" + serverTime + '\'' +
                ", cscreenType='" + cscreenType + '\'' +
                '}';
    }
}
