package com.gallatra.android.novanews.ui.vip

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import api.UserServiceHolder
import app.adapter.SubscriptionAdapter
import app.pay.billing.BillingClientWrapper
import app.pay.billing.BillingValidator
import app.pay.billing.RestoreSubscriptionCoroutine
import app.pay.billing.StartConnectionCoroutine
import app.ui.binding.ProductBinding
import app.util2.EventTracker
import app.util2.NewsCoroutineScopes
import app.util2.ViewUtils
import app.vip.product.UpdateProductSuspendLambda
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryProductDetails
import com.gallatra.android.novanews.R.string as StringRes
import com.gallatra.android.novanews.network.rsp.pay.UpdateProduction
import com.gallatra.android.novanews.ui.BaseBindingFragment
import com.gallatra.android.novanews.ui.dialog.LoadingDialogFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import request.collectAll

/**
 * The subscription page: the products that the backend sells, priced by the store, bought and
 * restored through Play Billing. Until the page's click dispatchers are back, it takes the buy and
 * restore clicks itself.
 */
class ProductFragment : BaseBindingFragment<ProductBinding>() {
    val subscriptionAdapter = SubscriptionAdapter {}
    // The store's details of the listed products
    val skuDetailsList = ArrayList<ProductDetails>()
    // Whether the store offers a free trial
    var trialEnabled = false
    val loadingDialog = LoadingDialogFragment()

    override fun createViewBinding() = ProductBinding.inflate(layoutInflater, null, false)

    override fun initView() {
        binding?.subList?.layoutManager = LinearLayoutManager(context)
        binding?.subList?.adapter = subscriptionAdapter
    }

    override fun initListener() {
        val vb = binding ?: return
        vb.btnRetry.setOnClickListener {
            EventTracker.logAnalyticsEvent("SubscribePage_VIPLoadingFailed_Refresh_Click")
            retryLoad()
        }
        vb.btnBuy.setOnClickListener { buy() }
        vb.mbRestore.setOnClickListener { restore() }
    }

    override fun initData() = retryLoad()

    fun retryLoad() {
        val vb = binding ?: return
        lifecycleScope.launch(block = BindingJob(vb))
        lifecycleScope.launch { refresh() }
    }

    // Asks the backend for its products and the store for their details, then shows them; a
    // failed request shows the page's failed state.
    suspend fun refresh() {
        val answer = collectAll(UserServiceHolder) { it.queryPayGoods() }.response?.takeIf { it.isSuccess() }
        val vb = binding ?: return
        if (answer == null) {
            vb.clLoading.visibility = View.GONE
            vb.clEmpty.visibility = View.VISIBLE
            return
        }
        val products = answer.data?.list ?: arrayListOf()
        val details = ArrayList<ProductDetails>()
        if (products.isNotEmpty() && StartConnectionCoroutine()().success) {
            val params = QueryProductDetailsParams.newBuilder().setProductList(products.map {
                QueryProductDetailsParams.Product.newBuilder().setProductId(it.itemId)
                    .setProductType(BillingClient.ProductType.SUBS).build()
            }).build()
            details.addAll(BillingClientWrapper.billingClient.queryProductDetails(params).productDetailsList.orEmpty())
        }
        skuDetailsList.clear()
        skuDetailsList.addAll(details)
        trialEnabled = details.any { d ->
            d.subscriptionOfferDetails.orEmpty().any { o -> o.pricingPhases.pricingPhaseList.any { it.priceAmountMicros == 0L } }
        }
        UpdateProductSuspendLambda(this, null, trialEnabled, details, UpdateProduction.INIT, products)()
    }

    fun buy() {
        val product = subscriptionAdapter.selectedProduct ?: return
        EventTracker.trackParams("SubscribePage_Buy_Click", "ID", product.itemId, "From", BillingClientWrapper.fromPage)
        val details = skuDetailsList.firstOrNull { it.productId == product.itemId }
        val activity = activity ?: return
        if (details == null) {
            // The store has no such product: tell whether it sells at all
            val code = BillingClientWrapper.billingClient.isFeatureSupported(BillingClient.FeatureType.PRODUCT_DETAILS).responseCode
            val ok = code == BillingClient.BillingResponseCode.OK
            ViewUtils.showToastRes(if (ok) StringRes.App_Subscribe_Fail else StringRes.App_Subscribe_Content18)
            EventTracker.trackParams("SubscribePage_Buy_Fail", "Code", if (ok) "402" else "401", "From", BillingClientWrapper.fromPage)
            return
        }
        BillingClientWrapper.purchaseType = 1
        val params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details)
            .setOfferToken(BillingValidator.getOfferToken(details)).build()
        BillingClientWrapper.billingClient.launchBillingFlow(
            activity,
            BillingFlowParams.newBuilder().setObfuscatedAccountId(BillingClientWrapper.getObfuscatedAccountId())
                .setProductDetailsParamsList(listOf(params)).build()
        )
    }

    fun restore() {
        EventTracker.logEventWithTwoParams("SubscribePage_ResumePurchase_Click", "From", BillingClientWrapper.fromPage)
        if (!BillingClientWrapper.billingClient.isReady) {
            ViewUtils.showToast(StringRes.App_Subscribe_Recover_Fail)
            return
        }
        loadingDialog.showDialog(childFragmentManager)
        val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        lifecycleScope.launch(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
            RestoreSubscriptionCoroutine(params, RestoreCallback(this@ProductFragment))()
        }
    }

    // What a restore found, told on the main thread
    class RestoreCallback(private val fragment: ProductFragment) {
        fun onRestoreResult(success: Boolean, purchaseState: Boolean) {
            Handler(Looper.getMainLooper()).post {
                if (fragment.loadingDialog.isAdded) fragment.loadingDialog.dismissAllowingStateLoss()
                ViewUtils.showToast(
                    if (success && purchaseState) StringRes.App_Subscribe_Recover_Success else StringRes.App_Subscribe_Recover_Fail
                )
            }
        }
    }

    // Shows the page loading until its products are in
    class BindingJob(private val binding: ProductBinding) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            binding.clLoading.visibility = View.VISIBLE
            binding.clEmpty.visibility = View.GONE
        }
    }
}
