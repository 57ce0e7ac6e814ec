/*
 * Queries existing purchases on the IO dispatcher and sends the first acknowledged purchase in
 * state 1 to the server to restore the subscription. Results reach the caller through the restore
 * callback, sometimes from a detached coroutine after invoke has returned. Fail and success events
 * are logged with the page stored on the wrapper.
 */
package app.pay.billing

import app.util2.EventTracker
import app.util2.NewsCoroutineScopes
import api.UserServiceHolder
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryPurchasesAsync
import com.gallatra.android.novanews.ui.vip.ProductFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import request.RequestConfig

/**
 * 恢复订阅的协程处理器
 */
class RestoreSubscriptionCoroutine(
    private val purchasesParams: QueryPurchasesParams,
    private val callback: ProductFragment.RestoreCallback
) {

    suspend operator fun invoke() {
        val result = withContext(Dispatchers.IO) {
            // 在这里不进行验证，而是收集结果后统一验证
            BillingClientWrapper.billingClient.queryPurchasesAsync(purchasesParams)
        }

        // 验证Billing客户端操作结果
        BillingValidator.checkBillingResult(result.billingResult)

        // A non-OK response code skips the loop; that code is logged and the callback gets false,
        // false.
        if (result.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            var purchaseState = false
            // 只处理第一笔已确认且已购买的订单
            for (purchase in result.purchasesList) {
                BillingValidator.checkPurchase(purchase)
                // Purchases that are unacknowledged or have any purchaseState other than 1 are
                // skipped and leave the flag false.
                if (!purchase.isAcknowledged || purchase.purchaseState != 1) {
                    continue
                }
                purchaseState = true
                val params = hashMapOf<String, Any>().apply {
                    // item_id is sent only when the purchase lists at least one product, and it
                    // takes the first.
                    if (purchase.products.isNotEmpty()) {
                        put("item_id", purchase.products[0])
                    }
                    put("package_name", purchase.packageName)
                    put("receipt_data", purchase.purchaseToken)
                }
                // The request runs in its own scope, so invoke does not wait for it, and uncaught
                // exceptions go to the shared handler.
                CoroutineScope(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler).launch {
                    val r = UserServiceHolder.executor
                        .request(
                            RequestConfig(
                                requestApi = 3,
                                actionType = 14
                            )
                        ){it.recoveryPayOrder(params)}
                    if(r.exception != null){
                        callback.onRestoreResult(false, purchaseState)
                        EventTracker.instance.logEventWithParams(
                            "SubscribePage_ResumePurchase_Fail",
                            "Code", "500",
                            "From", BillingClientWrapper.fromPage
                        )
                    }
                    // Only a result with no exception and non-null data counts as restored, after
                    // which the subscription state is refreshed.
                    if (r.exception == null && r.data != null) {
                        callback.onRestoreResult(true, purchaseState)
                        EventTracker.instance.logEventWithTwoParams(
                            "SubscribePage_ResumePurchase_Success",
                            "From", BillingClientWrapper.fromPage
                        )
                        BillingClientWrapper.refreshSubscriptionState(2)
                    }
                }
                // Stopping after the first qualifying purchase means at most one server request is
                // sent.
                break
            }
            // With no qualifying purchase, the callback still gets success, with purchaseState
            // false to show nothing was found.
            if(!purchaseState) callback.onRestoreResult(true, purchaseState)
        } else {
            EventTracker.instance.logEventWithParams(
                "SubscribePage_ResumePurchase_Fail",
                "Code", "${result.billingResult.responseCode}",
                "From", BillingClientWrapper.fromPage
            )
            callback.onRestoreResult(false, false)
        }
    }
}
