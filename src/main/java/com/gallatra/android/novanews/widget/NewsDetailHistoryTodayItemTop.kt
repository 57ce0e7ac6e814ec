/*
 * Shows the formatted day of a News item in a single text view. The view is inflated into this
 * ConstraintLayout at construction and filled by setNewsInfo.
 */
package com.gallatra.android.novanews.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.resources.LayoutIds
import app.resources.ResourceIds
import databinding.NewsDetailHistoryTodayItemTopBinding
import app.util2.DateUtils as DateHelper
import app.util.ViewFinder
import com.gallatra.android.novanews.model.News

class NewsDetailHistoryTodayItemTop constructor(
    context: Context,
    attributeSet: AttributeSet?
) : ConstraintLayout(context,attributeSet,0){

    val binding: NewsDetailHistoryTodayItemTopBinding

    init {
        val root=LayoutInflater.from(context).inflate(LayoutIds.item_top_news_detail_history_today, this, false)
        addView(root)
        val tvDayTime = ViewFinder.findChildViewById(ResourceIds.tv_day_time, root) as AppCompatTextView?
        if (tvDayTime == null) {
            throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(ResourceIds.tv_day_time)}")
        } else {
            // Although this view is a ConstraintLayout, the inflated layout root is cast to
            // LinearLayout, so the layout file's top element must be one.
            binding= NewsDetailHistoryTodayItemTopBinding(root as LinearLayout,tvDayTime)
        }
    }

    fun setNewsInfo(news: News) {
        // Formats news.dayTime with DateHelper.formatFullDate and the view's context. Each call
        // overwrites the previous text.
        binding.tvDayTime.text =
            DateHelper.formatFullDate(context, news.dayTime, null)
    }
}
