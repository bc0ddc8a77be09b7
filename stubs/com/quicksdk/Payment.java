// Stand-in for the QuickSDK channel SDK's payment (billing is not rebuilt): every order answers unpaid.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {
    private static final Payment instance = new Payment();

    public static Payment getInstance() {
        return instance;
    }

    public void pay(Activity activity, final OrderInfo order, GameRoleInfo role) {
        Sdk.MAIN.post(() -> QuickSDK.getInstance().payNotifier.onFailed(order.getCpOrderID(), "unpaid", "no QuickSDK channel"));
    }
}
