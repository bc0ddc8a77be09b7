/*
 * Connects a shared billing core to a channel payment SDK: it loads a price table, starts
 * purchases through a subclass's launchBillingFlow, and reports each outcome both to the user
 * center and back to the core. priceList, filled by loadProductDetails, is the table that every
 * amount, name and price helper reads, so those helpers return null or throw until it is loaded.
 * pendingProduct and pendingPurchase are written through to BradedexBillingStorage on every
 * assignment, so onLoaded must create the storage before any purchase starts. Subclasses report
 * results through onPurchaseSuccess, onPurchaseCanceled and onPurchaseError, which run on the main
 * dispatcher and forward to the core's purchase or failure overloads.
 */
package com.bradedex.mao.billing

import android.app.Activity
import android.app.ActivityManager
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Process
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.bradedex.mao.billing.mapping.createInAppPurchase
import com.bradedex.mao.billing.mapping.mapToInAppProductDetails
import com.bradedex.mao.billing.usercenter.BradeDexUserCenter
import com.bradedex.mao.billing.util.IAPSample
import com.quanorix.Initialization
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.billing.core.BillingCore
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import com.ixtenix.talkingfriends.bradedex.LimitUtils
import com.ixtenix.talkingfriends.bradedex.listener.IsVerificationCallBack
import app.build.BuildInfo
import com.braletor.engine_common.event.EventBus
import com.braletor.engine_common.event.EventListener as Reporter
import felis.billing.impl.InAppProductImpl
import felis.billing.impl.BillingFailure.ErrorFailure
import felis.billing.impl.BillingFailure.IdleFailure
import app.billing.queue.BillingStateListener
import app.billing.queue.PurchaseCallback
import j.j.c.e.b.di.DaggerBillingComponent as AppComponent
import j.j.c.e.b.di.BillingComponent
import app.billing.model.InAppPurchase as PurchaseRequest
import billing.receipt.api.VerificationRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date

abstract class BradedexBilling : BillingCore(), LifecycleObserver, Reporter {

    private val TAG = "JKMAO_BILLING_" + BradedexBilling::class.java.simpleName
    /**
     * The SupervisorJob keeps one failed coroutine, such as a failing price load, from cancelling
     * the others launched here. Steps that must touch the UI switch to the main dispatcher
     * explicitly.
     */
    private val scope = CoroutineScope((SupervisorJob() + Dispatchers.Default))

    private lateinit var storage: BradedexBillingStorage

    /**
     * Every assignment, including null, is also written to storage. Because storage is lateinit,
     * assigning this before onLoaded throws.
     */
    var pendingProduct: InAppProductImpl? = null
        set(value) {
            field = value
            storage.setPendingProduct(value)
        }

    /**
     * Persisted the same way as pendingProduct. Its orderId is what the cancel and fail reports
     * send, and what the success report sends when the product id matches.
     */
    var pendingPurchase: PurchaseRequest? = null
        set(value) {
            field = value
            storage.setPendingPurchase(value)
        }

    //渠道商账号管理，登录，登出，等
    private lateinit var userCenter: BradeDexUserCenter

    var alertLoginDialog: AlertDialog? = null
    /**
     * Guards against stacking login dialogs. It is set when a dialog is shown and cleared by
     * either dialog button, or when no dialog has been created yet.
     */
    var isShow = false
    //订单号上报枚举Key
    abstract fun getAnalyticsParamKey(): String
    /**
     * Called from onEvent for event id 1131. The default does nothing and returns false.
     */
    open fun quitWithCustomAd(activity: Activity): Boolean {
        return false
    }

    /**
     * The amount is converted to cents, so a price of "6" becomes 600. Subscriptions use
     * introductoryPrice instead of price. The product must be non-null and present in priceList,
     * otherwise the !! throws. With an empty openId, the login screen is shown and false is
     * returned without starting a purchase.
     */
    open fun goToLaunchPurchase(product: InAppProduct?): Boolean {
        val openId: String = userCenter.getOpenId()
          var amount = if (product!!.type.toString()=="Subscription"){
            priceList[product.id]!!["introductoryPrice"]!!.toInt() * 100
        }else{
            priceList[product.id]!!["price"]!!.toInt() * 100
        }
        val currency = "CNY"
        val num = 1
        val unit = "1"
        val vipLevel = "Tom"
        val serverTime = 1
        val cpInfo = ""
        if(TextUtils.isEmpty(openId)){
            Initialization.showLogin(activity)
            return false
        }else{
            // The order id is a millisecond-resolution timestamp followed by the string stored
            // under "uH" in the "prefs" preferences.
            val orderId = SimpleDateFormat("yyyyMMddhhmmssSSS").format(Date()) +
                activity!!.getSharedPreferences("prefs", 0).getString("uH", null)
            var submitTime = System.currentTimeMillis()
            var goodId = priceList[product.id]!!["name"]
            Initialization.launchPurchase(
                product.id, orderId, cpInfo, amount, currency, num, unit,
                openId, vipLevel, submitTime.toInt(), serverTime, 0, goodId
            )
            return true
        }
    }

