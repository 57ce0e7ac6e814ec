package app.adapter.paragraph

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ShortsVideoAdapter
import app.adapter.holder.AdBannerViewHolder
import app.adapter.holder.AdViewHolder
import app.adapter.holder.NewsListViewHolder
import app.adapter.holder.NewsTextHolder
import app.adapter.holder.ParagraphAdHolder
import app.adapter.holder.RecommendAdHolder
import app.ads.NativeAd2
import app.dispatch.CallbackDispatcher2
import app.model.reaction.ClickAction
import app.ui.CommentView
import app.ui.binding.CommentActionBinding
import app.ui.binding.CommentItemBinding2
import app.ui.binding.NewsItemNormalBinding
import app.ui.binding.ShortsVideoBinding
import com.gallatra.android.novanews.widget.AvatarView
import com.gallatra.android.novanews.widget.CommentLikeView
import com.google.android.material.imageview.ShapeableImageView
import app.news.home.NewsItemActionHandler
import app.ui.actions.NewsBindingHolder
import app.ui.actions.NewsLastParagraphViewHolder
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.ParagraphModel
import com.gallatra.android.novanews.ui.settings.BrowserModeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Names NewsDetailAdapter uses for rows and helpers that stand under other names.

/** The AI related news row's list (RelatedAiNewsAdapter). */
typealias AiRelatedNewsAdapter = RelatedAiNewsAdapter

/** The HTML first paragraph's click handler, as the adapter hands it to the header. */
val NewsBindingHolder.actionListener: NewsItemActionHandler get() = clickListener

/** The last row's model as the adapter binds it. */
var NewsLastParagraphViewHolder.lastParagraph: ParagraphModel.NewsLastParagraph?
    get() = newsLastParagraph
    set(value) { newsLastParagraph = value }

/** The last row's click handler, as its inline comments get it (they report no null view or data). */
val NewsLastParagraphViewHolder.actionListener: (View?, Any?, ClickAction) -> Unit
    get() = { view, data, action -> if (view != null && data != null) onClickListener(view, data, action) }

val NewsLastParagraphViewHolder.activity: FragmentActivity get() = context

/** Brings the reaction chips and the action bar in step with the news' reactions, on the main thread. */
suspend fun NewsLastParagraphViewHolder.syncReactions(news: News) = withContext(Dispatchers.Main) {
    updateReactionCounts(news)
    binding.actionBar.setContentData(news)
    app.ui.actions.BindTagsCoroutine(news, this@syncReactions).run() // the news' places and tags under it (TagAdapter2), which nothing bound
}

/** An inline comment's like view, whose action bar the detail hides. */
val CommentItemBinding2.commentView: CommentLikeView get() = likeView

/** The comment's like, reply and menu buttons (null before the view has its binding). */
val CommentView.actionBar: CommentActionBinding? get() = binding

/** The row's picture and source icon, whose loads are dropped when the row is recycled. */
val NewsItemNormalBinding.ivNews: ShapeableImageView get() = newsImage
val NewsItemNormalBinding.ivSource: AvatarView get() = sourceAvatar

// The shorts row, under the names the detail hands its videos by.
val NewsListViewHolder.clickCallback: (View, Any, ClickAction) -> Unit get() = onFailLoadImage
val NewsListViewHolder.actionCallback: (View, Any, ClickAction) -> Unit get() = onClickLister
val NewsListViewHolder.source: String get() = from
val ShortsVideoBinding.rvShorts: RecyclerView get() = rvVideos
fun ShortsVideoAdapter.setData(list: List<News>) = setList(list)

// The ad rows, under the names the adapter reads them by.
/** The paragraph's ad slot: 0 the first, others numbered (NewsDetails_followup30_N). */
var ParagraphAdHolder.adId: Int
    get() = position
    set(value) { position = value }
var ParagraphAdHolder.adLoaded: Boolean
    get() = adShown
    set(value) { adShown = value }
var ParagraphAdHolder.nativeAd: NativeAd2?
    get() = adView
    set(value) { adView = value }

// The view the list keeps of each ad row for its exposure.
val ParagraphAdHolder.trackedView: View get() = binding.layoutAd
val RecommendAdHolder.trackedView: View get() = binding.adRoot
val AdViewHolder.trackedView: View get() = binding.adRoot
val AdBannerViewHolder.trackedView: View get() = binding.root

/** Browser mode 2 shows the detail's recommendations in the compact row. */
fun BrowserModeActivity.Companion.currentMode(): Int = BrowserModeActivity.BrowserModeStore.readBrowserMode()

/** The HTML paragraph's load check runs with no argument. */
operator fun CallbackDispatcher2.invoke(): Any? = invoke(null)

/** A compact news row bound in its default form (no area label). */
fun NewsTextHolder.bindDefault(news: News) = NewsTextHolder.bindDefault(news, this)
