package com.gallatra.android.novanews.model

/** One row of the small news lists (reading history, search): a news, selectable when editing, or an ad. */
sealed class SmallNews {

    data class Item(val news: News, var select: Boolean = false) : SmallNews()

    data class AdItem(val positionId: String) : SmallNews()
}