    /**
     * Pending state is recorded and persisted before the "Reques" report and the handoff to the
     * subclass. The listener is told the purchase succeeded as soon as the handoff returns. The
     * real outcome arrives later through onPurchaseSuccess, onPurchaseCanceled or onPurchaseError.
     */
    final override fun launchBillingFlow(
        activity: Activity, product: InAppProduct, listener: PurchaseCallback<Unit>
    ) {
        pendingProduct = InAppProductImpl(product.id, product.type)
        pendingPurchase = product.id.createInAppPurchase()
        val productId = product.id
        val amount = getAmount(product.id)
        userCenter.PayState(
            "Reques",
            productId,
            amount,
            pendingPurchase?.orderId,
            getAnalyticsParamKey()
        )
        launchBillingFlow(activity, product)
        listener.onPurchase(Unit)
    }

    private fun onPurchaseFinished(productId: String) {
        // the pending product and purchase are left as they are
        if (pendingProduct?.id == productId) {
        }
    }

    /**
     * The stored pending purchase is reused only when its productId matches. Otherwise a fresh one
     * is created, so a leftover purchase for another product is not reported. A price of "30" adds
     * 3000 to the monthly total. If the price is missing, the total is left alone.
     */
    fun onPurchaseSuccess(productId: String) {
        scope.launch(Dispatchers.Main.immediate) {
            val pendingPurchase = pendingPurchase?.takeIf { it.productId == productId }
                ?: productId.createInAppPurchase()
            val amount = getAmount(productId)
            val orderId = pendingPurchase.orderId
            userCenter.PayState("Success", productId, amount, orderId ?: "", getAnalyticsParamKey())
            amount?.let { LimitUtils.getInstance().updateMothTotalMoney(it.toInt() * 100) }
            onPurchaseSuccess(pendingPurchase)
            onPurchaseFinished(productId)
        }

    }

    /**
     * Keyed by product id. The inner keys read here are "price", "introductoryPrice" and "name".
     * The map stays empty until loadProductDetails replaces it.
     */
    var priceList: Map<String, Map<String, String>> = mapOf()

    abstract fun launchBillingFlow(
        activity: Activity, product: InAppProduct
    )

    /**
     * Kills every other process that ActivityManager lists for this app, finishes the activity,
     * then kills its own process and calls System.exit. Nothing after a call to this runs.
     */
    open fun killAppProcess() {
        val am = activity!!.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        var list = am.runningAppProcesses
        for (item in list)
            if (item.pid != Process.myPid()) {
                Process.killProcess(item.pid)
            }
        activity?.finish()
        Process.killProcess(Process.myPid())
        System.exit(0)
    }

    /**
     * Null-safe: it logs and returns null when the product or its price is absent.
     */
    fun getAmount(productId: String): String? {
        val amount = priceList[productId]?.get("price")
        if (amount == null) {
            Log.d(TAG, "该计费点不存在:" + productId)
        }
        return amount
    }

    /**
     * Unlike the id overload, this one throws through !! when the product is not in priceList. It
     * returns the introductory price for subscriptions.
     */
    fun getAmount(product: InAppProduct): String? {
        return if (product.type.toString() == "Subscription") {
            priceList[product.id]!!["introductoryPrice"]
        } else {
            priceList[product.id]!!["price"]
        }
    }

    /**
     * Expects a JSON object. A missing "order_id" member makes the call throw.
     */
    open fun getOrderId(resJson: String?): String {
        return JsonParser.parseString(resJson).asJsonObject.get("order_id").asString
    }

    open fun getObjMemberVal(resJson: String?, memberName: String?): String {
        return JsonParser.parseString(resJson).asJsonObject.get(memberName).asString
    }

    /**
     * Each value is stored as both key and value, so the map works as a set: duplicate values
     * collapse into one entry.
     */
    open fun getMemberValMap(orderArray: JsonArray, memberName: String?): Map<String, String> {
        val memberValMap = HashMap<String, String>()
        for (order in orderArray) {
            val orderJson = order.asJsonObject
            val memberVal = orderJson.get(memberName).asString
            memberValMap[memberVal] = memberVal
        }
        return memberValMap
    }

