/*
 * Turns a billing setup result into a connection result: success completes the deferred at once,
 * while a failure either hands off to reconnect or, once retries run out, completes it with the
 * debug message.
 */
package app.pay.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import kotlinx.coroutines.CompletableDeferred

internal class BillingSetupListener(
    private val retryCount: Int,
    private val listener: CompletableDeferred<BillingConnectionResult>
) {

    fun onBillingSetupFinished(billingResult: BillingResult) {
        BillingValidator.checkBillingResult(billingResult)
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            listener.complete(BillingConnectionResult(true, "Connection successful"))
        } else {
            val errorMessage = billingResult.debugMessage
            when {
                // Retry counts up to 3 pass the same deferred to reconnect; retryCount 4 completes
                // with failure instead.
                retryCount <= 3 -> {
                    BillingClientWrapper.reconnect(retryCount, listener)
                }
                else -> {
                    listener.complete(BillingConnectionResult(false, errorMessage))
                }
            }
        }
    }
}
