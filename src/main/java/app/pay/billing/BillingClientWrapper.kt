package app.pay.billing

import android.app.Activity
import api.UserCenter
import api.UserServiceHolder
import app.util2.EventTracker
import app.util2.NewsCoroutineScopes
import app.util2.PreferenceStore
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryPurchasesAsync
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.model.AuthModel
import json.GsonProvider
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import request.RequestConfig
import request.collectAll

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
            .setListener { billingResult, purchases -> onPurchasesUpdated(billingResult, purchases) }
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

    // A finished purchase is verified by the backend, then the user's power is read again.
    private fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        BillingValidator.checkBillingResult(billingResult)
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK || purchases == null) {
            EventTracker.logEventWithParams("SubscribePage_Buy_Fail", "Code", "${billingResult.responseCode}", "From", fromPage)
            return
        }
        CoroutineScope(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler).launch {
            for (purchase in purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }) {
                val params = hashMapOf<String, Any>(
                    "item_id" to purchase.products.firstOrNull().orEmpty(),
                    "package_name" to purchase.packageName,
                    "receipt_data" to purchase.purchaseToken,
                    "type" to purchaseType
                )
                val r = UserServiceHolder.executor.request(RequestConfig()) { it.verifyPayOrder(params) }
                if (r.exception != null) {
                    EventTracker.logEventWithParams("SubscribePage_Buy_Fail", "Code", "500", "From", fromPage)
                } else {
                    EventTracker.logEventWithTwoParams("SubscribePage_Buy_Success", "From", fromPage)
                    refreshSubscriptionState(2)
                }
            }
        }
    }

    // Reads the user's power from the backend again (retrying up to retryCount times) and keeps it
    // with the signed-in account.
    suspend fun refreshSubscriptionState(retryCount: Int) {
        repeat(retryCount + 1) {
            val power = collectAll(UserServiceHolder) { it.getUserPower() }.response?.takeIf { it.isSuccess() }?.data?.userPower
            // The account as UserCenter keeps it
            val auth = GsonProvider.getGson().fromJson(PreferenceStore.getString("key_auth_model"), AuthModel::class.java)
            if (power != null && auth != null) {
                UserCenter.saveAuthModel(auth.copy(userPower = power), true)
                return
            }
        }
    }

    // The account the purchase is made for, as Play Billing's obfuscated account id
    fun getObfuscatedAccountId(): String = UserCenter.getCurrentUser()?.id?.toString().orEmpty()

    // Upgrades to another subscription, replacing the owned purchase of originProductId; with no
    // such purchase the new one is bought outright.
    suspend fun upgradeWithQueriedPurchase(
        activity: Activity,
        queryParams: QueryPurchasesParams,
        originProductId: String,
        productParamsList: List<BillingFlowParams.ProductDetailsParams>
    ) {
        val result = billingClient.queryPurchasesAsync(queryParams)
        val oldPurchase = result.purchasesList.lastOrNull { it.products.contains(originProductId) }
        val builder = BillingFlowParams.newBuilder()
            .setObfuscatedAccountId(getObfuscatedAccountId())
            .setProductDetailsParamsList(productParamsList)
        oldPurchase?.let {
            builder.setSubscriptionUpdateParams(
                BillingFlowParams.SubscriptionUpdateParams.newBuilder().setOldPurchaseToken(it.purchaseToken).build()
            )
        }
        withContext(Dispatchers.Main) { billingClient.launchBillingFlow(activity, builder.build()) }
    }

    /**
     * Play Billing connected again (with [retryCount] retries) for the account now signed in, and
     * its subscription state read; the connection's result goes to [callback] (a logout, MeViewModel).
     */
    fun handleState(retryCount: Int, callback: (Any?) -> Unit) {
        CoroutineScope(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler).launch {
            val result = connect(retryCount)
            refreshSubscriptionState(retryCount)
            callback(result)
        }
    }
}
