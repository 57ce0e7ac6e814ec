/*
 * Binds item_sub, one card of the subscription list: period, price, original price, period image,
 * discount and recommend labels. Each field is found by id as the binding is constructed. The !!
 * makes a missing view throw NullPointerException there instead of on first use.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.gallatra.android.novanews.R

/** Binding for item_sub, one product card of the subscription page: its period, price and badges. */
class SubscriptionItemBinding(private val rootView: FrameLayout) : ViewBinding {
    val clPeriod: View = rootView.findViewById(R.id.cl_period)!!
    val tvPeriodNum: TextView = rootView.findViewById(R.id.tv_period_num)!!
    val tvPeriod: TextView = rootView.findViewById(R.id.tv_period)!!
    val tvPrice: TextView = rootView.findViewById(R.id.tv_price)!!
    val tvPriceOrigin: TextView = rootView.findViewById(R.id.tv_price_origin)!!
    val ivPeriodSub: ImageView = rootView.findViewById(R.id.iv_period_sub)!!
    val tvDiscount: TextView = rootView.findViewById(R.id.tv_discount)!!
    val tvRecommend: TextView = rootView.findViewById(R.id.tv_recommend)!!

    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * The inflated result is cast to FrameLayout and then searched for the card's views. Any
         * view absent from item_sub makes construction fail.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SubscriptionItemBinding =
            SubscriptionItemBinding(inflater.inflate(R.layout.item_sub, parent, attachToParent) as FrameLayout)
    }
}
