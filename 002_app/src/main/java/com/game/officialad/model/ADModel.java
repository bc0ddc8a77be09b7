/*
 * Holds one ad placement's settings: six int values and one String code, each a public field with
 * a public getter and setter. The getters give the JSON keys when the object is serialized by
 * reflection, and the setters receive them when it is deserialized.
 */
package com.game.officialad.model;

/**
 * Bean filled by BeanJsonDeserializer through its setters, so JSON keys must match the lowercased
 * setter suffixes such as "positioncode".
 */
public class ADModel {
    /**
     * When a key is missing or its JSON value is null, the setter is never called, so these int
     * fields keep their default of 0.
     */
    public int adplatform;//广告平台
    public String positioncode;//广告位编码
    public int orderindex;//排序
    public int isshowclose;//关闭按钮出现时机
    public int isload;//加载优化
    public int proportion;//比例
    public int positiontype;// 广告位类型

    public int getAdplatform() {
        return adplatform;
    }

    public void setAdplatform(int adplatform) {
        this.adplatform = adplatform;
    }

    public String getPositioncode() {
        return positioncode;
    }

    public void setPositioncode(String positioncode) {
        this.positioncode = positioncode;
    }

    public int getOrderindex() {
        return orderindex;
    }

    public void setOrderindex(int orderindex) {
        this.orderindex = orderindex;
    }

    public int getIsshowclose() {
        return isshowclose;
    }

    public void setIsshowclose(int isshowclose) {
        this.isshowclose = isshowclose;
    }

    public int getIsload() {
        return isload;
    }

    public void setIsload(int isload) {
        this.isload = isload;
    }

    public int getPositiontype() {
        return positiontype;
    }

    public void setPositiontype(int positiontype) {
        this.positiontype = positiontype;
    }

    public int getProportion() {
        return proportion;
    }

    public void setProportion(int proportion) {
        this.proportion = proportion;
    }
}
