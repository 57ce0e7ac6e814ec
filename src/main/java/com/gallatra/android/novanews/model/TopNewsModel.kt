package com.gallatra.android.novanews.model

/** One row of the top-news and hot-search lists. */
sealed class TopNewsModel {

    data class HottestNews(val news: News) : TopNewsModel()

    /** A ranked news; topNum is its rank as shown. */
    data class TopNews(val news: News, val topNum: Int) : TopNewsModel()

    /** A news of the search page's hot list; index is its zero-based rank. */
    data class SearchTopNews(val news: News, val index: Int) : TopNewsModel()

    data class SmallAdItem(val positionId: String) : TopNewsModel()

    data class BottomItem(val desc: String) : TopNewsModel()
}
