package com.jk.inventory.base;

/**
 * 初始化SDK参数实体类
 */
public class AdInitBase {

    /**
     * Plain public fields with no checks; they default to null and false.
     */
    public String jmVectorId;   //记梦后台服务url
    public boolean jiumenInit;      //是否对接记梦sdk
    public String jiuAppId;      //记梦媒体ID
    public String jiuChannelId;      //记梦渠道ID
}
