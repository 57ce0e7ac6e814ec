/*
 * Shows the subscription products and handles retry, buy and restore. initData runs retryLoad,
 * which runs DispatchRunnable2 kind 11 with the binding and then ActionDispatcher kind 13. refresh
 * asks the backend for products, connects to Play Billing and queries their subscription details,
 * stores them in skuDetailsList and trialEnabled, and hands everything to
 * UpdateProductSuspendLambda. BindingJob shows the loading layout, and refresh swaps it for the
 * empty layout on failure. RestoreCallback reports a restore's outcome on the main thread and
 * closes loadingDialog.
 */
package com.gallatra.android.novanews.ui.vip

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import api.UserServiceHolder
import app.adapter.SubscriptionAdapter
import app.callbacks.ActionCallback
import app.dispatch.CallbackDispatcher2
import app.dispatch.UiActionHandler
import app.pay.billing.BillingClientWrapper
import app.pay.billing.StartConnectionCoroutine
import app.ui.binding.ProductBinding
import app.util2.ViewUtils
import app.vip.product.UpdateProductSuspendLambda
import com.gallatra.android.novanews.R.string as StringRes
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.queryProductDetails
import com.gallatra.android.novanews.network.rsp.pay.UpdateProduction
import com.gallatra.android.novanews.ui.BaseBindingFragment
import com.gallatra.android.novanews.ui.dialog.LoadingDialogFragment
import app.dispatch3.DispatchRunnable2
import kotlinx.coroutines.CoroutineScope
import request.collectAll

/**
 * The subscription page: the products that the backend sells, priced by the store, bought and
 * restored through Play Billing. Its retry, buy and restore clicks go through UiActionHandler 19,
 * CallbackDispatcher2 25 and ActionCallback 18.
 */
class ProductFragment : BaseBindingFragment<ProductBinding>() {
    /**
     * Created with an empty click lambda.
     */
    val subscriptionAdapter = SubscriptionAdapter {}
    // The store's details of the listed products
    val skuDetailsList = ArrayList<ProductDetails>()
    // Whether the store offers a free trial
    var trialEnabled = false
    /**
     * One dialog instance for the fragment's whole life; RestoreCallback checks isAdded before
     * dismissing it.
     */
    val loadingDialog = LoadingDialogFragment()

    override fun createViewBinding() = ProductBinding.inflate(layoutInflater, null, false)

    override fun initView() {
        binding?.subList?.layoutManager = LinearLayoutManager(context)
        binding?.subList?.adapter = subscriptionAdapter
    }

    override fun initListener() {
        // Without a binding, no listener is set.
        val vb = binding ?: return
        ViewUtils.setClickListener(vb.btnRetry, UiActionHandler(this, 19))
        ViewUtils.setClickListener(vb.btnBuy, CallbackDispatcher2(this, 25))
        ViewUtils.setClickListener(vb.mbRestore, ActionCallback(this, 18))
    }

    override fun initData() = retryLoad()

    fun retryLoad() {
        val vb = binding ?: return
        DispatchRunnable2(11, this, vb).run()
        app.callbacks.ActionDispatcher(this, 13).invoke(null)
    }

    // Asks the backend for its products and the store for their details, then shows them; a
    // failed request shows the page's failed state.
    suspend fun refresh() {
        // A failed call, a missing response or an unsuccessful answer all give null here and lead
        // to the failed state below.
        val answer = collectAll(UserServiceHolder) { it.queryPayGoods() }.response?.takeIf { it.isSuccess() }
        // The binding is read after the suspending call; if it is null by then, nothing is
        // updated.
        val vb = binding ?: return
        if (answer == null) {
            vb.clLoading.visibility = View.GONE
            vb.clEmpty.visibility = View.VISIBLE
            return
        }
        val products = answer.data?.list ?: arrayListOf()
        val details = ArrayList<ProductDetails>()
        // The store is asked only when the backend listed products and the billing connection
        // succeeded. Otherwise details stays empty, but the page is still updated with the
        // backend's products.
        if (products.isNotEmpty() && StartConnectionCoroutine()().success) {
            val params = QueryProductDetailsParams.newBuilder().setProductList(products.map {
                // Each backend item is looked up by its itemId as a subscription (SUBS).
                QueryProductDetailsParams.Product.newBuilder().setProductId(it.itemId)
                    .setProductType(BillingClient.ProductType.SUBS).build()
            }).build()
            // A null productDetailsList from the store adds nothing.
            details.addAll(BillingClientWrapper.billingClient.queryProductDetails(params).productDetailsList.orEmpty())
        }
        skuDetailsList.clear()
        skuDetailsList.addAll(details)
        // A trial counts when any pricing phase of any offer of any product costs 0 micros. For
        // example, phases of 0 and then 4990000 micros make trialEnabled true.
        trialEnabled = details.any { d ->
            d.subscriptionOfferDetails.orEmpty().any { o -> o.pricingPhases.pricingPhaseList.any { it.priceAmountMicros == 0L } }
        }
        // Passes the trial flag, the store details and the backend products together with
        // UpdateProduction.INIT.
        UpdateProductSuspendLambda(this, null, trialEnabled, details, UpdateProduction.INIT, products)()
    }

    // What a restore found, told on the main thread
    class RestoreCallback(private val fragment: ProductFragment) {
        fun onRestoreResult(success: Boolean, purchaseState: Boolean) {
            // Posting to the main looper runs the dismiss and the toast on the main thread,
            // whatever thread reports the result.
            Handler(Looper.getMainLooper()).post {
                // isAdded skips a dialog that is not showing, and dismissAllowingStateLoss does
                // not throw after the state has been saved.
                if (fragment.loadingDialog.isAdded) fragment.loadingDialog.dismissAllowingStateLoss()
                // Success needs both flags; success with purchaseState false still shows the
                // failure message.
                ViewUtils.showToast(
                    if (success && purchaseState) StringRes.App_Subscribe_Recover_Success else StringRes.App_Subscribe_Recover_Fail
                )
            }
        }
    }

    // Shows the page loading until its products are in
    class BindingJob(private val binding: ProductBinding) : suspend (CoroutineScope) -> Unit {
        /**
         * Shows the loading layout and hides the empty one, the reverse of the failure branch in
         * refresh.
         */
        override suspend fun invoke(scope: CoroutineScope) {
            binding.clLoading.visibility = View.VISIBLE
            binding.clEmpty.visibility = View.GONE
        }
    }
}
