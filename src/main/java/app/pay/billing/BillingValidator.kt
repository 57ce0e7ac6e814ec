package app.pay.billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

// Checks on what Play Billing hands back, and the offer fields that the subscription page reads.
object BillingValidator {
    fun checkBillingResult(billingResult: BillingResult?) {
        requireNotNull(billingResult) { "billingResult" }
    }

    fun logResult(billingResult: BillingResult?) = checkBillingResult(billingResult)

    fun checkPurchase(purchase: Purchase?) {
        requireNotNull(purchase) { "purchase" }
    }

    // Token of the product's first subscription offer, empty when it has none
    fun getOfferToken(productDetails: ProductDetails): String =
        productDetails.subscriptionOfferDetails?.firstOrNull()?.offerToken ?: ""

    // First paid pricing phase of the product's offers
    fun findPhase(productDetails: ProductDetails): ProductDetails.PricingPhase? =
        productDetails.subscriptionOfferDetails
            ?.flatMap { it.pricingPhases.pricingPhaseList }
            ?.firstOrNull { it.priceAmountMicros != 0L }
}
