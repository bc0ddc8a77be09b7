// Stand-in for the HMS IAP consume result (billing is not rebuilt).
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseResult {
}
