/*
 * The order data of one payment, held in public fields whose JSON keys come from the
 * SerializedName annotations. Getters only read those fields and there are no setters, so the
 * values are filled either by JSON parsing or by assigning the fields directly. An int field that
 * is never assigned keeps Java's default of 0.
 */
package com.braletor.lib_billing.common.bean;

/**
 * An order created by the user center (event 1106), paid through the channel SDK. Amounts are in
 * fen.
 */
public class Order {
    @SerializedName("order_id")
    public String orderId;
    @SerializedName("iap_id")
    public String iapId;
    @SerializedName("cp_order_id")
    public String cpOrderId;
    @SerializedName("extra_params")
    public String extraParams;
    /**
     * An int, so an amount in fen: for example, 6.00 yuan is held as 600.
     */
    @SerializedName("real_currency_amount")
    public int realCurrencyAmount;
    @SerializedName("real_currency_type")
    public String realCurrencyType;
    @SerializedName("goods_name")
    public String goodsName;
    /**
     * The server id is a number, but the role id below is a string. Both are kept as the JSON
     * gives them.
     */
    @SerializedName("server_id")
    public int serverId;
    @SerializedName("role_id")
    public String roleId;
    @SerializedName("cp_open_id")
    public String cpOpenId;
    @SerializedName("role_name")
    public String roleName;
    /**
     * The role level, role creation time and VIP level are plain ints with no unit conversion.
     */
    @SerializedName("role_level")
    public int roleLevel;
    @SerializedName("role_create_time")
    public int roleCreateTime;
    @SerializedName("vip_level")
    public int vipLevel;
    @SerializedName("payment_type")
    public String paymentType;

    public String getOrderId() {
        return orderId;
    }

    public String getIapId() {
        return iapId;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getExtraParams() {
        return extraParams;
    }

    public int getRealCurrencyAmount() {
        return realCurrencyAmount;
    }

    public String getRealCurrencyType() {
        return realCurrencyType;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public int getServerId() {
        return serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getCpOpenId() {
        return cpOpenId;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public int getRoleCreateTime() {
        return roleCreateTime;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public String getPaymentType() {
        return paymentType;
    }
}
