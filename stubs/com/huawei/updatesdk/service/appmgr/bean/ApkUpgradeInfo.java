// Stand-in for the Huawei update SDK's upgrade description (part of the HMS Core stand-in).
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {
}
