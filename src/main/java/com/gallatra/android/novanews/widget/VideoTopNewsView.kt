/*
 * Builds a horizontal row from view_video_top_news and finds its rank and title views once, in
 * init. bindNews fills those views and sets the row's click to open the news detail with "Video".
 * Calling bindNews again replaces the click listener, so a reused row opens the news it was bound
 * with last.
 */
package com.gallatra.android.novanews.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import app.news.detail.NewsNavigator
import app.util2.ViewUtils
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.model.News

/** One of the video page's hot news: its rank and title; a tap opens it. */
class VideoTopNewsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val rank: TextView
    private val title: TextView

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val padding = ViewUtils.dp(8).toInt()
        setPadding(0, padding, 0, padding)
        LayoutInflater.from(context).inflate(R.layout.view_video_top_news, this)
        // The !! makes construction throw if the layout lacks tv_rank or tv_news_title.
        rank = findViewById<TextView>(R.id.tv_rank)!!
        title = findViewById<TextView>(R.id.tv_news_title)!!
    }

    /** Shows [news] as the ([index] + 1)th hottest. */
    fun bindNews(news: News, index: Int) {
        // The index is zero-based, so the first item (index 0) shows "1".
        rank.text = (index + 1).toString()
        title.text = news.title
        setOnClickListener { NewsNavigator.openNewsDetail(context, news, "Video") }
    }
}
