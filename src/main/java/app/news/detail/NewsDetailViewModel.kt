package app.news.detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.UserServiceHolder
import app.model.reaction.OneShotEvent
import app.network.fetchFlow
import app.network.fetchOnce
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.ParagraphModel
import com.gallatra.android.novanews.network.req.FullNewsReq
import kotlinx.coroutines.launch

/** Loads the news that a detail page shows and the rows of its detail list. */
class NewsDetailViewModel : ViewModel() {

    /** The loaded news, handed out once; null when it could not be loaded. */
    val newsByIdLive = MutableLiveData<OneShotEvent<News>?>()

    /** The rows of the detail list. */
    val newsLive = MutableLiveData<List<ParagraphModel>>()

    /**
     * Asks the backend for the news. A UGC item (fromUgc) is asked for as one; showLoading and
     * fromPostLink are the page's own flags and change nothing in the request.
     */
    fun getNewsDetail(newsId: Long, fromUgc: Boolean = false, showLoading: Boolean = true, fromPostLink: Boolean = false) {
        val req = FullNewsReq(newsId).apply { this.fromUgc = if (fromUgc) 1 else 0 }
        viewModelScope.launch {
            fetchOnce(
                fetchFlow(UserServiceHolder) { it.getNewsInfo(req) },
                onError = { newsByIdLive.postValue(null) },
            ) { rsp ->
                val news = rsp.news
                if (news == null) {
                    newsByIdLive.postValue(null)
                } else {
                    newsLive.postValue(paragraphsOf(news))
                    newsByIdLive.postValue(OneShotEvent(news))
                }
            }
        }
    }

    companion object {
        /**
         * The article as detail rows: the title block with the first paragraph, the cover image,
         * the middle paragraphs, and the last paragraph, which also carries the comments. The text
         * is the full content when the news has one; paragraphs are its non-blank lines.
         */
        fun paragraphsOf(news: News): List<ParagraphModel> {
            val text = news.fullContent?.takeIf { it.isNotBlank() } ?: news.content.orEmpty()
            val paragraphs = text.lines().map { it.trim() }.filter { it.isNotEmpty() }
            val rows = ArrayList<ParagraphModel>()
            rows.add(ParagraphModel.FirstParagraph(news, paragraphs.firstOrNull().orEmpty()))
            if (!news.imgUrl.isNullOrEmpty()) {
                rows.add(ParagraphModel.NewsImageParagraph(news, news.imgUrl))
            }
            if (paragraphs.size > 2) {
                paragraphs.subList(1, paragraphs.size - 1).forEachIndexed { index, paragraph ->
                    rows.add(ParagraphModel.NewsParagraph(news, paragraph, index + 1))
                }
            }
            rows.add(ParagraphModel.NewsLastParagraph(news, if (paragraphs.size > 1) paragraphs.last() else ""))
            return rows
        }
    }
}
