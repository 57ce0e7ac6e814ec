package app.adapter

import com.gallatra.android.novanews.model.News

/**
 * Events carrying a pushed news item or a string payload, which defaults to empty.
 */
sealed class NewsEvent2 {
    data class PushNews(val news: News) : NewsEvent2()
    data class RecommendNewsNotice(val str: String = "") : NewsEvent2()
    data class LatestRecord(val content: String = "") : NewsEvent2()

    companion object {
        /** A pushed news row, as the push history's list builds it. */
        @Suppress("FunctionName")
        fun PushNews2(news: News) = PushNews(news)
    }
}
