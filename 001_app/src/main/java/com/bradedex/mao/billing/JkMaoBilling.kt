package com.bradedex.mao.billing

import android.app.Activity
import com.ixtenix.felis.billing.api.InAppProduct
import com.quanorix.Initialization
import com.quanorix.LoginListener
import com.quanorix.PayListener

/**
 * The China channel billing: purchases go through the channel SDK facade (Initialization), which
 * reports pay results to the PayListener. A purchase needs a signed-in account and the spending
 * limit's consent; a failed sign-in asks to sign in again or quit.
 */
class JkMaoBilling : BradedexBilling(), PayListener, LoginListener {

    override fun getAnalyticsParamKey(): String = context.getString(R.string.sab_vendor)

    override fun init(activity: Activity) {
        Initialization.setPayListener(this)
        Initialization.setLoginListener(this)
    }

    override fun loginAccount() {
        Initialization.showLogin(activity)
    }

    override fun launchBillingFlow(activity: Activity, product: InAppProduct) {
        if (!allowToCharge() || !goToLaunchPurchase(product)) {
            onPurchaseCanceled(product.id)
        }
    }

    override fun onSuccess(code: Int, message: String?) {
        pendingProduct?.let { onPurchaseSuccess(it.id) }
    }

    override fun onFail(code: Int, message: String?) {
        pendingProduct?.let { onPurchaseError(it.id) }
    }

    override fun onCancel(code: Int, message: String?) {
        pendingProduct?.let { onPurchaseCanceled(it.id) }
    }

    override fun onProcessing(code: Int, message: String?) = Unit

    override fun onLoginSuccess(mode: String?, accountName: String?, accountType: Int, openId: String?, accessToken: String?) = Unit

    override fun onLogoutSuccess() = Unit

    override fun onError(errorCode: Int, message: String?) {
        activity?.let { alertLoginOrKillAppDialog(it) }
    }
}
