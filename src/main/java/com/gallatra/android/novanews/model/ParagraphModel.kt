package com.gallatra.android.novanews.model

import com.gallatra.android.novanews.network.rsp.comment.Comment
import com.gallatra.android.novanews.model.election.ElectionCandidateH2h
import com.gallatra.android.novanews.weather.data.WeatherInfo

/**
 * One row of the news detail list: the article's paragraphs and images, then what follows it
 * (comments, related and recommended news, posts, ads).
 */
sealed class ParagraphModel {

    /** The title block with the first paragraph; status names a partial rebind ("change_follow"). */
    data class FirstParagraph(val news: News, val paragraph: String, val id: Int = 0) : ParagraphModel() {
        var status: String = ""
    }

    data class NewsParagraph(val news: News, val paragraph: String, val id: Int = 0) : ParagraphModel()

    data class NewsImageParagraph(val news: News, val imageUrl: String, val positionId: Int = 0) : ParagraphModel()

    /** The last paragraph, with the news' first comments under it. */
    data class NewsLastParagraph(
        val news: News,
        val paragraph: String,
        val comments: ArrayList<Comment> = ArrayList(),
        var total: Int = 0,
        var isHideLine: Boolean = false,
    ) : ParagraphModel()

    data class HtmlFirstParagraph(val news: News) : ParagraphModel()

    data class HtmlParagraph(val news: News) : ParagraphModel()

    data class RelatedNewsItem(val list: ArrayList<News>, val isAiNews: Boolean = false) : ParagraphModel()

    data class RecommendCommonNews(val news: News, val isEditorChoice: Boolean = false) : ParagraphModel()

    data class NorPostItem(val news: News) : ParagraphModel()

    data class PostDiscussItem(val news: News) : ParagraphModel()

    data class ShortsVideoItem(val list: List<News>?) : ParagraphModel()

    data class AdItem(val positionId: String) : ParagraphModel()

    data class AdSmallItem(val positionId: String) : ParagraphModel()

    data class AdItemParagraph(val id: Int) : ParagraphModel()

    data class AdItemRecommendNews(val positionId: String) : ParagraphModel()

    /** The offer of the news desk widget, with a preview of its news and the current weather. */
    data class AddNewsDeskWidgetTipModel(val news: List<News>, val weatherInfo: WeatherInfo? = null) : ParagraphModel()

    /** An election's head-to-head candidates. */
    data class ElectionCandidateH2hModel(val title: String, val candidates: List<ElectionCandidateH2h>) : ParagraphModel()
}
