package com.gallatra.android.novanews.widget

import android.content.Context
import android.text.SpannableString
import android.text.style.LeadingMarginSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.model.reaction.ClickAction
import app.ui.binding.LocalTopNewsSmallBinding
import app.util2.ViewUtils
import callback.ClickCallback
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.model.News

/** The second or third of a city's top news: its rank, title, source and a small cover. */
class ItemLocalTopNewsSmallView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    val binding = LocalTopNewsSmallBinding.inflate(LayoutInflater.from(context), this, true)

    val topNewsImage: ImageView get() = binding.ivNews

    /** Shows [news] as the [rank]th top news; a tap hands it to [onClick], a failed cover to [onFail]. */
    fun bind(
        news: News, rank: Int,
        onClick: ClickCallback<View, Any, ClickAction, Unit>, onFail: ClickCallback<View, Any, ClickAction, Unit>?,
    ) {
        binding.tvTop.text = context.getString(R.string.local_top_rank, rank)
        // The title's first line starts after the rank label that lies over it.
        val margin = (binding.tvTop.paint.measureText(binding.tvTop.text.toString()) + ViewUtils.dp(8)).toInt()
        binding.tvTitle.text = SpannableString(news.title).apply {
            setSpan(LeadingMarginSpan.Standard(margin, 0), 0, length, 0)
        }
        binding.tvMediaName.text = news.mediaName
        binding.tvPublish.text = news.getPublish(context)
        ViewUtils.loadNewsImage(binding.ivNews, null, news, onFail)
        binding.root.setOnClickListener { onClick(it, news, ClickAction.LOCAL_TOP_CLICK) }
    }
}
