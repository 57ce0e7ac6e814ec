package com.gallatra.android.novanews.model

/** A row of the preference_news table. */
class PreferenceNews(val newsId: Long, val categoryId: Int, val categoryName: String, val resId: Int) {
    var id: Long = 0
}
