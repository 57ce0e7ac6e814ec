package app.pay.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.gallatra.android.novanews.NewsApplication
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.sync.Mutex

/**
 * The app's one Play Billing client and the subscription page's purchase state.
 */
object BillingClientWrapper {
    // Page the subscription page was opened from, sent with its purchase events
    var fromPage = ""
    // 1 for a subscription, 2 for a one-time product
    var purchaseType = 0
    var dayItemId = ""
    var weekItemId = ""
    var yearItemId = ""

    val connectionMutex = Mutex()

    val billingClient: BillingClient by lazy {
        BillingClient.newBuilder(NewsApplication.appContext)
            .setListener { _, _ -> }
            .enablePendingPurchases()
            .build()
    }

    suspend fun connect(retryCount: Int): BillingConnectionResult {
        val result = CompletableDeferred<BillingConnectionResult>()
        startConnection(retryCount, result)
        return result.await()
    }

    fun reconnect(retryCount: Int, listener: CompletableDeferred<BillingConnectionResult>) {
        startConnection(retryCount + 1, listener)
    }

    private fun startConnection(retryCount: Int, listener: CompletableDeferred<BillingConnectionResult>) {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) =
                BillingSetupListener(retryCount, listener).onBillingSetupFinished(billingResult)

            override fun onBillingServiceDisconnected() {}
        })
    }
}
