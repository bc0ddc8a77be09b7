/*
 * Checks an in-app purchase with the server and reports the result to a callback. verify returns
 * at once. Inside a coroutine on the injected scope, it signs the query parameters, builds a JSON
 * body from the request and the app info, and calls the suspend receipt API. Any response is
 * turned into verification data with a success flag and a price, if one can be found. Any
 * exception goes to the listener's onError.
 */
package app.billing.store

import app.billing.queue.BillingLog
import app.billing.queue.PurchaseCallback
import billing.receipt.api.ReceiptApi
import billing.receipt.api.VerificationRequest
import app.platform.info.AppSettings
import app.json.JsonSerializer
import app.signature.SignatureType.IapSignatureType as IapLegacySignatureMagic
import felis.logging.LoggerHolder
import app.util.toStringMap
import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.billing.core.domain.PurchasePriceImpl
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl
import com.ixtenix.felis.billing.core.verification.VerificationBody
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

internal class ReceiptVerifier(
    private val jsonParser: JsonSerializer,
    private val api: ReceiptApi,
    private val commonQueryParamsProvider: CommonQueryParamsProvider,
    private val environmentInfo: AppSettings,
    private val scope: CoroutineScope
): PurchaseVerifier {

    override fun verify(request: VerificationRequest, listener: PurchaseCallback<Purchase.PurchaseVerificationData>) {
        // The listener is invoked from the coroutine, on whatever dispatcher the injected scope
        // uses, never before verify returns.
        scope.launch {
            // Signature parameters are generated anew for each verification. They are flattened
            // into a string map for the Retrofit query map.
            val signatureParams = commonQueryParamsProvider.generateSignatureParams(IapLegacySignatureMagic)
            val queryParams = signatureParams.toStringMap()
            // The body is built as an argument inside runCatching. Exceptions from building it,
            // from the network call or from decoding, including coroutine cancellation, all end up
            // in onError.
            runCatching { api.verifyReceipt(
                body = with(request) {
                    VerificationBody(
                        environmentInfo.getAppId(),
                        environmentInfo.getPackageName(),
                        System.currentTimeMillis(),
                        purchase.purchaseToken,
                        purchase.orderId,
                        (productDetails.priceOverride ?: productDetails.price)?.toString(),
                        productDetails.productId,
                        productDetails.currency,
                        orderId,
                        signature
                    ).let { verificationBody ->
                        val json = jsonParser.toJsonClass(VerificationBody::class.java, verificationBody)
                        // The serialized JSON is re-parsed into a JSONObject so that the optional
                        // payload can be added under its own key.
                        JSONObject(json)
                    }.also { jsonObject ->
                        payload?.let {
                            // The payload must itself be a JSON object string. If parsing fails,
                            // the error is only logged and the request goes out without the "d"
                            // key.
                            val result = runCatching { jsonObject.put("d", JSONObject(it)) }
                            result.onFailure { error ->
                                LoggerHolder.logger.error(BillingLog.marker, "Error while attaching payload to request", error)
                            }
                        }
                    }.toString().toRequestBody("application/json".toMediaTypeOrNull())
                },
                queryParams = queryParams
            ) }.onSuccess { response ->
                with(response) {
                    // Success means the response code is exactly 200, so any other code, even
                    // another 2xx such as 201, is reported as failed verification, not as an
                    // error.
                    listener.onPurchase(
                        PurchaseVerificationDataImpl(
                            responseCode == 200,
                            run {
                                // Prefer the product's own price, else the one from the verification receipt
                                with(request.productDetails) {
                                    // For example, a price of 4.99 with a null currency fails this
                                    // check, so the price comes from the receipt instead.
                                    val productPrice = priceOverride ?: price
                                    val productCurrency = currency
                                    if (productPrice != null && productCurrency != null) {
                                        PurchasePriceImpl(productPrice, productCurrency)
                                    } else {
                                        // Falls back to the receipt's billing data. If
                                        // verificationData or billingData is null, or either
                                        // receipt field is missing, the price is null.
                                        verificationData?.billingData?.run {
                                            val receiptCurrency = currency
                                            val receiptPrice = price
                                            if (receiptCurrency != null && receiptPrice != null) {
                                                PurchasePriceImpl(receiptPrice, receiptCurrency)
                                            } else {
                                                null
                                            }
                                        }
                                    }
                                }
                            }
                        )
                    )
                }
            }.onFailure {
                // The listener gets exactly one callback per verify call, either here or through
                // onPurchase.
                listener.onError(it)
            }
        }
    }
}
