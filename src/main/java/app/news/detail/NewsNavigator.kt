package app.news.detail

import com.gallatra.android.novanews.network.rsp.NewsCategory
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.ui.news.detail.NewsDetailActivity
import java.lang.ref.WeakReference

/** The routes that open a news item in NewsDetailActivity. */
object NewsNavigator {

    /** What a detail page is opened with: the news' ids and where the reader came from. */
    class DeepLinkParams {
        var id = 0L
        var newsId = 0L
        var objType = 0
        var from = ""
        var source = ""
        var channel = ""
        var position = 0
        /** The search's entry (5), its keyword and the page the search came from. */
        var type = 0
        var keyword = ""
        var upEventFrom = ""
        var eventTag = ""
        var mode = 0
        /** The list the news was opened from (6: the follow list), the entry's name (mHref) and the feed it belongs to (mMode). */
        var fromType = 0
        var mHref = ""
        var mMode = ""
        // The page and source codes the deep-link and election opens set (ClickRouter 11, ActionClickHandler 3)
        var sourceType = 0
        var pageCode = 0
        // The feeds' opens (FeedItemClickHandler, ModuleClickHandler, FeedClickHandler): the entry, the detail's kind (1 a feed, 3 the top news), the news' list ("historyToday", "foryou"), the topic and channel
        var entry = ""
        var detailType = 0
        var newsType = ""
        var topicId = 0
        var channelName = ""
    }

    /** The detail pages open now, oldest first. */
    @JvmField
    val detailPages = ArrayDeque<WeakReference<NewsDetailActivity>>()

    /** Closes the detail pages still open (the task page goes back to the feed). */
    fun clear() {
        detailPages.forEach { it.get()?.finish() }
        detailPages.clear()
    }

    fun buildIntent(context: Context, params: DeepLinkParams): Intent =
        Intent(context, NewsDetailActivity::class.java).apply {
            // Outside an activity there is no task to join.
            if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra(NewsDetailActivity.EXTRA_ID, params.id)
            putExtra(NewsDetailActivity.EXTRA_NEWS_ID, params.newsId)
            putExtra(NewsDetailActivity.EXTRA_OBJ_TYPE, params.objType)
            putExtra(NewsDetailActivity.EXTRA_FROM, params.from)
            putExtra(NewsDetailActivity.EXTRA_SOURCE, params.source)
            putExtra(NewsDetailActivity.EXTRA_CHANNEL, params.channel)
            putExtra(NewsDetailActivity.EXTRA_POSITION, params.position)
            putExtra("type", params.type)
            putExtra("keyword", params.keyword)
            putExtra("up_event_from", params.upEventFrom)
            putExtra("from_type", params.fromType)
            putExtra("href", params.mHref)
            putExtra("mode", params.mMode)
        }

    fun open(context: Context, params: DeepLinkParams) {
        context.startActivity(buildIntent(context, params))
    }

    fun openNewsDetail(context: Context, params: DeepLinkParams) = open(context, params)

    /** Opens a news item of a list; from names the list, subFrom its channel. */
    @JvmStatic
    @JvmOverloads
    fun openNewsDetail(context: Context, news: News, from: String = "", subFrom: String? = null, position: Int = 0) {
        open(context, DeepLinkParams().also {
            it.id = news.id
            it.newsId = news.newsId
            it.objType = news.objType
            it.from = from
            it.source = from
            it.channel = subFrom.orEmpty()
            it.position = position
        })
    }

    /**
     * Opens a news item that a push or link names by its ids (id: the stored row, 0 if unknown);
     * the push's action and a tap on a reply ride along as extras.
     */
    fun openNewsDetail(
        context: Context, id: Long, newsId: Long, pushAction: Int = -1, source: String? = null,
        objType: Int = 0, isClickReply: Boolean = false
    ) {
        val params = DeepLinkParams().also {
            it.id = id
            it.newsId = newsId
            it.objType = objType
            it.source = source.orEmpty()
        }
        context.startActivity(
            buildIntent(context, params).putExtra("intent_key_push_action", pushAction).putExtra("is_click_reply", isClickReply)
        )
    }

    /** Opens one's own content's news (a reaction or post of the reader: "MyContent"). */
    fun openNewsDetail(context: Context, objType: Int, id: Long, newsId: Long, from: String = "MyContent") {
        open(context, DeepLinkParams().also {
            it.id = id
            it.newsId = newsId
            it.objType = objType
            it.from = from
            it.source = from
        })
    }

    /** Opens another user's content's news, from their profile. */
    fun openNewsDetailFrom(context: Context, objType: Int, id: Long, newsId: Long) =
        openNewsDetail(context, objType, id, newsId, "UserProfile")

    /** Opens the news that a notice (a push or an in-app notice of noticeType) points at. */
    fun openNoticeNews(context: Context, newsId: Long, noticeType: String?, objType: Int) {
        open(context, DeepLinkParams().also {
            it.newsId = newsId
            it.objType = objType
            it.source = noticeType.orEmpty()
        })
    }

    /** Opens a list's news detail for a result: the screen learns when the reader comes back. */
    class DeepLinkContract : ActivityResultContract<DeepLinkParams?, Boolean>() {
        override fun createIntent(context: Context, input: DeepLinkParams?): Intent = buildIntent(context, input ?: DeepLinkParams())
        override fun parseResult(resultCode: Int, intent: Intent?): Boolean = resultCode == Activity.RESULT_OK
    }

    // The feeds' opens (FeedItemClickHandler, FeedClickHandler)
    /** A news item of a list page (the top list). */
    fun openNewsDetailFromList(context: Context, news: News) = openNewsDetail(context, news, "TopList")

    /** A feed's news opened from the page [position] names, within [category] when one is given. */
    fun openNewsDetail(context: Context, news: News, position: String?, category: NewsCategory? = null) =
        openNewsDetail(context, news, position.orEmpty(), category?.id?.toString())

    /** The same within [category], from its page. */
    fun openNewsDetail(context: Context, news: News, category: NewsCategory?) =
        openNewsDetail(context, news, "Preference", category?.id?.toString())
}
