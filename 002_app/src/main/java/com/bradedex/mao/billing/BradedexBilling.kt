/*
 * Bridges the billing core to an external purchase SDK and a user center, and reports each
 * purchase step to them. Prices are loaded into priceList, keyed by product id with "price",
 * "name" and "introductoryPrice" entries, and every amount lookup reads from it. launchBillingFlow
 * records the pending product and purchase, which are mirrored into storage, and the subclass
 * starts the actual flow. The SDK result comes back through onPurchaseSuccess, onPurchaseCanceled
 * or onPurchaseError, each of which reports a PayState and notifies the core on the main thread.
 * onLoaded must run before anything that touches storage or userCenter.
 */
package com.bradedex.mao.billing

import android.app.Activity
import android.app.ActivityManager
import android.app.AlertDialog
import android.content.Context
import android.os.Process
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.build.BuildInfo
import app.billing.purchase.PurchaseCallback
import app.billing.purchase.ResultCallback
import app.billing.provider.BillingComponent
import app.billing.provider.BillingComponentImpl
import app.billing.model.InAppPurchase
import app.lib.core.billing.internal.request.VerificationRequest
import app.billing.BillingResult
import app.billing.InAppProductImpl
import app.lib.core.component.FelisComponentHolder
import com.braletor.engine_common.event.EventBus as EventCenter
import com.braletor.engine_common.event.EventListener
import com.google.gson.JsonArray
import com.google.gson.JsonElement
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
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

abstract class BradedexBilling : BillingCore(), LifecycleObserver, EventListener {

    lateinit var userCenter: BradeDexUserCenter
    lateinit var storage: BradedexBillingStorage
    /**
     * The setter writes through to storage, so assigning it before onLoaded has set storage throws
     * for an uninitialized lateinit.
     */
    var pendingProduct: InAppProductImpl? = null
        set(value) {
            field = value
            storage.pendingProduct = value
        }
    var pendingPurchase: InAppPurchase? = null
        set(value) {
            field = value
            storage.pendingPurchase = value
        }

    abstract val analyticsParamKey: String
    /**
     * SupervisorJob keeps one failed coroutine from cancelling the others launched here, such as a
     * product load running alongside a purchase callback.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Replaced as a whole by loadProductDetails; until then it is empty, so every amount or name
     * lookup returns null.
     */
    var priceList: Map<String, Map<String, String>> = mapOf()
    val productIds: List<String>
        get() = priceList.keys.toList()
    var isShow = false
    var alertLoginDialog: AlertDialog? = null
    val TAG = "JKMAO_BILLING_" + BradedexBilling::class.java.simpleName
    override fun loadPurchases(
        savedPurchases: List<InAppPurchase>,
        listener: ResultCallback<List<InAppPurchase>>
    ) {
        listener.onSuccess(savedPurchases)
    }

    /**
     * A missing pending product, a missing price or a non-integer price all return false before
     * LimitUtils is consulted; a price of "6" is passed on as 600.
     */
    fun allowToCharge(): Boolean {
        val productId = this.pendingProduct?.productId ?: return false
        val price = getAmount(productId)?.toIntOrNull() ?: return false
        return LimitUtils.getInstance().allowToCharge(price * 100)
    }

    /**
     * The coroutine runs on Dispatchers.Default, so the listener is called from a background
     * thread, and any exception from fetching or mapping goes to onError instead of escaping.
     */
    override fun loadProductDetails(
        products: List<InAppProduct>,
        listener: ResultCallback<List<InAppProductDetails>>
    ) {
        Log.e(TAG, "loadProductDetails")
        scope.launch {
            runCatching {
                priceList = IAPSample.getPriceList(context)
                priceList.mapToInAppProductDetails(products)
            }.onSuccess {
                listener.onSuccess(it)
            }.onFailure {
                listener.onError(it)
            }
        }
    }

