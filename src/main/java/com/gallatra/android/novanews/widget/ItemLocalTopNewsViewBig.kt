package com.gallatra.android.novanews.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import app.ui.binding.LocalTopNewsBigBinding

/** The first of a city's top news: a large cover under a title marked "TOP 1"; the feed binds it. */
class ItemLocalTopNewsViewBig @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    val binding = LocalTopNewsBigBinding.inflate(LayoutInflater.from(context), this, true)

    val topNewsImage: ImageView get() = binding.ivNews
}
