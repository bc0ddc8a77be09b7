// Stand-in for the HMS IAP client (billing is not rebuilt): there is no IAP environment, so every purchase answers unpaid and nothing is owned.
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.util.IapClientHelper;
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;

public class IapClient {
    /** The code the stand-in gives for "no IAP service on this device". */
    public static final int NO_IAP_SERVICE = 60003;

    IapClient() {
    }

    public Task<IsEnvReadyResult> isEnvReady() {
        return Task.forException(new IapApiException(new Status(NO_IAP_SERVICE, "unpaid: no IAP service")));
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        return Task.forException(new IapApiException(new Status(NO_IAP_SERVICE, "unpaid: no IAP service")));
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        return new PurchaseResultInfo(IapClientHelper.parseRespCodeFromIntent(data), null, null);
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        return Task.forException(new IapApiException(new Status(NO_IAP_SERVICE, "nothing owned: " + req.getPurchaseToken())));
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        return Task.forResult(new OwnedPurchasesResult(new ArrayList<>(), new ArrayList<>()));
    }
}
