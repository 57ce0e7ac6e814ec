/*
 * Shows subscription products as selectable period cards. The caller fills the public products and
 * billingDetails lists, and each bind matches a product to store ProductDetails by itemId. Without
 * a match, prices come from the product's own display methods. With a match, they come from the
 * store's pricing phases, and the itemId is recorded in BillingClientWrapper by period. A tap
 * stores selectedProduct and rebinds every row shortly after, while UserCenter.userPower decides
 * which cards are enabled.
 */
package app.adapter

import android.content.Context
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import api.UserCenter
import app.pay.billing.BillingClientWrapper
import app.pay.billing.BillingValidator
import com.gallatra.android.novanews.R.color as ColorResources
import com.gallatra.android.novanews.R.drawable as DrawableRes
import com.gallatra.android.novanews.R.string as StringRes
import app.ui.binding.SubscriptionItemBinding
import app.ui.fragmentactions.CloseCallback
import util.setOnClick
import com.android.billingclient.api.ProductDetails
import com.gallatra.android.novanews.network.rsp.pay.PeriodEnum
import com.gallatra.android.novanews.network.rsp.pay.SubscriptionProduct
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class SubscriptionAdapter(private val listener: CloseCallback) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows in display order; getItemCount follows its size, so the adapter must be notified after
     * the list changes.
     */
    val products = ArrayList<SubscriptionProduct>()
    /**
     * Store details looked up by productId equal to a product's itemId. A product with no entry
     * here falls back to its own price strings.
     */
    val billingDetails = ArrayList<ProductDetails>()
    /**
     * Card drawn as selected, matched by itemId rather than object identity, so it still matches
     * after the product list is refilled.
     */
    var selectedProduct: SubscriptionProduct? = null

    override fun getItemCount(): Int {
        return products.size;
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return SubscriptionViewHolder(SubscriptionItemBinding.inflate(inflater, parent, false));
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates SubscriptionViewHolder.
        val viewHolder = (holder as SubscriptionViewHolder)
        val subscriptionProduct = products[position]
        viewHolder.binding.apply {
            // The original price is always struck through; OR-ing keeps the view's other paint
            // flags.
            tvPriceOrigin.paintFlags = tvPriceOrigin.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

            // A week period shows 7, a year 365 and any other period value 30, all labelled in
            // days.
            when (subscriptionProduct.period) {
                PeriodEnum.WEEK.period -> {
                    tvPeriodNum.text = "7"
                    tvPeriod.text = root.context.getString(StringRes.App_Days)
                }

                PeriodEnum.YEAR.period -> {
                    tvPeriodNum.text = "365"
                    tvPeriod.text = root.context.getString(StringRes.App_Days)
                }

                else -> {
                    tvPeriodNum.text = "30"
                    tvPeriod.text = root.context.getString(StringRes.App_Days)
                }
            }

            // Week cards and other cards swap the two badges. A week product shows its recommend
            // text in tvDiscount and its discount in tvRecommend; other products do the reverse,
            // so neither badge is written twice.
            val showWeek: Boolean = subscriptionProduct.isWeekPeriod
            if (showWeek) {
                if (subscriptionProduct.isRecommend) {
                    tvDiscount.visibility = View.VISIBLE
                    tvDiscount.text =
                        root.context.getString(StringRes.App_Subscribe_Content10, subscriptionProduct.recommendContent())
                } else {
                    // INVISIBLE keeps the badge's space in the layout, while tvRecommend below is
                    // removed with GONE.
                    tvDiscount.visibility = View.INVISIBLE
                }
            } else {
                if (subscriptionProduct.isRecommend) {
                    tvRecommend.visibility = View.VISIBLE
                    tvRecommend.text =
                        root.context.getString(StringRes.App_Subscribe_Content10, subscriptionProduct.recommendContent())
                } else {
                    tvRecommend.visibility = View.GONE
                }
            }

            // Only the first matching entry is used; any further duplicates are ignored.
            val offerDetails = billingDetails.filter { it.productId == subscriptionProduct.itemId }
            val offerDetail =
                if (offerDetails.isNotEmpty()) offerDetails[0] else null
            // No store details: prices come from the product itself.
            if (offerDetail == null) {
                val price = subscriptionProduct.showProductPrice()
                if (subscriptionProduct.hasDiscount()) {
                    tvPriceOrigin.visibility = View.VISIBLE
                    if (showWeek) {
                        tvRecommend.visibility = View.VISIBLE
                        tvRecommend.text =
                            root.context.getString(StringRes.App_Discount_Off, subscriptionProduct.showOff())
                    } else {
                        tvDiscount.visibility = View.VISIBLE
                        tvDiscount.text =
                            root.context.getString(StringRes.App_Discount_Off, subscriptionProduct.showOff())
                    }

                    tvPriceOrigin.text = subscriptionProduct.showOriginPrice()
                } else {
                    // Only the discount badge is hidden here; the recommend badge set above is
                    // left as it is.
                    if (showWeek) {
                        tvRecommend.visibility = View.GONE
                    } else {
                        tvDiscount.visibility = View.INVISIBLE
                    }

                    tvPriceOrigin.visibility = View.GONE
                }

                tvPrice.text = price
            } else {
                // Formatted price of the first pricing phase that is not free
                val newPriceTitle: String = offerDetail.subscriptionOfferDetails
                    ?.flatMap { it.pricingPhases.pricingPhaseList }
                    ?.firstOrNull { it.priceAmountMicros != 0L }
                    ?.formattedPrice ?: ""
                // The original-price line and discount badge are only updated when
                // BillingValidator.findPhase returns a phase; otherwise this branch leaves them
                // untouched.
                val block = BillingValidator.findPhase(offerDetail)
                if (block != null) {
                    if (subscriptionProduct.hasDiscount()) {
                        if (showWeek) {
                            tvRecommend.visibility = View.VISIBLE
                            tvRecommend.text =
                                root.context.getString(StringRes.App_Discount_Off, subscriptionProduct.showOff())
                        } else {
                            tvDiscount.visibility = View.VISIBLE
                            tvDiscount.text =
                                root.context.getString(StringRes.App_Discount_Off, subscriptionProduct.showOff())
                        }
                        tvPriceOrigin.visibility = View.VISIBLE
                        runCatching {
                            val price = block.priceAmountMicros;
                            if (price >= 0) {
                                // Back-computes the undiscounted price, reading discountNum as a
                                // percentage of it. For example, 2,990,000 micros with discountNum
                                // 70 gives 2.99 / 0.70 ≈ 4.2714.
                                val per: Double = (price.toDouble() / 1E6) / (subscriptionProduct.discountNum / 100f)
                                val sb = StringBuilder();
                                runCatching {
                                    // Leading non-digit characters of the store price, such as "$"
                                    // in "$2.99", become the prefix. A price whose symbol comes
                                    // after the number gets no prefix.
                                    Regex("^\\D+").find(newPriceTitle)?.value?.let {
                                        sb.append(it)
                                    }
                                }.onFailure {
                                    it.message
                                }
                                // The separators are guessed from the store price text, so the
                                // result matches its style: "$2.99" and a per of 4.2714 give
                                // "$4.27".
                                sb.append("${SubscriptionViewHolder.formatPrice(per, newPriceTitle)}")
                                tvPriceOrigin.text =
                                    sb.toString()
                            }
                        }.onFailure {
                            it.message
                        }
                    } else {
                        if (showWeek) {
                            tvRecommend.visibility = View.GONE
                        } else {
                            tvDiscount.visibility = View.INVISIBLE
                        }
                        tvPriceOrigin.visibility = View.GONE
                        tvPriceOrigin.visibility = View.GONE
                    }
                }

                // Records this product's itemId in BillingClientWrapper by period: 0 goes to
                // dayItemId, 12 to yearItemId, and 1 or any other value to weekItemId. Every
                // branch shows the same store price.
                when (subscriptionProduct.period) {

                    0 -> {
                        BillingClientWrapper.dayItemId = subscriptionProduct.itemId
                        tvPrice.text = newPriceTitle
                    }

                    1 -> {
                        BillingClientWrapper.weekItemId = subscriptionProduct.itemId
                        tvPrice.text = newPriceTitle
                    }

                    12 -> {
                        BillingClientWrapper.yearItemId = subscriptionProduct.itemId
                        tvPrice.text = newPriceTitle
                    }

                    else -> {
                        BillingClientWrapper.weekItemId = subscriptionProduct.itemId
                        tvPrice.text = newPriceTitle
                    }
                }
            }
            val currentSelectedProduct = selectedProduct
            // Compared by itemId, so the highlight follows a product even when the list holds new
            // objects.
            val isSelected = currentSelectedProduct?.itemId == subscriptionProduct.itemId
            val oldSelectedProduct = this@SubscriptionAdapter.selectedProduct
            oldSelectedProduct?.itemId
            subscriptionProduct.itemId

            // With no userPower, the card style is left as bound before. A non-subscriber gets
            // every card enabled, and a subscriber's current period is disabled and marked with
            // ivPeriodSub.
            val userPower = UserCenter.userPower;
            if (userPower != null) {
                if (userPower.isSubVip) {
                    if (userPower.monthType == subscriptionProduct.period) {
                        viewHolder.setItemStyle(root.context, false, isSelected)
                        ivPeriodSub.visibility = View.VISIBLE
                    } else {
                        // Only periods with a larger value than monthType stay enabled. For
                        // example, with monthType 1, a period of 12 is enabled and a period of 0
                        // is disabled.
                        if (userPower.monthType < subscriptionProduct.period) {
                            viewHolder.setItemStyle(root.context, true, isSelected)
                            ivPeriodSub.visibility = View.GONE
                        } else {
                            viewHolder.setItemStyle(root.context, false, isSelected)
                            ivPeriodSub.visibility = View.GONE
                        }
                    }
                } else {
                    // ivPeriodSub is not changed for non-subscribers.
                    viewHolder.setItemStyle(root.context, true, isSelected)
                }
            }
            // The tap only records the product. The 50 ms delayed full rebind on the main thread
            // redraws both the old and the new selection.
            clPeriod.setOnClick {
                selectedProduct = subscriptionProduct;
                Handler(Looper.getMainLooper()).postDelayed({
                    notifyDataSetChanged()
                }, 50)

            }
        }
    }

    class SubscriptionViewHolder(val binding: SubscriptionItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * isChecked means the card can be chosen: true gives the vip colours, enables clPeriod and
         * takes the select or normal gradient from isSelect. False greys all three texts, uses the
         * disabled background and disables clPeriod, whatever isSelect is.
         */
        fun setItemStyle(context: Context, isChecked: Boolean, isSelect: Boolean) {
            binding.apply {
                if (isChecked) {
                    tvPeriodNum.setTextColor(ContextCompat.getColor(context, ColorResources.vip_base))
                    tvPrice.setTextColor(ContextCompat.getColor(context, ColorResources.vip_base))
                    tvPeriod.setTextColor(ContextCompat.getColor(context, ColorResources.white_60))
                    clPeriod.setBackgroundResource(
                        if (isSelect) DrawableRes.bg_gradient_sub_select else DrawableRes.bg_gradient_sub_normal
                    )
                    clPeriod.isEnabled = true
                } else {
                    tvPeriodNum.setTextColor(ContextCompat.getColor(context, ColorResources.white_30))
                    tvPrice.setTextColor(ContextCompat.getColor(context, ColorResources.white_30))
                    tvPeriod.setTextColor(ContextCompat.getColor(context, ColorResources.white_30))
                    clPeriod.setBackgroundResource(DrawableRes.bg_gradient_sub_disable)
                    clPeriod.isEnabled = false
                }
            }
        }

        companion object {
            /**
             * Formats per with grouping and two decimals, choosing US or German separators from
             * the shape of the price text. "1,234.56" picks US and "1.234,56" picks German, since
             * whichever separator comes first is taken as grouping. A lone separator followed by
             * exactly three characters counts as grouping: "1,234" gives US and "1.234" gives
             * German. "2,99" gives German, and "2.99" or a price with no separator gives US.
             */
            fun formatPrice(per: Double, price: String): String {
                val priceText: String
                try {
                    val df: DecimalFormat
                    if (price.contains(',') && price.contains('.')) {
                        df = if (price.indexOf(',') < price.indexOf('.')) {
                            createPriceFormat(Locale.US)
                        } else {
                            createPriceFormat(Locale.GERMANY)
                        }
                    } else if (price.contains(',')) {
                        // The first comma's position is measured from the end: in "1,234" (length
                        // 5) it sits at index 1, which equals 5 - 4.
                        df = if (price.indexOf(",") == price.length - 4) {
                            createPriceFormat(Locale.US)
                        } else {
                            createPriceFormat(Locale.GERMANY)
                        }
                    } else if (price.contains('.')) {
                        df = if (price.indexOf(".") == price.length - 4) {
                            createPriceFormat(Locale.GERMANY)
                        } else {
                            createPriceFormat(Locale.US)
                        }
                    } else {
                        df = createPriceFormat(Locale.US)
                    }

                    // For example, 4.2714 gives "4.27" with US or "4,27" with German, and 1234.5
                    // gives "1,234.50" or "1.234,50".
                    priceText = df.format(per)
                } catch (e: Throwable) {
                    e.message
                    // Any formatting failure yields an empty string, so the caller appends only
                    // the prefix.
                    return ""
                }
                return priceText
            }

            /**
             * Both locales share one pattern; only the grouping and decimal symbols differ.
             */
            private fun createPriceFormat(location: Locale): DecimalFormat {
                val patternStr = "#,##0.00"
                return DecimalFormat(patternStr, DecimalFormatSymbols(location))
            }
        }
    }

    /** Told when another product is picked (ViewActionHandler 8): the listener the adapter is made with. */
    val onSelectedChanged: CloseCallback? get() = listener
}
