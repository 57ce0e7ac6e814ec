package app.news.detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api.UserServiceHolder
import app.model.reaction.OneShotEvent
import app.network.fetchFlow
import app.util2.EventTracker
import app.network.fetchOnce
import app.repository.db.DbNewsRepository
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.db.NewsDb
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.NewsMediaV2
import com.gallatra.android.novanews.model.ParagraphModel
import com.gallatra.android.novanews.network.req.CommonNewsIdReq
import com.gallatra.android.novanews.network.req.FullNewsReq
import com.gallatra.android.novanews.network.req.PageResponse
import com.gallatra.android.novanews.network.rsp.CandidateResp
import com.gallatra.android.novanews.network.rsp.comment.Comment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import request.collectAll

/**
 * Loads the news that a detail page shows and the rows of its detail list: the news itself
 * (result; newsByIdLive has the stored copy), its rows, its related news (newsList, also read as
 * relateNews), the popup recommendation, the comment page and the favourite state.
 */
class NewsDetailViewModel : NewsStatHelper() {

    val repository = DbNewsRepository()
    val newsRepository get() = repository
    val database: NewsDb = NewsDb.getInstance(NewsApplication.appContext)

    /** The news as stored on the device, handed out once (NewsByIdLoader); result has the backend's answer. */
    val newsByIdLive = MutableLiveData<OneShotEvent<News?>>()

    /** The rows of the detail list. */
    val newsLive = MutableLiveData<List<ParagraphModel>>()

    /** The related news under the article, and their ids in the same order. */
    val relateNews get() = newsList
    val relateNewsIds = ArrayList<Long>()

    /** The news the detail page offers in its recommendation popup. */
    val popupNews = MutableLiveData<News>()

    val isLoading = MutableLiveData<Boolean>()

    /** Whether the page's view of a history news is reported to the backend. */
    var recordEnabled = true

    /** The first page of the news' comments. */
    val commentPage = MutableLiveData<PageResponse<Comment>>()

    /** 1 when the shown news is in the user's favourites. */
    val favorState = MutableLiveData<Int>()

    /** What the feed under the article shows: the election candidates, the editors' pick and shorts. */
    var electionCandidate: CandidateResp? = null
    var editorChoiceNews: News? = null
    var shortsVideo: List<News>? = null

    /** The pages of the feed under the article, loaded so far. */
    val pages = ArrayList<PageResponse<News>>()

    /**
     * Asks the backend for the news. A UGC item (fromUgc) is asked for as one; showLoading and
     * fromPostLink are the page's own flags and change nothing in the request.
     */
    fun getNewsDetail(newsId: Long, fromUgc: Boolean = false, showLoading: Boolean = true, fromPostLink: Boolean = false) {
        val req = FullNewsReq(newsId).apply { this.fromUgc = if (fromUgc) 1 else 0 }
        if (showLoading) isLoading.postValue(true)
        viewModelScope.launch {
            fetchOnce(
                fetchFlow(UserServiceHolder) { it.getNewsInfo(req) },
                onError = { result.postValue(OneShotEvent(null)); app.callbacks.ActionCallback(this@NewsDetailViewModel, 2).invoke(it) }, // guessed: the failed load's handler
            ) { rsp ->
                isLoading.postValue(false)
                val news = rsp.news
                if (news == null) {
                    result.postValue(OneShotEvent(null))
                } else {
                    repository.insertUpdateNews(news)
                    newsLive.postValue(paragraphsOf(news))
                    result.postValue(OneShotEvent(news))
                    loadComments(news) // its first comments under it, as a stored news' (CallbackDispatcher2 12); PushNotifyTask 16 asks for none
                }
            }
        }
    }

    /** Adds the news to the reader's favourites, or takes it out; the backend's answer goes to favorState. */
    fun changeFavor(news: News, favor: Boolean) {
        val req = CommonNewsIdReq(news.newsId, news.objType)
        viewModelScope.launch {
            fetchOnce(fetchFlow(UserServiceHolder) { if (favor) it.collectNews(req) else it.unCollectNews(req) }) {
                news.setCollection(if (favor) 1 else 0)
                favorState.postValue(if (favor) 1 else 0)
            }
        }
    }

    /** The US election's candidates, shown in the feed under an election article. */
    suspend fun getElection(newsId: Long): CandidateResp? =
        collectAll(UserServiceHolder) { (app.repository.mmkv.DispatchFunction1(4)(it) as kotlinx.coroutines.flow.Flow<com.gallatra.android.novanews.network.rsp.BaseResponse<CandidateResp>>).first() }.data?.data

    /** The short videos offered in the feed under the article. */
    suspend fun fetchShortsVideo(): List<News>? =
        collectAll(UserServiceHolder) { it.getShortVideoRecommend(hashMapOf()) }.data?.data?.list

    companion object {
        /**
         * The article as detail rows: the title block with the first paragraph, the cover image,
         * the middle paragraphs, and the last paragraph, which also carries the comments. The text
         * is the full content when the news has one; paragraphs are its non-blank lines. A post or an
         * election discussion is one row (its author, text, quote and pictures) over the last paragraph's.
         */
        fun paragraphsOf(news: News): List<ParagraphModel> {
            if (news.objType == com.gallatra.android.novanews.model.ObjTypeEnum.Post.type || news.objType == com.gallatra.android.novanews.model.ObjTypeEnum.Discuss.type) {
                return listOf(ParagraphModel.PostDiscussItem(news), ParagraphModel.NewsLastParagraph(news, ""))
            }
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

    /** The news was shared from its page (CallbackDispatcher2 12, a push that asks for a share): the share is reported. */
    fun reportShare(newsId: Long?, objType: Int?, source: String) =
        EventTracker.logEventWithParams("News_Share", "NewsID", newsId.toString(), "ObjType", objType.toString(), "From", source)

    /** The first page of the news' comments, to commentPage (an empty page when it fails: CallbackDispatcher2 13). */
    fun loadComments(news: News) {
        val map = hashMapOf("news_id" to news.newsId.toString(), "obj_type" to news.objType.toString(), "token" to "")
        viewModelScope.launch {
            fetchOnce(fetchFlow(UserServiceHolder) { app.action.ClickDispatcher(map, 15)(it) as kotlinx.coroutines.flow.Flow<com.gallatra.android.novanews.network.rsp.BaseResponse<PageResponse<Comment>>> }, onError = app.ui.callbacks.CallbackDispatcher2(this@NewsDetailViewModel, 13)) { page: PageResponse<Comment> ->
                commentPage.postValue(page)
            }
        }
    }

    /** The news' like and share state again, after a like push opened it (PushNotifyTask 18): the news is loaded anew without the loading bar. */
    fun loadLikeShareState(newsId: Long?, objType: Int?, source: Any?) {
        if (newsId != null) getNewsDetail(newsId, showLoading = false)
    }
}

/** The news the detail page keeps of the shorts shown to the reader, sent so that they are not offered again. */
suspend fun DbNewsRepository.getVideoNews(): List<News> = db.getRelateDao().getVideoNews()

/** The stored source of a news item, with the reader's follow state. */
suspend fun DbNewsRepository.getNewsMediaById(mediaId: Int): NewsMediaV2? = db.getCommentDao().getMedia(mediaId)

/** A news item saved again with the content it now carries. */
suspend fun DbNewsRepository.saveNewsAiContent(news: News) = insertUpdateNews(news)