    /**
     * Same as the JsonArray overload, but it first parses resJson, which must be a top-level JSON
     * array.
     */
    open fun getMemberValMap(resJson: String?, memberName: String?): Map<String, String> {
        val orderArray = JsonParser.parseString(resJson).asJsonArray
        val memberValMap = HashMap<String, String>()
        for (order in orderArray) {
            val orderJson = order.asJsonObject
            val memberVal = orderJson.get(memberName).asString
            memberValMap[memberVal] = memberVal
        }
        return memberValMap
    }

    open fun loginAccount() {

    }

    /**
     * The price table is fetched on the default dispatcher. priceList is replaced before mapping,
     * so a mapping failure still leaves the new table in place. runCatching routes any exception
     * from either step to onError.
     */
    override fun loadProductDetails(
        products: List<InAppProduct>, listener: PurchaseCallback<List<InAppProductDetails>>,
    ) {
        Log.e(TAG, "loadProductDetails")
        scope.launch {
            runCatching {
                priceList =  IAPSample.getPriceList(context)

                priceList.mapToInAppProductDetails(products)
            }.onSuccess {
                listener.onPurchase(it)
            }.onFailure {
                listener.onError(it)
            }
        }
    }

    open fun getJsonArray(resJson: String?, memberName: String?): JsonArray {
        return JsonParser.parseString(resJson).asJsonObject.get(memberName).asJsonArray
    }