    /**
     * With an activity, it registers this object for the listed event ids on the UI thread,
     * initializes the user center unless the vendor string contains "jidu", calls init, and then
     * reports onFailed. Without an activity it reports onVerified and returns before reaching
     * onFailed.
     */
    override fun startConnection(listener: PurchaseCallback) {
        scope.launch {
            activity?.also {
                withContext(Dispatchers.Main) {
                    activity!!.runOnUiThread {
                        EventCenter.getInstance().addListener(1131, this@BradedexBilling)
                        EventCenter.getInstance().addListener(-10, this@BradedexBilling)
                        EventCenter.getInstance().addListener(-1, this@BradedexBilling)
                        EventCenter.getInstance().addListener(-2, this@BradedexBilling)
                        EventCenter.getInstance().addListener(-6, this@BradedexBilling)
                        EventCenter.getInstance().addListener(-3, this@BradedexBilling)
                        EventCenter.getInstance().addListener(-4, this@BradedexBilling)
                        EventCenter.getInstance().addListener(-13, this@BradedexBilling)
                        EventCenter.getInstance().addListener(-9, this@BradedexBilling)
                    }

                    if (!it.getString(R.string.sab_vendor).contains("jidu")) {
                        userCenter.init(
                            it,
                            FelisComponentHolder.component.cache().lifecycle
                        )
                    }
                    init(it)
                }
            } ?: let {
                listener.onVerified()
                return@launch
            }
            listener.onFailed()
        }
    }

    abstract fun init(activity: Activity)

    /**
     * storage is created before the pending values are read back, because assigning them runs
     * setters that write to storage; the reassignment stores the same values again.
     */
    override fun onLoaded(context: Context) {
        storage = BradedexBillingStorage(context)
        userCenter = BradeDexUserCenter.getInstance()

        pendingProduct = storage.pendingProduct
        pendingPurchase = storage.pendingPurchase

        FelisComponentHolder.component.cache().lifecycle.addObserver(this)
        Log.e(TAG, "onLoaded")
    }

    /**
     * Pending state is set before PayState so the report carries the new transaction id, and the
     * listener succeeds as soon as the subclass flow has been started, not when payment completes.
     */
    final override fun launchBillingFlow(
        activity: Activity,
        product: InAppProduct,
        listener: ResultCallback<Unit>
    ) {
        pendingProduct = InAppProductImpl(product.id, product.type)
        pendingPurchase = product.id.createInAppPurchase()

        userCenter.PayState(
            "Reques",
            product.id,
            getAmount(product.id),
            pendingPurchase?.transactionId,
            analyticsParamKey
        )


        launchBillingFlow(activity, product)
        listener.onSuccess(Unit)
    }

    abstract fun launchBillingFlow(activity: Activity, product: InAppProduct)

    /**
     * A verification request is sent only when the build type is 2; the request is marked "VALID"
     * and the verifier answers the listener.
     */
    override fun verifyPurchase(
        productDetails: InAppProductDetails,
        purchase: InAppPurchase,
        purchaseData: String?,
        listener: ResultCallback<Purchase.PurchaseVerificationData>
    ) {
        Log.e(TAG, "productDetails:" + productDetails.type)
        when (BuildInfo.o7BuildType) {
            2 -> {
                val billingComponent = BillingComponent.getLoadProductsTask() as BillingComponentImpl
                val verifier = billingComponent.billingSyncProvider.get()
                verifier.verify(
                    VerificationRequest(
                        productDetails,
                        purchase,
                        purchaseData,
                        "VALID",
                        null,
                        null,
                    ),
                    listener
                )
            }
        }
    }

    override fun confirmPurchase(
        product: InAppProduct,
        purchase: InAppPurchase,
        listener: ResultCallback<Unit>
    ) {
        listener.onSuccess(Unit)
    }

    open fun loginAccount() {

    }

    /**
     * Every other running process visible to the activity manager is killed first, then the
     * activity is finished and the current process is ended.
     */
    open fun killAppProcess() {
        val am = activity!!.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningApps = am.runningAppProcesses
        for (procInfo in runningApps) {
            if (procInfo.pid != android.os.Process.myPid()) {
                android.os.Process.killProcess(procInfo.pid)
            }
        }
        activity?.finish()
        Process.killProcess(Process.myPid())
        System.exit(0)
    }

