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

/**
 * Analytics of the recommendation modules (feed, top, hot comments, related news) of a page: a
 * news shown, or clicked. A show is reported once per page until the page reloads.
 */
object RecommendModuleActionEvent {
    private val hasReportShow = HashMap<String, HashSet<Long>>()

    fun onEvent(page: String, module: String, action: String, news: News?) {
        if (news == null) return
        if (action == "show" && !hasReportShow.getOrPut(page) { HashSet() }.add(news.newsId)) return
        EventTracker.logEventWithParams(
            "Recommend_Module_Action", "Page", page, "Module", module, "Action", action, "NewsID", news.newsId.toString(),
        )
    }

    fun clearHasReportShow(page: String) {
        hasReportShow.remove(page)
    }
}

/** Analytics of a search, by what was searched for ("news", "channel"). */
object SearchEvent {
    fun onSearchEvent(type: String, query: String) =
        EventTracker.logEventWithParams("Search_Submit", "Type", type, "Query", query)
}
