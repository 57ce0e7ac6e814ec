/*
 * Shows a tip dialog that previews a daily trending-search widget, with close, add and more
 * buttons. init logs a show event and reads the trending info from a lazily resolved supplier.
 * When the info is present, it fills in today's date, the keywords, the search count and one news
 * title with its image. When the info is null, no view is touched. bindListeners wires each button
 * to its own handler, built from this dialog and a numeric code.
 */
package com.gallatra.android.novanews.ui.dialog

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import app.callbacks.ActionDispatcher2
import app.actions2.LazyBindingSupplier
import app.ui.callbacks.CallbackDispatcher3
import app.ui.callbacks.UiActionCallback
import app.util2.DateUtils
import app.util2.EventTracker
import app.util2.ViewUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.databinding.DialogAddTrendsWidgetTipBinding
import com.gallatra.android.novanews.network.rsp.DailyTrendingNewsInfo
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment
import com.bumptech.glide.load.resource.bitmap.CenterCrop as i_2

class AddTrendsWidgetTipDialog : BaseBindingDialogFragment<ViewBinding>() {

    /**
     * The value is resolved on first read in init. A null result leaves the widget preview exactly
     * as inflated.
     */
    val trendingInfo: Lazy<DailyTrendingNewsInfo?> = lazy { LazyBindingSupplier(this, 7)() as DailyTrendingNewsInfo? }

    override fun createBinding(): ViewBinding = DialogAddTrendsWidgetTipBinding.inflate(LayoutInflater.from(context))

    override fun init() {
        EventTracker.logEventWithTwoParams("WidgetList_Show", "From", "GoogleTrend")
        val currentBinding = binding as DialogAddTrendsWidgetTipBinding?
        if (currentBinding != null) {
            val data = trendingInfo.value
            if (data != null) {
                val binding = currentBinding.layoutWidgetTip
                // The date comes from the device clock at display time, not from the trending
                // data.
                binding.tvDate.text = DateUtils.formatFullDate(
                    requireContext(),
                    System.currentTimeMillis(), null)
                binding.tvKeywords.text = data.keywords
                binding.tvSearchCount.text = data.searchCount
                val article = data.news
                // Without an article, the title falls back to a string resource and the image view
                // is hidden on the next line.
                binding.tvNewsTitle.text = article?.showTitle ?: getString(R.string.App_ViewHideNews)
                val img = binding.ivNewsImage
                img.visibility =
                    if (article != null) View.VISIBLE else View.GONE
                // The load is issued even when the view is hidden. Because the placeholder and the
                // error drawable are the same image, a failed load looks the same as one still
                // loading.
                Glide.with(img)
                    .load(article?.firstImg ?: "")
                    .placeholder(R.drawable.resident_notification_news_loading)
                    .error(R.drawable.resident_notification_news_loading)
                    .apply(
                        RequestOptions()
                            .transform(
                                i_2(), RoundedCorners(ViewUtils.dp(4).toInt())
                            )
                    ).into(img)
            }
        }

    }

    override fun bindListeners() {
        val currentBinding = binding as DialogAddTrendsWidgetTipBinding?
        if (currentBinding != null) {
            ViewUtils.setClickListener(currentBinding.actionClose, CallbackDispatcher3(this, 24))
            ViewUtils.setClickListener(currentBinding.tvAdd, ActionDispatcher2(this, 20))
            ViewUtils.setClickListener(currentBinding.tvMore, UiActionCallback(this, 26))
        }
    }

}