    /**
     * Returns the "price" string for the product, or null after a debug log when the product is
     * not in priceList.
     */
    fun getAmount(productId: String) = priceList[productId]?.get("price") ?: run {
        Log.d(TAG, "该计费点不存在:$productId")
        null
    }

    fun getName(productId: String) = priceList[productId]?.get("name") ?: run {
        Log.d(TAG, "该计费点不存在:$productId")
        null
    }

    /**
     * On success the server's "current_time_second" is stored in the shared time; a parse error
     * leaves the previous value, and a failed request resets it to 0.
     */
    open fun getServerTime() {
        LimitUtils.getInstance().getVerificationInfo(object : IsVerificationCallBack {
            override fun onSuccess(result: String) {
                Log.e(TAG, "result:$result")
                try {
                    val obj = JSONObject(result)
                    time = obj.getInt("current_time_second")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            override fun onFail(msg: String, code: Int) {
                Log.e(TAG, "onFail:$msg")
                time = 0
            }
        })
    }

    private fun onPurchaseFinished(productId: String) {
        if (pendingProduct?.productId == productId) {
        }
    }

    /**
     * The pending purchase is reused only if it belongs to the same product, otherwise a fresh
     * purchase is built. A known amount is added to the monthly total in hundredths, so "30" adds
     * 3000, and a non-integer amount throws from toInt.
     */
    fun onPurchaseSuccess(productId: String) {
        scope.launch(Dispatchers.Main.immediate) {
            val purchase = pendingPurchase?.takeIf { pendingPurchase ->
                pendingPurchase.productId == productId
            } ?: productId.createInAppPurchase()
            val amount = getAmount(productId)
            userCenter.PayState(
                "Success", productId,
                amount,
                purchase.transactionId ?: "",
                analyticsParamKey
            )
            if (amount != null) {
                LimitUtils.getInstance().updateMothTotalMoney(amount.toInt()*100)
            }
            onPurchaseSuccess(purchase)
            onPurchaseFinished(productId)
        }
    }
    /**
     * Reports "Cancel" and then passes the idle result to the core, so a cancel is not reported to
     * it as a failure.
     */
    fun onPurchaseCanceled(productId: String) {
        scope.launch(Dispatchers.Main.immediate) {
            val amount = getAmount(productId)

            userCenter.PayState(
                "Cancel",
                productId,
                amount,
                pendingPurchase?.transactionId ?:"",
                analyticsParamKey
            )
            onPurchaseError(BillingResult.Idle.instance)
            onPurchaseFinished(productId)
        }
    }

    /**
     * Reports "Fail" with the pending transaction id, or an empty string if none, then passes a
     * failure result to the core.
     */
    fun onPurchaseError(productId: String) {
        scope.launch(Dispatchers.Main.immediate) {
            val amount = getAmount(productId)
            userCenter.PayState(
                "Fail",
                productId,
                amount,
                pendingPurchase?.transactionId ?:"",
                analyticsParamKey
            )
            onPurchaseError(BillingResult.Failure(Exception("purchase error")))
            onPurchaseFinished(productId)
        }
    }


    /**
     * Only event 1131 is handled, by calling quitWithCustomAd; every other registered id is
     * ignored here.
     */
    override fun onEvent(eventId: Int, data: Any?) {
        when (eventId) {
            1131 -> {
                quitWithCustomAd(activity!!)
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    open fun onApplicationPause() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    open fun onApplicationResume() {

    }

    /**
     * isShow stops a second dialog from opening while one is up, and it is reset when no dialog
     * has been created yet. The dialog cannot be cancelled: one button calls loginAccount and
     * clears the flag, the other kills the app.
     */
    fun alertLoginOrKillAppDialog(activity: Activity) {
        if (alertLoginDialog==null){
            isShow = false
        }
        if (!isShow) {
            isShow = true
            alertLoginDialog =
                AlertDialog.Builder(activity).setTitle("温馨提示").setMessage("根据国家相关规定，登录后才能进入游戏哦！")
                    .setCancelable(false).setPositiveButton(
                        "重新登录"
                    ) { dialog, _ ->
                        dialog.dismiss()
                        loginAccount()
                        isShow = false
                    }.setNegativeButton(
                        "退出游戏"
                    ) { dialog, _ ->
                        dialog.dismiss()
                        killAppProcess()
                        activity.moveTaskToBack(true);
                        activity.finish();
                        Process.killProcess(Process.myPid())
                        isShow = false
                    }.create()
            alertLoginDialog?.show()

        }

    }

    open fun quitWithCustomAd(activity: Activity): Boolean {

        return false
    }

    /**
     * Subscriptions are priced by "introductoryPrice" and other types by "price"; an id missing
     * from priceList throws.
     */
    fun getAmount(product: InAppProduct) = if (product.type.toString() == "Subscription") {
        priceList[product.id]!!["introductoryPrice"]
    } else {
        priceList[product.id]!!["price"]
    }

    open fun getJsonArray(json: String, key: String): JsonArray {
        val jsonObject = JsonParser.parseString(json).asJsonObject
        return jsonObject.get(key).asJsonArray
    }

    open fun getMemberValList(json: String, key: String): List<String> {
        val arrayList = ArrayList<String>()
        val jsonArray = JsonParser.parseString(json).asJsonArray
        val iterator: Iterator<JsonElement> = jsonArray.iterator()
        while (iterator.hasNext()) {
            val jsonObject = iterator.next().asJsonObject
            val temp = jsonObject.get(key).asString
            arrayList.add(temp)
        }

        return arrayList
    }

    /**
     * Each value is used as both key and value, so the map acts as a set and duplicate values
     * collapse to one entry.
     */
    open fun getMemberValMap(json: String, key: String): Map<String, String> {
        val map = HashMap<String, String>()
        val jsonArray = JsonParser.parseString(json).asJsonArray
        val iterator: Iterator<JsonElement> = jsonArray.iterator()
        while (iterator.hasNext()) {
            val jsonObject = iterator.next().asJsonObject
            val temp = jsonObject.get(key).asString
            map.put(temp, temp)
        }
        return map
    }
    /**
     * Same as the string version, but works on an array that has already been parsed.
     */
    open fun getMemberValMap(orderArray: JsonArray, key: String): Map<String, String> {
        val map = HashMap<String, String>()
        val iterator: Iterator<JsonElement> = orderArray.iterator()
        while (iterator.hasNext()) {
            val jsonObject = iterator.next().asJsonObject
            val temp = jsonObject.get(key).asString
            map.put(temp, temp)
        }
        return map
    }

    open fun getObjMemberVal(json: String, key: String): String {
        val jsonObject = JsonParser.parseString(json).asJsonObject
        return jsonObject.get(key).asString
    }

    open fun getOrderId(json: String): String {
        val jsonObject = JsonParser.parseString(json).asJsonObject
        return jsonObject.get("order_id").asString
    }
    /**
     * The price is read before the login check, so a missing product or a non-integer price throws
     * even for a user who is not logged in. Subscriptions use "introductoryPrice", so an entry of
     * "12" is sent as 1200. With no open id the login screen is shown and false is returned.
     */
    open fun goToLaunchPurchase(product: InAppProduct?): Boolean {
        val openId = userCenter.openId
        val actualPrice=  if (product!!.type.toString()=="Subscription"){
            priceList[product.id]!!["introductoryPrice"]!!.toInt() * 100
        }else{
            priceList[product.id]!!["price"]!!.toInt() * 100
        }

        if (TextUtils.isEmpty(openId)) {
            Initialization.showLogin(activity)
            return false
        }
        val sp = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE)
        var userHypo = sp.getString("uH", null)
        // The order id is the formatted current time followed by the stored "uH" value; if no such
        // value is stored, Kotlin appends the text "null".
        var orderId =
            SimpleDateFormat("yyyyMMddhhmmssSSS").format(Date()) + userHypo
        Initialization.launchPurchase(
            product.id,
            orderId, "", actualPrice, "CNY",
            1, "1", openId, "Tom", (System.currentTimeMillis()).toInt(),
            1, 0, priceList[product.id]!!["name"]
        )
        return true
    }
    /**
     * time is shared by all instances and exposed as a static to Java callers; it holds the last
     * server time in seconds, or 0.
     */
    companion object{
        @JvmStatic
        var time = 0
    }


}
