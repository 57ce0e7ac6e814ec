package com.gallatra.android.novanews.network.event

import app.util2.EventTracker
import com.gallatra.android.novanews.model.News

/** A reader's actions on one news item, under the names the analytics events carry. */
enum class NewsInterActiveEnum(val action: String) {
    ActionComment("Comment"),
    ActionNotComment("NotComment"),
    ActionFavorites("Favorites"),
    ActionNotFavorites("NotFavorites"),
    ActionShare("Share"),
    ActionNotInterested("NotInterested"),
    ActionReport("Report"),
}

/** Analytics of a reader's action on a news item: comment, favourite, share, reaction, report. */
object NewsEvent {
    fun onNewsEvent(news: News?, action: NewsInterActiveEnum) = onNewsEvent(news, action.action)

    fun onNewsEvent(news: News?, action: String) {
        if (news == null) return
        EventTracker.logEventWithParams("News_Interactive", "Action", action, "NewsID", news.newsId.toString())
    }
}