    /**
     * Unlike getMemberValMap, this keeps array order and duplicates.
     */
    open fun getMemberValList(resJson: String?, memberName: String?): List<String> {
        val orderArray = JsonParser.parseString(resJson).asJsonArray
        val productIds = mutableListOf<String>()
        for (order in orderArray) {
            val orderJson = order.asJsonObject
            val productId = orderJson.get(memberName).asString
            productIds.add(productId)
        }
        return productIds
    }
    /**
     * 登陆或退出应用的弹框
     */
    open fun alertLoginOrKillAppDialog(activity: Activity) {
        // Clears a stale flag when no dialog has been created yet, so the first call always shows
        // the dialog.
        if (alertLoginDialog==null){
            isShow = false
        }
        if (!isShow) {
            isShow = true
            val builder:AlertDialog.Builder = AlertDialog.Builder(activity)
            // The dialog is not cancelable, so only its buttons close it, and each button clears
            // isShow.
            alertLoginDialog = builder.setTitle("温馨提示")
                .setMessage("根据国家相关规定，登录后才能进入游戏哦！")
                .setCancelable(false)
                .setPositiveButton(
                    "重新登录",
                    object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            dialog.dismiss()
                            loginAccount()
                            isShow = false

                        }
                    }).setNegativeButton(
                    "退出游戏",
                    object : DialogInterface.OnClickListener {
                        // killAppProcess ends the process in its default form. The steps after it
                        // only run if a subclass overrides it to return.
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            dialog.dismiss()
                            //退出游戏
                            killAppProcess()
                            activity.moveTaskToBack(true)
                            activity.finish()
                            Process.killProcess(Process.myPid())
                            isShow = false
                        }
                    }).create()

            alertLoginDialog?.show()
        }
    }

    /**
     * Acknowledges immediately without contacting the payment SDK.
     */
    override fun confirmPurchase(
        product: InAppProduct,
        purchase: PurchaseRequest,
        listener: PurchaseCallback<Unit>,
    ) {
        listener.onPurchase(Unit)
    }

    fun getName(productId: String): String? {
        val name = priceList[productId]?.get("name")
        if (name == null) {
            Log.d(TAG, "该计费点不存在:" + productId)
        }
        return name
    }

    /**
     * Sets the companion time asynchronously from the "current_time_second" field. On failure,
     * time becomes 0. On a parse error, time keeps its previous value.
     */
    open fun getServerTime(){
        LimitUtils.getInstance().getVerificationInfo(object : IsVerificationCallBack {
            override fun onFail(msg: String, code: Int) {
                Log.e(TAG, "onFail:" + msg)
                time = 0
            }
            override fun onSuccess(result: String) {
                Log.e(TAG, "result:" + result)
                // 解析字符串为 JSONObject
                try {
                    val jsonObject = JSONObject(result)
                    time = jsonObject.getInt("current_time_second")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }



    /**
     * Returns false when there is no pending product, no price, or a price that is not an integer:
     * "6.5" becomes null and then false. Otherwise it asks LimitUtils about the amount in cents,
     * so "12" is checked as 1200.
     */
    fun allowToCharge(): Boolean {
        return getAmount(pendingProduct?.id ?: return false)?.toIntOrNull()?.let {
            LimitUtils.getInstance().allowToCharge(it * 100)
        } ?: false
     }

    /**
     * Runs on the default dispatcher and switches to the main thread for registration and init.
     * runOnUiThread executes at once there, because the code is already on the UI thread.
     * onConnected fires only after init(activity) returns. Without an activity, onDisconnected is
     * called.
     */
    override fun startConnection(listener: BillingStateListener) {
        scope.launch {
            val activity = this@BradedexBilling.activity
            if (activity != null) {
                withContext(Dispatchers.Main) {
                    activity.runOnUiThread {
                        EventBus.getInstance().addListener(1131, this@BradedexBilling)
                        EventBus.getInstance().addListener(-10, this@BradedexBilling)
                        EventBus.getInstance().addListener(-1, this@BradedexBilling)
                        EventBus.getInstance().addListener(-2, this@BradedexBilling)
                        EventBus.getInstance().addListener(-6, this@BradedexBilling)
                        EventBus.getInstance().addListener(-3, this@BradedexBilling)
                        EventBus.getInstance().addListener(-4, this@BradedexBilling)
                        EventBus.getInstance().addListener(-13, this@BradedexBilling)
                        EventBus.getInstance().addListener(-9, this@BradedexBilling)
                    }
                    val sdkType = activity.getString(R.string.sab_vendor)
                    // The user center is initialised unless the vendor string contains "jidu".
                    if (!sdkType.contains("jidu")) {
                        userCenter.init(activity, applicationState.getLifecycle())
                    }

                    init(activity)
                }
                listener.onConnected()
            } else {
                listener.onDisconnected()
            }
        }
    }

    //获取计费点
    fun getProductIds(): List<String> {
        return priceList.keys.toList()
    }

    /**
     * Empty hook for subclasses. It receives lifecycle callbacks because onLoaded registers this
     * object as an observer.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    open fun onApplicationResume() {
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    open fun onApplicationPause() {
    }

    /**
     * Returns the saved purchases unchanged, with no query to the SDK.
     */
    override fun loadPurchases(
        savedPurchases: List<PurchaseRequest>, listener: PurchaseCallback<List<PurchaseRequest>>
    ) {
        listener.onPurchase(savedPurchases)
    }

    override fun verifyPurchase(
        productDetails: InAppProductDetails, purchase: PurchaseRequest, token:String?
        , listener: PurchaseCallback<Purchase.PurchaseVerificationData>
    ) {
        Log.e(TAG, "productDetails:" + productDetails.productId)
        // Only build type 2 verifies receipts. Other build types return at once without calling
        // the listener.
        if (BuildInfo.buildTypeId != 2) {
            return
        }
        //验证收据
        val component = BillingComponent.instance as AppComponent
        val purchaseVerifier = component.purchaseVerifierProvider.get()
        val request = VerificationRequest(
            productDetails,
            requireNotNull(purchase) { "purchase is missing" },
            token,
            "VALID",
            null
        )
        purchaseVerifier.verify(
            request,
            listener
        )
    }

    /**
     * Of the ids registered in startConnection, only 1131 is acted on here.
     */
    override fun onEvent(id: Int, data: Any?) {
        if (id == 1131) {
            quitWithCustomAd(activity!!)
        }
    }

    abstract fun init(activity: Activity)
    /**
     * Storage must be created first, because the pending setters below write to it. Restoring
     * through those setters writes the same values back to storage.
     */
    override fun onLoaded(context: Context) {
        storage = BradedexBillingStorage(context)

        userCenter = BradeDexUserCenter.getInstance()
        pendingProduct = storage.getPendingProduct()
        pendingPurchase = storage.getPendingPurchase()
        applicationState.getLifecycle().addObserver(this)
        Log.e(TAG, "onLoaded")
    }

    /**
     * Reported as an IdleFailure. Unlike the success path, the pending purchase's orderId is used
     * without checking its product id, and an empty string is sent when there is none.
     */
    fun onPurchaseCanceled(productId: String) {
        scope.launch(Dispatchers.Main.immediate) {
            val amount = getAmount(productId)
            val orderId = pendingPurchase?.orderId ?: ""
            userCenter.PayState("Cancel", productId, amount, orderId, getAnalyticsParamKey())
            onPurchaseError(IdleFailure)
            onPurchaseFinished(productId)
        }

    }

    /**
     * Reported as an ErrorFailure wrapping a generic exception. The orderId lookup works the same
     * as in onPurchaseCanceled.
     */
    fun onPurchaseError(productId: String) {
        scope.launch(Dispatchers.Main.immediate) {
            val amount = getAmount(productId)
            val orderId = pendingPurchase?.orderId ?: ""
            userCenter.PayState("Fail", productId, amount, orderId, getAnalyticsParamKey())
            onPurchaseError(ErrorFailure(Exception("purchase error")))
            onPurchaseFinished(productId)
        }
    }

    companion object {
        @JvmStatic
        var time: Int = 0

    }
}
