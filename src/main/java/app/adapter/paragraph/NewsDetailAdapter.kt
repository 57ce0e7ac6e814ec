/*
 * Feeds a news detail page into a RecyclerView, turning each ParagraphModel in the submitted list
 * into one row. The layout resource id chosen for a model also serves as the view type that
 * onCreateViewHolder and both bind methods switch on. Full binds fill a row from its model. The
 * payload overload patches rows in place after updateFollowStatus, updateHideLine or outside
 * notify calls send strings, ints or booleans. Holders share adapter state: the font gear read
 * from MMKV, the page WebView handed to the first paragraph, a list of tracked objects and image
 * heights. Attaching a row reports it to an exposure tracker, and recycling releases images and
 * native ads.
 */
package app.adapter.paragraph

import action.SeeFullClickAction
import android.os.Build
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import calendar.DateFormatter
import app.news.home.NewsItemActionHandler
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.R
import app.adapter.holder.AdBannerViewHolder
import com.gallatra.android.novanews.adapter.holder.AdNativeDetailRecommendViewHolder
import com.gallatra.android.novanews.adapter.holder.AdNativeNewsParagraphViewHolder
import app.adapter.holder.AdViewHolder
import app.adapter.holder.NewsItemViewHolder2
import app.adapter.holder.NewsListViewHolder
import app.adapter.holder.NewsTextHolder
import app.adapter.holder.PostViewHolder
import com.gallatra.android.novanews.adapter.holder.detail.AddNewsDeskWidgetTipViewHolder
import app.ui.actions.ContactSpan
import com.gallatra.android.novanews.adapter.holder.detail.DetailClickAction
import app.ui.actions.HistoryTodayViewHolder
import com.gallatra.android.novanews.adapter.holder.detail.InteractionSyncListener
import app.ui.actions.JavascriptBridge
import com.gallatra.android.novanews.adapter.holder.detail.LeadingTextSpan
import app.ui.actions.NewsDefaultDetailHolder
import com.gallatra.android.novanews.adapter.holder.detail.NewsFirstParagraphViewHolder
import com.gallatra.android.novanews.adapter.holder.detail.NewsHtmlFirstParagraphViewHolder
import app.ui.actions.NewsHtmlParagraphViewHolder
import app.ui.actions.NewsImageClickListener
import com.gallatra.android.novanews.adapter.holder.detail.NewsImageViewHolder
import com.gallatra.android.novanews.adapter.holder.detail.NewsLastParagraphViewHolder
import app.ui.actions.NewsLocationHolder
import com.gallatra.android.novanews.adapter.holder.detail.NewsParagraphViewHolder
import app.ui.actions.NewsStyleNormalViewHolder
import com.gallatra.android.novanews.adapter.holder.detail.PostDiscussParagraphViewHolder
import app.ui.actions.RelatedNewsViewHolder
import com.gallatra.android.novanews.adapter.holder.detail.TrailingTextSpan
import app.ui.actions.WebViewLoadListener
import app.ui.actions.WebViewProgressListener
import app.ui.actions.WebViewScrollListener
import app.ui.actions.YoutubeIframeReplacer
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.ParagraphModel
import com.gallatra.android.novanews.ui.settings.BrowserModeActivity
import com.gallatra.android.novanews.weather.data.WeatherConst
import com.gallatra.android.novanews.weather.data.tempDes
import com.gallatra.android.novanews.widget.AvatarView
import com.gallatra.android.novanews.widget.CoverImageView
import com.gallatra.android.novanews.widget.SafeShapeImageView
import com.gallatra.android.novanews.widget.interaction.InteractionCommentView
import com.gallatra.android.novanews.widget.news.detail.NewsCommonFirstParagraphView
import com.gallatra.android.novanews.widget.post.QuoteNewsView
import com.gallatra.android.novanews.widget.post.QuoteVideoView
import com.gallatra.android.novanews.widget.webview.video.NewsWebView
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.card.MaterialCardView
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.tencent.mmkv.MMKV
import comment.AngryClickAction
import comment.CommentItemBinding
import app.ui.listeners.CommentViewHolder
import comment.HappyClickAction
import comment.HolderClickAction
import comment.LikeClickAction
import comment.SourceClickAction
import comment.SweatClickAction
import app.ui.binding.AdDetailRecommendBinding
import app.ui.binding.AdNormalItemBinding
import app.ui.binding.AdParagraphBinding
import app.ui.binding.AdSmallItemBinding
import app.ui.binding.AddNewsDeskWidgetBinding
import app.ui.binding.CandidateH2hBinding
import app.ui.binding.CommentsLayoutBinding
import databinding.ItemNewsBinding
import databinding.LayoutNewsBinding
import app.ui.binding.NewsDetailCompactBinding
import databinding.NewsDetailSmallBinding
import app.ui.binding.NewsDetailStyleBinding
import app.ui.binding.NewsFirstParagraphBinding
import app.ui.binding.NewsHtmlFirstParagraphBinding
import app.ui.binding.NewsHtmlParagraphBinding
import app.ui.binding.NewsImageBinding
import app.ui.binding.NewsItemNormalBinding
import app.ui.binding.NewsLastParagraphBinding
import app.ui.binding.NewsParagraphBinding
import app.ui.binding.PostDiscussBinding
import app.ui.binding.RelatedNewsBinding
import app.ui.binding.ShortsVideoBinding
import diff.ParagraphDiffCallback
import app.election.holder.ElectionCandidateH2hHolder
import app.ads2.ExposureTracker
import app.adapter.ShortsVideoAdapter
import feed.WidgetNewsAdapter
import app.news.detail.ImageLoadFailListener
import interaction.WebViewCheckAction
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import reaction.ActionSourceClick
import reaction.SurpriseClickAction
import template.HtmlTemplate
import app.ads2.AdManager
import app.util2.NewsFilter
import utils.NumberFormatter
import app.util2.ViewUtils
import app.util.ViewFinder

/**
 * The constructor arguments are passed on to the holders this adapter creates. context is the host
 * activity given to most holders, clickListener receives row actions and imageLoadFailListener
 * goes to holders that load images. rootLayout is handed only to the first-paragraph holder.
 * webView is public and mutable, and it is read in three places: when the first-paragraph holder
 * is created, on each full bind of that row and by the Int payload 1. Assigning a new WebView
 * therefore takes effect at the next of those. ParagraphDiffCallback compares rows whenever a new
 * list is submitted.
 */
class NewsDetailAdapter(
    private val rootLayout: ConstraintLayout?,
    var webView: NewsWebView?,
    private val context: FragmentActivity,
    private val clickListener: NewsItemActionHandler,
    private val imageLoadFailListener: ImageLoadFailListener
) : ListAdapter<ParagraphModel, RecyclerView.ViewHolder>(ParagraphDiffCallback()) {

    /**
     * Collects objects from holders when they are created, and again on some binds (ad paragraph,
     * detail recommend ad and image rows), so the same object can appear more than once. The
     * element type is Any because it mixes tracked ad views with image update actions. This class
     * only ever appends to the list.
     */
    val trackedViews = ArrayList<Any>()
    /**
     * Font size step that ViewUtils.setFontSize receives together with a base size: 22 for titles
     * and 17 for body text. It starts at 2 and is replaced by the stored value in init, by
     * reloadFontGear or reset, and by the changeFont payload on the HTML first paragraph.
     */
    var fontGear: Int = 2
    /**
     * Cleared after the first paragraph is fully bound and by the Int payload 1. When it is still
     * true at the start of a full bind, the holder's own pending flag is cleared as well. Nothing
     * in this class sets it to true.
     */
    var firstParagraphPending = false
    /**
     * Image row heights keyed by adapter position. SparseIntArray.get returns 0 for a position
     * with no entry, so the click listener of an image with no recorded height receives 0. This
     * class only reads from it.
     */
    val imageHeights = SparseIntArray()

    /**
     * Exposure reporting for this page under the name "detail", switched on at construction.
     * onViewAttachedToWindow feeds rows to it.
     */
    private val exposureTracker = ExposureTracker("detail").apply {
        enabled = true
    }

    /**
     * Copies the followed flag from news onto each loaded model with the same newsId, then
     * notifies that row with "updateFollow" so only its follow state is rebound. The return inside
     * forEachIndexed leaves the whole method at the first NewsLastParagraph, whether or not its id
     * matched. Example: the list [FirstParagraph, NewsLastParagraph, HtmlFirstParagraph] updates
     * index 0, checks index 1 and never reaches index 2.
     */
    fun updateFollowStatus(news: News) {
        if (currentList.isNotEmpty()) {
            currentList.forEachIndexed { index, paragraphModel ->
                if (paragraphModel is ParagraphModel.FirstParagraph
                    && paragraphModel.news.newsId == news.newsId) {
                    // Only the plain FirstParagraph model gets this status string. The HTML first
                    // paragraph and the last paragraph receive just the followed flag.
                    paragraphModel.status = "change_follow"
                    paragraphModel.news.followed = news.followed
                    // The payload overload routes this payload by row type. The HTML first
                    // paragraph calls bindFollowState. FirstParagraph treats any string as a call
                    // to updateStatus. The last paragraph consumes "updateFollow" with no view
                    // change.
                    notifyItemChanged(index, "updateFollow")
                }
                if (paragraphModel is ParagraphModel.HtmlFirstParagraph
                    && paragraphModel.news.newsId == news.newsId) {
                    paragraphModel.news.followed = news.followed
                    notifyItemChanged(index, "updateFollow")
                }
                if (paragraphModel is ParagraphModel.NewsLastParagraph) {
                    if (paragraphModel.news.newsId == news.newsId) {
                        paragraphModel.news.followed = news.followed
                        notifyItemChanged(index, "updateFollow")
                    }
                    return
                }
            }
        }
    }
    /**
     * Runs after the property initializers above, so fontGear already holds its default of 2 and
     * is replaced by the stored gear before any row is bound.
     */
    init {
        reloadFontGear()
    }

    /**
     * Reads the gear stored under news_content_font_gear and falls back to 2 when nothing is
     * stored or MMKV throws. It only updates the field, so rows already on screen keep their old
     * text size until they are rebound.
     */
    fun reloadFontGear() {
        fontGear = try {
            val mm: MMKV = MMKV.defaultMMKV()
            mm.decodeInt("news_content_font_gear", 2)
        } catch (e: Exception) {
            e.toString()
            2
        }
    }

    /**
     * Returns a layout resource id that onCreateViewHolder and both bind methods switch on, so
     * every id returned here needs a matching branch in those methods. The browser mode is read on
     * every call, so switching modes changes the type of recommended-news and post rows at their
     * next rebind. Models not listed map to 0, which creates a plain paragraph holder that no bind
     * branch fills.
     */
    override fun getItemViewType(position: Int): Int {
        val browserMode = BrowserModeActivity.currentMode()
        return when (val item = getItem(position)) {
            is ParagraphModel.FirstParagraph -> {
                R.layout.item_news_first_paragraph_content
            }
            is ParagraphModel.AdItemParagraph -> {
                R.layout.item_ad_style_detail_news_paragraph
            }
            is ParagraphModel.NewsParagraph -> {
                R.layout.item_news_paragraph_content
            }
            is ParagraphModel.NewsLastParagraph -> {
                R.layout.item_news_last_paragraph_content
            }
            is ParagraphModel.AdItemRecommendNews -> {
                R.layout.item_ad_style_detail_recommend
            }
            is ParagraphModel.NewsImageParagraph -> {
                R.layout.item_news_image_content
            }
            is ParagraphModel.RecommendCommonNews -> {
                // Editor's-choice recommendations always use the full detail style. Other
                // recommendations use the compact row only in browser mode 2. Example:
                // isEditorChoice false in mode 2 gives item_news_detail_style_compact, which is
                // created and bound as a HistoryTodayViewHolder.
                if (item.isEditorChoice) {
                    R.layout.item_news_detail_style
                } else {
                    if (browserMode == 2) {
                        R.layout.item_news_detail_style_compact
                    } else {
                        R.layout.item_news_detail_style
                    }
                }
            }
            is ParagraphModel.AdItem -> {
                R.layout.item_ad_style_normal
            }
            is ParagraphModel.AdSmallItem -> {
                R.layout.item_ad_style_small
            }
            is ParagraphModel.RelatedNewsItem -> {
                R.layout.item_detail_relate_news
            }
            is ParagraphModel.HtmlParagraph -> {
                R.layout.item_news_html_paragraph_content
            }
            is ParagraphModel.HtmlFirstParagraph -> {
                R.layout.item_news_html_first_paragraph_content
            }
            is ParagraphModel.PostDiscussItem -> {
                R.layout.item_post_discuss_paragraph_content
            }
            is ParagraphModel.NorPostItem -> {
                // In browser mode 2 posts share the compact layout, so they are bound by
                // HistoryTodayViewHolder there and by PostViewHolder otherwise.
                if (browserMode == 2) {
                    R.layout.item_news_detail_style_compact
                } else {
                    R.layout.item_nor_post_default
                }
            }
            is ParagraphModel.ElectionCandidateH2hModel -> {
                R.layout.item_election_candidate_h2h
            }
            is ParagraphModel.ShortsVideoItem -> {
                R.layout.item_shorts_video
            }
            is ParagraphModel.AddNewsDeskWidgetTipModel -> {
                R.layout.item_add_news_desk_widget_tip
            }
            else -> 0
        }
    }

    /**
     * Sets isHideLine on every last-paragraph model and notifies each with "hideLine". The payload
     * overload turns that into updateCommentLine on the holder without rebinding the rest of the
     * row.
     */
    fun updateHideLine(isHide: Boolean) {
        if (currentList.isNotEmpty()) {
            currentList.forEachIndexed { index, it ->
                if (it is ParagraphModel.NewsLastParagraph) {
                    it.isHideLine = isHide
                    notifyItemChanged(index, "hideLine")
                }
            }
        }
    }

    /**
     * Partial rebind. Each payload is handled on its own against the row's current view type, so a
     * notify carrying several payloads runs several branches in turn. Types with no specific
     * handling fall through to super with an empty list, once per payload. With no payloads at
     * all, the base adapter runs the full bind directly.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            payloads.forEach {
                val paragraphModel = getItem(position)!!
                when (getItemViewType(position)) {
                    R.layout.item_news_html_first_paragraph_content -> {
                        val paragraphHolder : NewsHtmlFirstParagraphViewHolder = holder as NewsHtmlFirstParagraphViewHolder
                        if (it is String) {
                            // Re-reads the stored gear with the same lookup as reloadFontGear and
                            // keeps it in the adapter field, so later binds of other rows also use
                            // the new size. On this row only the title is resized.
                            if (it == "changeFont") {
                                fontGear = try {
                                    val mm: MMKV = MMKV.defaultMMKV()
                                    mm.decodeInt("news_content_font_gear", 2)
                                } catch (e: Exception) {
                                    e.toString()
                                    2
                                }
                                ViewUtils.setFontSize(paragraphHolder.binding.root.binding.newsTitle, fontGear, 22)
                            } else {
                                if (paragraphModel is ParagraphModel.HtmlFirstParagraph) {
                                    val news = paragraphModel.news
                                    paragraphHolder.binding.root.bindFollowState(news)
                                }
                            }
                        }
                    }
                    R.layout.item_news_html_paragraph_content -> {
                        val paragraphHolder : NewsHtmlParagraphViewHolder = holder as NewsHtmlParagraphViewHolder
                        if (it is String) {
                            // A font change reloads the whole HTML page. Before loadPage, the
                            // height goes back to WRAP_CONTENT and matchParent is cleared, so the
                            // WebView is measured from the reloaded content instead of keeping its
                            // earlier height.
                            if (it == "changeFont") {
                                val binding = paragraphHolder.binding
                                paragraphHolder.resetPage()
                                var lp = binding.webView.layoutParams
                                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                                paragraphHolder.matchParent = false
                                binding.webView.layoutParams = lp
                                paragraphHolder.loadPage()
                            } else if (it == "payload_web_view_recover_match_parent") {
                                if (paragraphModel is ParagraphModel.HtmlParagraph) {
                                    if (!paragraphHolder.matchParent) {
                                        val binding = paragraphHolder.binding
                                        val lp = binding.webView.layoutParams
                                        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
                                        binding.webView.layoutParams = lp
                                        paragraphHolder.matchParent = true
                                    }
                                }
                            }else {
                                val binding = paragraphHolder.binding
                                paragraphHolder.resetPage()
                                var lp = binding.webView.layoutParams
                                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                                paragraphHolder.matchParent = false
                                binding.webView.layoutParams = lp
                                paragraphHolder.loadPage()
                            }
                        }
                    }
                    R.layout.item_news_first_paragraph_content -> {
                        val paragraphHolder : NewsFirstParagraphViewHolder = holder as NewsFirstParagraphViewHolder
                        // Int payload 1 hands the adapter's current webView to the holder and
                        // clears both pending flags. When the adapter has no WebView, the holder
                        // keeps null and bindMedia is skipped: return@forEach moves on to the next
                        // payload instead of leaving the method. Other Int values do nothing.
                        if (it is Int) {
                            if (it == 1) {

                                if (paragraphModel is ParagraphModel.FirstParagraph) {

                                    webView.toString()
                                    firstParagraphPending = false
                                    val news = paragraphModel.news
                                    val wv = webView
                                    paragraphHolder.firstParagraphPending = false
                                    paragraphHolder.availableWebView = wv
                                    if (wv == null) {
                                        return@forEach
                                    }

                                    paragraphHolder.bindMedia(news)
                                }
                            }
                        }else if (it is String) {
                            if (paragraphModel is ParagraphModel.FirstParagraph) {
                                paragraphHolder.updateStatus(paragraphModel, false)
                            }
                        }
                        // A Boolean payload is stored as hideInteractions before bindMedia, so the
                        // media area is rebuilt with the new value. The next full bind resets the
                        // flag to false.
                        if (it is Boolean) {
                            if (paragraphModel is ParagraphModel.FirstParagraph) {
                                paragraphHolder.hideInteractions = it
                                paragraphHolder.bindMedia(paragraphModel.news)
                            }
                        }
                    }
                    R.layout.item_ad_style_detail_news_paragraph -> {
                        val paragraphHolder : AdNativeNewsParagraphViewHolder = holder as AdNativeNewsParagraphViewHolder
                        // Payloads refresh only the ad id; the ad view itself is left as it is.
                        if (paragraphModel is ParagraphModel.AdItemParagraph) {
                            paragraphHolder.adId = paragraphModel.id
                        }
                    }
                    R.layout.item_news_paragraph_content -> {
                        val paragraphHolder : NewsParagraphViewHolder = holder as NewsParagraphViewHolder
                        if (paragraphModel is ParagraphModel.NewsParagraph) {
                            // Every payload, string or not, rebinds the paragraph text with the
                            // current fontGear, so a font change reaches these rows through any
                            // payload.
                            if (it is String) {
                                val paragraph = paragraphModel.paragraph
                                paragraphHolder.bindContent(fontGear, paragraph)
                            }else {
                                val paragraph = paragraphModel.paragraph
                                paragraphHolder.bindContent(fontGear, paragraph)
                            }
                        }

                    }
                    R.layout.item_news_last_paragraph_content -> {
                        val paragraphHolder : NewsLastParagraphViewHolder = holder as NewsLastParagraphViewHolder
                        if (paragraphModel is ParagraphModel.NewsLastParagraph) {
                            // Known strings update only their part of the row, and isBreak marks
                            // them as handled. "updateFollow" makes no view change in this row.
                            // Any other string, and any non-string payload, rebinds the extra text
                            // with the current fontGear.
                            if (it is String) {
                                var isBreak = false
                                when (it) {
                                    "updateFollow" -> {
                                        isBreak = true
                                    }
                                    "hideLine" -> {
                                        paragraphHolder.updateCommentLine()
                                        isBreak = true
                                    }
                                    "interaction_update" -> {
                                        val news = paragraphModel.news
                                        paragraphHolder.updateReactionCounts(news)
                                        paragraphHolder.binding.interactionView.setContentData(news)
                                        isBreak = true
                                    }
                                }
                                if (!isBreak) {
                                    val paragraph = paragraphModel.paragraph
                                    paragraphHolder.bindMoreContent(fontGear, paragraph)
                                }
                            } else {
                                val paragraph = paragraphModel.paragraph
                                paragraphHolder.bindMoreContent(fontGear, paragraph)
                            }
                        }
                    }
                    // Payloads only assert the holder type here: the cast throws
                    // ClassCastException if the row holds another holder, and nothing else
                    // happens.
                    R.layout.item_ad_style_detail_recommend -> {
                        holder as AdNativeDetailRecommendViewHolder
                    }
                    R.layout.item_news_image_content -> {
                        holder as NewsImageViewHolder
                    }
                    // Requests the ad again for the model's positionId. The full bind branch for
                    // this type is empty, so this is the only call to loadAd in this adapter.
                    R.layout.item_ad_style_normal -> {
                        if (holder is AdViewHolder) {
                            if (paragraphModel is ParagraphModel.AdItem) {
                                val adPosition = paragraphModel.positionId
                                holder.loadAd(adPosition, true)
                            }
                        }
                    }
                    R.layout.item_ad_style_small -> {

                    }
                    R.layout.item_post_discuss_paragraph_content -> {
                        val paragraphHolder : PostDiscussParagraphViewHolder = holder as PostDiscussParagraphViewHolder
                        // A Boolean payload rebinds the whole post and passes that flag as the
                        // third argument. Any other payload only resizes the body text to the
                        // current gear and restores the holder's stored contentText.
                        if (it is Boolean) {
                            if (paragraphModel is ParagraphModel.PostDiscussItem) {
                                paragraphHolder.bind(paragraphModel.news, fontGear, it)
                            }
                        }else {
                            if (paragraphModel is ParagraphModel.PostDiscussItem) {
                                val binding = paragraphHolder.binding
                                ViewUtils.setFontSize(binding.newsContent, fontGear, 17)
                                binding.newsContent.text = paragraphHolder.contentText
                            }
                        }
                    }
                    R.layout.item_nor_post_default -> {

                    }
                    else -> {
                        // Delegates to the full bind: with an empty list, the base adapter calls
                        // onBindViewHolder(holder, position).
                        super.onBindViewHolder(holder, position, emptyList())
                    }
                }
            }
        }
        else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * Builds the holder for a view type produced by getItemViewType. Most branches inflate the
     * layout, look up each child with ViewFinder and assemble the binding by hand. A lookup that
     * returns null goes to missingView, which throws, so a layout missing any listed id fails at
     * creation instead of during bind. Lookups whose result is discarded still run that check. Ad,
     * image and HTML page holders register an object in trackedViews as they are created.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.item_news_first_paragraph_content -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_news_first_paragraph_content, parent, false)
                // Each as T? cast throws ClassCastException when the id exists but the view has
                // another class. It accepts null so that the elvis can reach missingView.
                val actionMore = ViewFinder.find(R.id.action_more, view) as ConstraintLayout? ?: missingView(view, R.id.action_more)
                val adLine = ViewFinder.find(R.id.ad_line, view) ?: missingView(view, R.id.ad_line)
                ViewFinder.find(R.id.barrier, view) as Barrier? ?: missingView(view, R.id.barrier)
                val expandIcon = ViewFinder.find(R.id.expand_icon, view) as AppCompatImageView? ?: missingView(view, R.id.expand_icon)
                val expandName = ViewFinder.find(R.id.expand_name, view) as TextView? ?: missingView(view, R.id.expand_name)
                val flyMediaContainer = ViewFinder.find(R.id.fly_media_container, view) as FrameLayout? ?: missingView(view, R.id.fly_media_container)
                val header = ViewFinder.find(R.id.header, view) as NewsCommonFirstParagraphView? ?: missingView(view, R.id.header)
                val imageSource = ViewFinder.find(R.id.image_source, view) as TextView? ?: missingView(view, R.id.image_source)
                val layoutImage = ViewFinder.find(R.id.layout_image, view) as ConstraintLayout? ?: missingView(view, R.id.layout_image)
                val line = ViewFinder.find(R.id.line, view) ?: missingView(view, R.id.line)
                ViewFinder.find(R.id.ll_contact, view) as LinearLayout? ?: missingView(view, R.id.ll_contact)
                val llSeeFull = ViewFinder.find(R.id.ll_see_full, view) as LinearLayout? ?: missingView(view, R.id.ll_see_full)
                val loading = ViewFinder.find(R.id.loading, view) as CircularProgressIndicator? ?: missingView(view, R.id.loading)
                val lottieView = ViewFinder.find(R.id.lottie_view, view) as LottieAnimationView? ?: missingView(view, R.id.lottie_view)
                ViewFinder.find(R.id.more, view) as MaterialCardView? ?: missingView(view, R.id.more)
                val newsContent = ViewFinder.find(R.id.news_content, view) as TextView? ?: missingView(view, R.id.news_content)
                val newsImage = ViewFinder.find(R.id.news_image, view) as SafeShapeImageView? ?: missingView(view, R.id.news_image)
                val playYoutubeVideo = ViewFinder.find(R.id.play_youtube_video, view) as MaterialCardView? ?: missingView(view, R.id.play_youtube_video)
                ViewFinder.find(R.id.right, view) as LinearLayout? ?: missingView(view, R.id.right)
                val space = ViewFinder.find(R.id.space, view) ?: missingView(view, R.id.space)
                val tvSeeFull = ViewFinder.find(R.id.tv_see_full, view) as TextView? ?: missingView(view, R.id.tv_see_full)
                ViewFinder.find(R.id.tv_see_full_page, view) as TextView? ?: missingView(view, R.id.tv_see_full_page)
                val viewCover = ViewFinder.find(R.id.view_cover, view) ?: missingView(view, R.id.view_cover)
                val voiceViewContainer = ViewFinder.find(R.id.voice_view_container, view) as FrameLayout? ?: missingView(view, R.id.voice_view_container)
                // The argument order must match the NewsFirstParagraphBinding constructor. The
                // root cast requires the layout's root to be a ConstraintLayout.
                val w2 = NewsFirstParagraphBinding(
                    view as ConstraintLayout, actionMore, adLine, expandIcon, expandName, flyMediaContainer,
                    header, imageSource, layoutImage, line, llSeeFull, loading, lottieView, newsContent,
                    newsImage, playYoutubeVideo, space, tvSeeFull, viewCover, voiceViewContainer
                )
                // The holder captures webView as it is at creation. Full binds and the Int payload
                // 1 later replace it through availableWebView.
                NewsFirstParagraphViewHolder(context, w2, clickListener, imageLoadFailListener, rootLayout, webView)
            }

            R.layout.item_ad_style_detail_news_paragraph -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_ad_style_detail_news_paragraph, parent, false)
                val layoutAd = ViewFinder.find(R.id.layout_ad, view) as FrameLayout? ?: missingView(view, R.id.layout_ad)
                val w2 = AdParagraphBinding(view as LinearLayout, layoutAd)
                AdNativeNewsParagraphViewHolder(w2)
            }

            // Plain paragraphs use the generated inflate binding and return straight from the
            // when.
            R.layout.item_news_paragraph_content -> {
                val na = NewsParagraphBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return NewsParagraphViewHolder(context, na)
            }

            R.layout.item_news_last_paragraph_content -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_news_last_paragraph_content, parent, false)
                val actionSource = ViewFinder.find(R.id.action_source, view) as TextView? ?: missingView(view, R.id.action_source)
                val actionSourceFlg = ViewFinder.find(R.id.action_source_flg, view) ?: missingView(view, R.id.action_source_flg)
                ViewFinder.find(R.id.cl_reaction, view) as ConstraintLayout? ?: missingView(view, R.id.cl_reaction)
                val interactionView = ViewFinder.find(R.id.interaction_view, view) as InteractionCommentView? ?: missingView(view, R.id.interaction_view)
                val ivAngry = ViewFinder.find(R.id.iv_angry, view) as AppCompatImageView? ?: missingView(view, R.id.iv_angry)
                val ivHappy = ViewFinder.find(R.id.iv_happy, view) as AppCompatImageView? ?: missingView(view, R.id.iv_happy)
                val ivLike = ViewFinder.find(R.id.iv_like, view) as AppCompatImageView? ?: missingView(view, R.id.iv_like)
                val ivSurprise = ViewFinder.find(R.id.iv_surprise, view) as AppCompatImageView? ?: missingView(view, R.id.iv_surprise)
                val ivSweat = ViewFinder.find(R.id.iv_sweat, view) as AppCompatImageView? ?: missingView(view, R.id.iv_sweat)
                val labelAngry = ViewFinder.find(R.id.label_angry, view) as TextView? ?: missingView(view, R.id.label_angry)
                val labelInterest = ViewFinder.find(R.id.label_interest, view) as TextView? ?: missingView(view, R.id.label_interest)
                val labelLike = ViewFinder.find(R.id.label_like, view) as TextView? ?: missingView(view, R.id.label_like)
                val labelNoInterest = ViewFinder.find(R.id.label_no_interest, view) as TextView? ?: missingView(view, R.id.label_no_interest)
                val labelSurprise = ViewFinder.find(R.id.label_surprise, view) as TextView? ?: missingView(view, R.id.label_surprise)
                // The comments block is a nested view, so its children are looked up inside
                // commentsView, and missingView resolves the id against that subview.
                val commentsView = ViewFinder.find(R.id.layout_comments, view) ?: missingView(view, R.id.layout_comments)
                val commentLine = ViewFinder.find(R.id.comment_line, commentsView) ?: missingView(commentsView, R.id.comment_line)
                val llComments = ViewFinder.find(R.id.ll_comments, commentsView) as LinearLayout? ?: missingView(commentsView, R.id.ll_comments)
                val llMore = ViewFinder.find(R.id.ll_more, commentsView) as LinearLayout? ?: missingView(commentsView, R.id.ll_more)
                ViewFinder.find(R.id.tv_comment_more, commentsView) as TextView? ?: missingView(commentsView, R.id.tv_comment_more)
                val tvTotalComments = ViewFinder.find(R.id.tv_total_comments, commentsView) as TextView? ?: missingView(commentsView, R.id.tv_total_comments)
                val layoutComments = CommentsLayoutBinding(commentsView as ConstraintLayout, commentLine, llComments, llMore, tvTotalComments)
                val moreContent = ViewFinder.find(R.id.more_content, view) as TextView? ?: missingView(view, R.id.more_content)
                val tags = ViewFinder.find(R.id.tags, view) as RecyclerView? ?: missingView(view, R.id.tags)
                val tvAngry = ViewFinder.find(R.id.tv_angry, view) as TextView? ?: missingView(view, R.id.tv_angry)
                val tvHappy = ViewFinder.find(R.id.tv_happy, view) as TextView? ?: missingView(view, R.id.tv_happy)
                val tvLike = ViewFinder.find(R.id.tv_like, view) as TextView? ?: missingView(view, R.id.tv_like)
                ViewFinder.find(R.id.tv_reaction, view) as TextView? ?: missingView(view, R.id.tv_reaction)
                ViewFinder.find(R.id.tv_star, view) as TextView? ?: missingView(view, R.id.tv_star)
                val tvSurprise = ViewFinder.find(R.id.tv_surprise, view) as TextView? ?: missingView(view, R.id.tv_surprise)
                val tvSweat = ViewFinder.find(R.id.tv_sweat, view) as TextView? ?: missingView(view, R.id.tv_sweat)
                val w2 = NewsLastParagraphBinding(
                    view as ConstraintLayout, actionSource, actionSourceFlg, interactionView, ivAngry, ivHappy,
                    ivLike, ivSurprise, ivSweat, labelAngry, labelInterest, labelLike, labelNoInterest,
                    labelSurprise, layoutComments, moreContent, tags, tvAngry, tvHappy, tvLike, tvSurprise, tvSweat
                )
                NewsLastParagraphViewHolder(context, w2, clickListener)
            }

            // The root LinearLayout is passed twice because the binding takes both the root and
            // the same view as a second field.
            R.layout.item_ad_style_detail_recommend -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_ad_style_detail_recommend, parent, false)
                val root = view as LinearLayout
                val layoutAd = ViewFinder.find(R.id.layout_ad, view) as FrameLayout? ?: missingView(view, R.id.layout_ad)
                val line = ViewFinder.find(R.id.line, view) ?: missingView(view, R.id.line)
                val w2 = AdDetailRecommendBinding(root, root, layoutAd, line)
                val holder = AdNativeDetailRecommendViewHolder(w2)
                // Detail recommend ad holders register their tracked view here and again on every
                // full bind.
                trackedViews.add(holder.trackedView)
                holder
            }

            R.layout.item_news_image_content -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_news_image_content, parent, false)
                val newsImage = ViewFinder.find(R.id.news_image, view) as SafeShapeImageView? ?: missingView(view, R.id.news_image)
                val w2 = NewsImageBinding(view as LinearLayout, newsImage)
                val holder = NewsImageViewHolder(context, w2, clickListener)
                // Image holders register their update action rather than a view, here and again on
                // each full bind.
                trackedViews.add(holder.updateAction)
                holder
            }

            R.layout.item_news_stylel_normal -> {
                val item = NewsItemNormalBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                NewsStyleNormalViewHolder(context, item, clickListener, imageLoadFailListener)
            }

            R.layout.item_news_detail_style_small -> {
                val w = NewsDetailSmallBinding.inflate(LayoutInflater.from(context), parent, false)
                NewsLocationHolder(context, w, clickListener, imageLoadFailListener)
            }

            R.layout.item_news_detail_style_compact -> {
                val w = NewsDetailCompactBinding.inflate(LayoutInflater.from(context), parent, false)
                HistoryTodayViewHolder(context, w, clickListener)
            }

            // Full-style recommendations, including editor's choice, are built here and filled by
            // bindNews in the full bind.
            R.layout.item_news_detail_style -> {
                val w = NewsDetailStyleBinding.inflate(LayoutInflater.from(context), parent, false)
                NewsDefaultDetailHolder(context, w, clickListener, imageLoadFailListener)
            }

            // Normal ad holders register their tracked view only at creation; their full bind
            // branch adds nothing.
            R.layout.item_ad_style_normal -> {
                val w7 = AdNormalItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                val holder = AdViewHolder(w7)
                trackedViews.add(holder.trackedView)
                holder
            }

            // Small banner holders register their tracked view at creation, and the full bind
            // shows the banner for the model's position id.
            R.layout.item_ad_style_small -> {
                val w7 = AdSmallItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                val holder = AdBannerViewHolder(w7)
                trackedViews.add(holder.trackedView)
                holder
            }

            // The related-news row holds an inner RecyclerView whose layout manager and adapter
            // are replaced on each full bind.
            R.layout.item_detail_relate_news -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_detail_relate_news, parent, false)
                val line = ViewFinder.find(R.id.line, view) ?: missingView(view, R.id.line)
                val relateNews = ViewFinder.find(R.id.relate_news, view) as RecyclerView? ?: missingView(view, R.id.relate_news)
                val title = ViewFinder.find(R.id.title, view) as TextView? ?: missingView(view, R.id.title)
                val w2 = RelatedNewsBinding(view as LinearLayout, line, relateNews, title)
                RelatedNewsViewHolder(context, w2, imageLoadFailListener, clickListener)
            }

            // The root of this layout is the header view itself, so the binding wraps only the
            // root.
            R.layout.item_news_html_first_paragraph_content -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_news_html_first_paragraph_content, parent, false)
                if (view == null) {
                    throw NullPointerException("rootView")
                }
                val w2 = NewsHtmlFirstParagraphBinding(view as NewsCommonFirstParagraphView)
                NewsHtmlFirstParagraphViewHolder(context, w2, clickListener)
            }

            // HTML paragraph holders own the WebView found in this layout and register their
            // tracked view at creation.
            R.layout.item_news_html_paragraph_content -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_news_html_paragraph_content, parent, false)
                val root = view as ConstraintLayout
                val pageWebView = ViewFinder.find(R.id.web_view, view) as NewsWebView? ?: missingView(view, R.id.web_view)
                val w2 = NewsHtmlParagraphBinding(root, pageWebView)
                val holder = NewsHtmlParagraphViewHolder(context, w2, clickListener)
                trackedViews.add(holder.trackedView)
                holder
            }

            // Post discussion rows are assembled from ten child views; the media_layout lookup
            // only checks that the view exists.
            R.layout.item_post_discuss_paragraph_content -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_post_discuss_paragraph_content, parent, false)
                val avatarView = ViewFinder.find(R.id.avatar_view, view) as AvatarView? ?: missingView(view, R.id.avatar_view)
                val clQuote = ViewFinder.find(R.id.cl_quote, view) as ConstraintLayout? ?: missingView(view, R.id.cl_quote)
                val coverContent = ViewFinder.find(R.id.cover_content, view) as CoverImageView? ?: missingView(view, R.id.cover_content)
                ViewFinder.find(R.id.media_layout, view) as ConstraintLayout? ?: missingView(view, R.id.media_layout)
                val newTime = ViewFinder.find(R.id.new_time, view) as TextView? ?: missingView(view, R.id.new_time)
                val newsContent = ViewFinder.find(R.id.news_content, view) as TextView? ?: missingView(view, R.id.news_content)
                val sourceName = ViewFinder.find(R.id.source_name, view) as TextView? ?: missingView(view, R.id.source_name)
                val splitLine = ViewFinder.find(R.id.split_line, view) ?: missingView(view, R.id.split_line)
                val viewQuoteNews = ViewFinder.find(R.id.view_quote_news, view) as QuoteNewsView? ?: missingView(view, R.id.view_quote_news)
                val viewQuoteVideo = ViewFinder.find(R.id.view_quote_video, view) as QuoteVideoView? ?: missingView(view, R.id.view_quote_video)
                val w2 = PostDiscussBinding(
                    view as ConstraintLayout, avatarView, clQuote, coverContent, newTime, newsContent,
                    sourceName, splitLine, viewQuoteNews, viewQuoteVideo
                )
                PostDiscussParagraphViewHolder(context, w2, clickListener)
            }

            // Default-layout posts use PostViewHolder, and true is passed as its last argument.
            R.layout.item_nor_post_default -> {
                val w = ItemNewsBinding.inflate(LayoutInflater.from(context), parent, false)
                PostViewHolder(context, w, clickListener, true)
            }

            R.layout.item_election_candidate_h2h -> {
                val w2 = CandidateH2hBinding.inflate(LayoutInflater.from(context), parent, false)
                // Adapts the holder's callback to clickListener, dropping any call whose first or
                // second argument is null. The final true is passed on to the holder.
                ElectionCandidateH2hHolder(w2, { v, d, a -> if (v != null && d != null) clickListener(v, d, a) }, true)
            }

            R.layout.item_shorts_video -> {
                val w2 = ShortsVideoBinding.inflate(LayoutInflater.from(context), parent, false)
                // "NewsDetail" is passed as the holder's source argument; the full bind hands
                // holder.source on to ShortsVideoAdapter.
                NewsListViewHolder(context, w2, imageLoadFailListener, clickListener, "NewsDetail")
            }

            R.layout.item_add_news_desk_widget_tip -> {
                val itemView = LayoutInflater.from(context).inflate(R.layout.item_add_news_desk_widget_tip, parent, false)
                ViewFinder.find(R.id.card_view, itemView) as MaterialCardView? ?: missingView(itemView, R.id.card_view)
                val clDefImg = ViewFinder.find(R.id.cl_def_img, itemView) as ConstraintLayout? ?: missingView(itemView, R.id.cl_def_img)
                ViewFinder.find(R.id.iv_long_news, itemView) as ShapeableImageView? ?: missingView(itemView, R.id.iv_long_news)
                val newsView = ViewFinder.find(R.id.layout_news, itemView) ?: missingView(itemView, R.id.layout_news)
                // The news block is a nested layout bound through its generated bind method, so
                // its ids are resolved inside newsView.
                val layoutNews = LayoutNewsBinding.bind(newsView)
                val tvAdd = ViewFinder.find(R.id.tv_add, itemView) as AppCompatTextView? ?: missingView(itemView, R.id.tv_add)
                val tvMore = ViewFinder.find(R.id.tv_more, itemView) as AppCompatTextView? ?: missingView(itemView, R.id.tv_more)
                ViewFinder.find(R.id.tv_widget_dec, itemView) as AppCompatTextView? ?: missingView(itemView, R.id.tv_widget_dec)
                ViewFinder.find(R.id.tv_widget_title, itemView) as AppCompatTextView? ?: missingView(itemView, R.id.tv_widget_title)
                val binding = AddNewsDeskWidgetBinding(itemView as ConstraintLayout, clDefImg, layoutNews, tvAdd, tvMore)
                val viewHolder = AddNewsDeskWidgetTipViewHolder(binding, clickListener)
                viewHolder
            }

            else -> {
                val na = NewsParagraphBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return NewsParagraphViewHolder(context, na)
            }
        }
    }

    /**
     * Reports the attached row and its model to the exposure tracker. bindingAdapterPosition is
     * NO_POSITION (-1) when the holder is not bound to this adapter, and getItem(-1) then throws.
     * The catch on Throwable swallows that error and any error from track, so tracking problems
     * never interrupt attachment.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        try {
            val pos = holder.bindingAdapterPosition
            val item = getItem(pos)

            exposureTracker.track(holder, item!!)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Releases per-row resources when RecyclerView recycles a row: image loads for normal-style
     * rows, the native ad for ad paragraphs, and the holder's own recycle or clearImages for the
     * other handled types.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is NewsStyleNormalViewHolder) {
            // Cancel any ongoing image loading and clear the image views.
            val binding = holder.binding
            try {
                val newsImage = binding.ivNews
                val sourceImage = binding.ivSource
                // Clearing through Glide cancels any pending request for that view, so a recycled
                // row does not later show an image that belonged to its previous item.
                Glide.with(newsImage).clear(binding.ivNews)
                Glide.with(sourceImage).clear(sourceImage)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (holder is AdNativeNewsParagraphViewHolder) {
            // Resetting adLoaded and dropping the destroyed native ad makes the next use of this
            // holder start unloaded instead of showing the previous ad.
            holder.adLoaded = false
            holder.nativeAd?.destroy()
            holder.nativeAd = null
        } else if (holder is AdNativeDetailRecommendViewHolder) {
        } else if (holder is NewsDefaultDetailHolder) {
            holder.recycle()
        } else if (holder is NewsItemViewHolder2) {
            holder.clearImages()
        }
    }

    /**
     * Full bind. The branch follows getItemViewType, and each branch also checks the holder and
     * model types, so a mismatch binds nothing instead of throwing. The small-ad branch is the one
     * exception: it casts the holder directly.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (getItemViewType(position)) {
            R.layout.item_news_first_paragraph_content -> {
                if (holder is NewsFirstParagraphViewHolder && item is ParagraphModel.FirstParagraph) {
                    val gear = fontGear
                    val sharedWebView = webView
                    // A pending adapter flag clears the holder's own flag. hideInteractions is
                    // reset so that interactions show after a full bind until a Boolean payload
                    // hides them.
                    if (firstParagraphPending) {
                        holder.firstParagraphPending = false
                    }
                    holder.hideInteractions = false
                    holder.availableWebView = sharedWebView
                    val news = item.news
                    val binding = holder.binding
                    if (!news.isCopyrighted) {
                        binding.llSeeFull.visibility = View.VISIBLE
                        val holderContext = holder.context
                        val contact = holderContext.getString(R.string.App_MediaSource_Contact)
                        val readText = holderContext.getString(R.string.App_WebView_ReadAD, contact)
                        val spannable = SpannableString(readText)
                        val start = readText.indexOf(contact)
                        val end = contact.length + start
                        val contactSpan = ContactSpan(holder)
                        val leadingSpan = LeadingTextSpan(holder)
                        val trailingSpan = TrailingTextSpan(holder)
                        // The outer spans are set inside try for names at the very start or end of
                        // the text. There, start - 1 or end + 1 falls outside the string, and the
                        // failure only loses that one span instead of aborting the bind.
                        try {
                            spannable.setSpan(leadingSpan, 0, start - 1, 33)
                            spannable.setSpan(trailingSpan, end + 1, readText.length, 33)
                        } catch (e: Throwable) {
                            e.message
                        }
                        spannable.setSpan(contactSpan, start, end, 33)
                        val seeFull = binding.tvSeeFull
                        val color = seeFull.context.getColor(R.color.c5)
                        spannable.setSpan(ForegroundColorSpan(color), start, end, 33)
                        seeFull.text = spannable
                        // LinkMovementMethod routes taps on the text to any ClickableSpan among
                        // these spans.
                        seeFull.movementMethod = LinkMovementMethod.getInstance()
                    } else {
                        binding.llSeeFull.visibility = View.GONE
                    }
                    // Moves the holder's rootLayout into the voice container. Clearing the
                    // container first keeps a rebind from adding the view twice. A View can have
                    // only one parent, so it must not still be attached anywhere else when addView
                    // runs.
                    val holderRoot = holder.rootLayout
                    if (holderRoot != null) {
                        binding.voiceViewContainer.removeAllViews()
                        binding.voiceViewContainer.addView(holderRoot)
                    }
                    // These run in order after availableWebView and hideInteractions are set:
                    // header, text sizes, paragraph text, status, then media. As a result,
                    // updateStatus receives the reset flag and bindMedia runs after the WebView
                    // has been handed to the holder.
                    binding.header.bindNews(news, gear, holder.actionListener)
                    ViewUtils.setFontSize(binding.newsContent, gear, 17)
                    ViewUtils.setFontSize(binding.header.binding.newsTitle, gear, 22)
                    holder.bindParagraph(item)
                    holder.updateStatus(item, holder.hideInteractions)
                    holder.bindMedia(news)
                    // Click handlers are set again on every bind so that they capture the current
                    // news and holder. The numeric first arguments pass unchanged to the action
                    // classes.
                    ViewUtils.setOnSingleClick(binding.newsImage, DetailClickAction(0, news, holder))
                    ViewUtils.setOnSingleClick(binding.playYoutubeVideo, HolderClickAction(1, holder, news))
                    ViewUtils.setOnSingleClick(binding.imageSource, SourceClickAction(1, holder, news))
                    ViewUtils.setOnSingleClick(binding.llSeeFull, SeeFullClickAction(holder, 2))
                    firstParagraphPending = false
                }
            }
            // Each bind registers the ad holder's tracked view again and stores the model id. The
            // ad itself is not requested here.
            R.layout.item_ad_style_detail_news_paragraph -> {
                if (holder is AdNativeNewsParagraphViewHolder) {
                    trackedViews.add(holder.trackedView)
                    if (item is ParagraphModel.AdItemParagraph) {
                        holder.adId = item.id
                    }
                }
            }
            R.layout.item_news_paragraph_content -> {
                if (holder is NewsParagraphViewHolder) {
                    if (item is ParagraphModel.NewsParagraph) {
                        val paragraph = item.paragraph
                        holder.bindContent(fontGear, paragraph)
                    }
                }
            }
            R.layout.item_news_last_paragraph_content -> {
                // The holder keeps the model as lastParagraph, and the click actions below use the
                // bind position, as a string, as the row id.
                if (holder is NewsLastParagraphViewHolder && item is ParagraphModel.NewsLastParagraph) {
                    val positionId = position.toString()
                    val gear = fontGear
                    holder.lastParagraph = item
                    val news = item.news
                    holder.updateReactionCounts(news)
                    val moreText = item.paragraph
                    val binding = holder.binding
                    if (news.isNewsPostDiscuss) {
                        binding.moreContent.visibility = View.GONE
                        binding.actionSource.visibility = View.GONE
                    } else {
                        if (TextUtils.isEmpty(moreText)) {
                            binding.moreContent.visibility = View.GONE
                        } else {
                            binding.moreContent.visibility = View.VISIBLE
                        }
                        holder.bindMoreContent(gear, moreText)
                        if (!news.linkUrlEmpty() && news.isCopyrighted) {
                            binding.actionSource.paintFlags = 8
                            binding.actionSource.visibility = View.VISIBLE
                        } else {
                            binding.actionSource.visibility = View.GONE
                        }
                    }
                    // Comment header rules: a total of 0 hides the whole comments block. A total
                    // of 1 uses the plain number with the singular string and refreshes the
                    // comment line. Any other count uses NumberFormatter with the plural string.
                    // Example: total 1 gives "1 " followed by App_Comment_Commentstotle_Odd, while
                    // total 25 gives formatCount(25), a space and App_Comment_Commentstotle.
                    // Negative totals also take the plural path.
                    val total = item.total
                    val comments = binding.layoutComments
                    val commentsRoot = binding.layoutComments.root
                    if (total != 0) {
                        val totalView = comments.tvTotalComments
                        if (total != 1) {
                            commentsRoot.visibility = View.VISIBLE
                            totalView.text = NumberFormatter.formatCount(total) + " " +
                                totalView.context.getString(R.string.App_Comment_Commentstotle)
                        } else {
                            commentsRoot.visibility = View.VISIBLE
                            holder.updateCommentLine()
                            totalView.text = total.toString() + " " +
                                totalView.context.getString(R.string.App_Comment_Commentstotle_Odd)
                        }
                    } else {
                        commentsRoot.visibility = View.GONE
                    }
                    // Comment rows are rebuilt on every bind: the container is emptied and one
                    // CommentItemBinding is inflated per comment in the model, so a recycled
                    // holder keeps none of the previous article's comments. A tap on any comment
                    // row opens the detail action for the whole last paragraph, not for that
                    // single comment.
                    val commentList = comments.llComments
                    commentList.removeAllViews()
                    val rootView = binding.root
                    item.comments.forEachIndexed { _, comment ->
                        val commentBinding = CommentItemBinding.inflate(LayoutInflater.from(rootView.context), comments.root, false)
                        val commentHolder = CommentViewHolder(commentBinding, holder.actionListener)
                        commentHolder.bind(item.news.objType, comment)
                        // Comments shown inline in the detail page have no action buttons.
                        val actions = commentHolder.binding.commentView.actionBar
                        if (actions != null) {
                            actions.actionLike.visibility = View.GONE
                            actions.actionMenu.visibility = View.GONE
                            actions.actionComment.visibility = View.GONE
                        }
                        val commentRoot = commentBinding.root
                        commentList.addView(commentRoot)
                        ViewUtils.setOnSingleClick(commentRoot, DetailClickAction(1, holder, item))
                    }
                    ViewUtils.setOnSingleClick(comments.llMore, HolderClickAction(2, holder, item))
                    // A new FlexboxLayoutManager is created for the tag list on every bind.
                    binding.tags.layoutManager = FlexboxLayoutManager(rootView.context, 0)
                    val interactionView = binding.interactionView
                    interactionView.setContentData(news)
                    interactionView.setInteractionSyncDataListener(InteractionSyncListener(holder))
                    // The reaction sync runs on the IO dispatcher inside the activity's
                    // lifecycleScope. It is cancelled when the activity is destroyed, and because
                    // it runs off the main thread it must not change views directly.
                    holder.activity.lifecycleScope.launch(Dispatchers.IO) {
                        holder.syncReactions(news)
                    }
                    ViewUtils.setOnSingleClick(binding.actionSource, ActionSourceClick(1, holder, positionId))
                    ViewUtils.setOnSingleClick(binding.ivLike, LikeClickAction(1, news, holder))
                    ViewUtils.setOnSingleClick(binding.ivHappy, HappyClickAction(1, news, holder))
                    ViewUtils.setOnSingleClick(binding.ivSweat, SweatClickAction(2, news, holder))
                    ViewUtils.setOnSingleClick(binding.ivSurprise, SurpriseClickAction(2, news, holder))
                    ViewUtils.setOnSingleClick(binding.ivAngry, AngryClickAction(1, news, holder))
                    // Returns from onBindViewHolder. No code follows the when, so this has the
                    // same effect as ending the branch.
                    return
                }
            }
            R.layout.item_ad_style_detail_recommend -> {
                if (holder is AdNativeDetailRecommendViewHolder) {
                    trackedViews.add(holder.trackedView)
                }
            }
            R.layout.item_news_image_content -> {
                if (holder is NewsImageViewHolder && item is ParagraphModel.NewsImageParagraph) {
                    // The stored height for this position, 0 if none was recorded, goes to the
                    // click listener. A changed URL resets the holder's imageHeight to -1 so the
                    // previous image's height is not reused; the same URL keeps it.
                    imageHeights.get(position)
                    val imageUrl = item.imageUrl
                    val imageHeight = imageHeights.get(position)
                    item.news.newsId
                    if (holder.imageUrl != imageUrl) {
                        holder.imageHeight = -1
                    }
                    holder.imageUrl = imageUrl
                    ViewUtils.setOnSingleClick(holder.binding.root, NewsImageClickListener(holder, imageHeight))
                    trackedViews.add(holder.updateAction)
                }
            }
            R.layout.item_ad_style_normal -> {
            }
            // This cast is not checked first, so a different holder type here throws
            // ClassCastException. The banner is shown for the model's positionId on every bind.
            R.layout.item_ad_style_small -> {
                val bannerHolder = holder as AdBannerViewHolder
                if (item is ParagraphModel.AdSmallItem) {
                    bannerHolder.showAd(item.positionId)
                }
            }
            // Full-style rows bind the news with its editor's-choice flag. Posts never reach this
            // branch because getItemViewType gives them other layouts.
            R.layout.item_news_detail_style -> {
                if (holder is NewsDefaultDetailHolder) {
                    if (item is ParagraphModel.RecommendCommonNews) {
                        holder.bindNews(item.news, item.isEditorChoice)
                    }
                }
            }
            R.layout.item_news_detail_style_small -> {
                if (holder is NewsLocationHolder) {
                    if (item is ParagraphModel.RecommendCommonNews) {
                        holder.bindDefault(item.news)
                    }else if (item is ParagraphModel.NorPostItem) {
                        holder.bindDefault(item.news)
                    }
                }
            }
            // Compact rows bind recommendations and posts the same way, through bindDefault with
            // the model's news.
            R.layout.item_news_detail_style_compact -> {
                if (holder is HistoryTodayViewHolder) {
                    if (item is ParagraphModel.RecommendCommonNews) {
                        holder.bindDefault(item.news)
                    }else if (item is ParagraphModel.NorPostItem) {
                        holder.bindDefault(item.news)
                    }
                }
            }
            R.layout.item_detail_relate_news -> {
                // Related news has two shapes chosen by isAiNews. The AI shape shows the divider
                // line, a count title and a grid. The plain shape hides the line and uses a fixed
                // title with a LinearLayoutManager.
                if (holder is RelatedNewsViewHolder && item is ParagraphModel.RelatedNewsItem) {
                    val list = item.list
                    val aiNews = item.isAiNews
                    holder.aiNews = aiNews
                    val binding = holder.binding
                    if (aiNews) {
                        binding.line.visibility = View.VISIBLE
                    } else {
                        binding.line.visibility = View.GONE
                    }
                    // Blocked news is filtered out before counting, so the title count and grid
                    // width reflect only the items that will be shown.
                    val visibleNews = list.filter { !NewsFilter.isBlocked(it) }
                    val size = visibleNews.size
                    val listener = holder.actionListener
                    val failListener = holder.imageLoadFailListener
                    val holderContext = holder.context
                    if (aiNews) {
                        if (size == 1) {
                            binding.title.text = holderContext.getString(R.string.App_EventList_NewNum2, size.toString())
                        } else {
                            binding.title.text = holderContext.getString(R.string.App_EventList_NewNum, size.toString())
                        }
                        // The span count follows the visible count, capped at 3: 1 item gives 1, 2
                        // items give 2, and 0 or 3 and more give 3. Example: 5 visible items give
                        // a 3-span grid and the plural title. Only a count of exactly 1 uses
                        // App_EventList_NewNum2.
                        val spanCount = if (size != 1) if (size != 2) 3 else 2 else 1
                        binding.relateNews.layoutManager = GridLayoutManager(holderContext, spanCount, 0, false)
                        // A new inner adapter is created on every bind, filled through its items
                        // list and then attached, replacing any adapter the recycled row had.
                        val aiAdapter = AiRelatedNewsAdapter(failListener, listener)
                        val items = aiAdapter.items
                        items.clear()
                        items.addAll(visibleNews)
                        aiAdapter.notifyDataSetChanged()
                        binding.relateNews.adapter = aiAdapter
                    } else {
                        binding.title.text = holderContext.getString(R.string.App_Detail_Relate_News)
                        val manager = LinearLayoutManager(holderContext, 0, false)
                        val relateNews = binding.relateNews
                        relateNews.layoutManager = manager
                        val relatedAdapter = RelatedNewsAdapter(failListener, listener)
                        val items = relatedAdapter.items
                        items.clear()
                        items.addAll(visibleNews)
                        relatedAdapter.notifyDataSetChanged()
                        relateNews.adapter = relatedAdapter
                    }
                }
            }
            // The HTML first paragraph binds only the header: the title size from the gear, then
            // bindNews with the holder's action listener.
            R.layout.item_news_html_first_paragraph_content -> {
                if (holder is NewsHtmlFirstParagraphViewHolder) {
                    if (item is ParagraphModel.HtmlFirstParagraph) {
                        val gear = fontGear
                        val news = item.news
                        val header = holder.binding.root
                        ViewUtils.setFontSize(header.binding.newsTitle, gear, 22)
                        header.bindNews(news, gear, holder.actionListener)
                    }
                }
            }
            R.layout.item_news_html_paragraph_content -> {
                // Resets the holder's load, finish and shown flags and the globalLoaded flag
                // before a new page is built, so checks left from the previous page start over.
                // globalLoaded is reached through the holder class, so this reset applies to every
                // HTML holder, not just this one.
                if (holder is NewsHtmlParagraphViewHolder && item is ParagraphModel.HtmlParagraph) {
                    item.news
                    holder.newsId = item.news.newsId
                    holder.loadStarted.set(false)
                    holder.loadFinished.set(false)
                    holder.pageShown.set(false)
                    NewsHtmlParagraphViewHolder.globalLoaded.set(false)
                    val binding = holder.binding
                    // On API 28 and lower the WebView is set to LAYER_TYPE_NONE; on newer versions
                    // it keeps its current layer type. The default font size of 19 is set before
                    // setupWebView and resetPage run.
                    if (Build.VERSION.SDK_INT <= 28) {
                        binding.webView.setLayerType(View.LAYER_TYPE_NONE, null)
                    }
                    binding.webView.settings.defaultFontSize = 19
                    val pageWebView = binding.webView
                    val activity = holder.activity
                    ViewUtils.setupWebView(activity, pageWebView)
                    holder.resetPage()
                    AdManager.shouldSkipAds()
                    item.news.fullContent
                    // The article body is fullContent when present, otherwise content.
                    val fullContent = item.news.fullContent ?: item.news.content
                    // The template is loaded lazily the first time it is empty. If it is still
                    // null after loading, html is null and nothing is loaded into the WebView.
                    var template = HtmlTemplate.template
                    if (TextUtils.isEmpty(template)) {
                        HtmlTemplate.load()
                        template = HtmlTemplate.template
                    }
                    val placeholder = NewsHtmlParagraphViewHolder.placeholderImage(activity)
                    // Placeholders are filled in order: {PAGE_TITLE} with the app name,
                    // {PLACEHOLDER} with the placeholder image, then {CONTENT} with the article.
                    // Because {CONTENT} goes last, tokens that appear inside the article are left
                    // as they are. The final replace runs after the article is inserted, so every
                    // img tag with an empty src in the article gets the placeholder image.
                    val html = template
                        ?.replace("{PAGE_TITLE}", NewsApplication.appContext.getString(R.string.App_Name))
                        ?.replace("{PLACEHOLDER}", NewsHtmlParagraphViewHolder.placeholderImage(activity))
                        ?.let { page ->
                            // YouTube iframes are swapped for a tappable preview block.
                            val youtubeRegex = Regex(
                                "<iframe\\s+.*?src=\"([^\"]*youtube[^\"]*)\".*?>\\s*</iframe>",
                                RegexOption.IGNORE_CASE
                            )
                            // The regex matches, without regard to case, an iframe whose src
                            // contains youtube, up to its closing tag. Each match goes to
                            // YoutubeIframeReplacer with these three colors and the play label.
                            // frameCounter starts at 0 and is the same object for every match on
                            // this page, so any count the replacer keeps carries from one match to
                            // the next.
                            val playText = activity.getString(R.string.App_Youtube_Play)
                            val accentColor = ViewUtils.colorHex(activity, R.color.c5)
                            val textColor = ViewUtils.colorHex(activity, R.color.t1)
                            val backgroundColor = ViewUtils.colorHex(activity, R.color.c1)
                            val frameCounter = Ref.IntRef()
                            page.replace(
                                "{CONTENT}",
                                youtubeRegex.replace(
                                    fullContent,
                                    YoutubeIframeReplacer(frameCounter, accentColor, textColor, backgroundColor, playText)
                                )
                            )
                        }
                        ?.replace("<img src=\"\"", "<img src=\"$placeholder\"")
                    // When ads are skipped, empty ad slots named app_ad_N are removed unless N
                    // starts with 0. Example: the empty div with id app_ad_3 is removed, while
                    // app_ad_0 and app_ad_05 stay. Only the exact empty-div form matches, so a
                    // slot div with attributes or content is kept.
                    if (html != null) {
                        val pageHtml = if (AdManager.shouldSkipAds()) {
                            Regex("<div id=\"app_ad_(?!0)\\d+\"></div>").replace(html, "")
                        } else {
                            html
                        }
                        // Scripts in the page reach a JavascriptBridge built with this row's
                        // newsId under the name Android.
                        pageWebView.addJavascriptInterface(JavascriptBridge(holder.newsId), "Android")
                        pageWebView.setLoadListener(WebViewLoadListener(holder))
                        // This holder's previous scroll listener is removed before the new one is
                        // added, so a rebound holder has only one listener from this adapter on
                        // the WebView's tree observer.
                        val oldScrollListener = holder.scrollListener
                        if (oldScrollListener != null) {
                            pageWebView.viewTreeObserver.removeOnScrollChangedListener(oldScrollListener)
                        }
                        val scrollListener = WebViewScrollListener(holder)
                        holder.scrollListener = scrollListener
                        pageWebView.viewTreeObserver.addOnScrollChangedListener(scrollListener)
                        // Both flags start true and are passed by reference to the progress
                        // listener, which can change them between progress callbacks.
                        val firstProgress = Ref.BooleanRef()
                        firstProgress.element = true
                        val secondProgress = Ref.BooleanRef()
                        secondProgress.element = true
                        pageWebView.setProgressListener(WebViewProgressListener(holder, firstProgress, secondProgress))
                        // A null base URL makes the WebView treat the page as about:blank.
                        pageWebView.loadDataWithBaseURL(null, pageHtml, "text/html", "UTF-8", null)
                        // WebViewCheckAction is launched on the main dispatcher after the load
                        // call has been issued. Because it runs in the activity's lifecycleScope,
                        // it is cancelled if the activity is destroyed first.
                        val loadCheck = WebViewCheckAction(holder, 1)
                        activity.lifecycleScope.launch(Dispatchers.Main) {
                            loadCheck.invoke()
                        }
                    }
                }
            }
            // A full bind passes false as the flag that Boolean payloads later set for post
            // discussion rows.
            R.layout.item_post_discuss_paragraph_content -> {
                if (holder is PostDiscussParagraphViewHolder && item is ParagraphModel.PostDiscussItem) {
                    holder.bind(item.news, fontGear, false)
                }
            }
            R.layout.item_nor_post_default -> {
                // Posts in the default layout are bound by PostViewHolder, with true as the second
                // argument.
                if (item is ParagraphModel.NorPostItem) {
                    if (holder is PostViewHolder) {
                        holder.bind(item.news, true)
                    } else if (holder is NewsItemViewHolder2) {
                        holder.bindDefault(item.news)
                    } else if (holder is NewsTextHolder) {
                        holder.bindDefault(item.news)
                    }
                }
            }
            // Binds the head-to-head title and candidate list straight from the model.
            R.layout.item_election_candidate_h2h -> {
                if (holder is ElectionCandidateH2hHolder && item is ParagraphModel.ElectionCandidateH2hModel) {
                    holder.bindCandidates(item.title, item.candidates)
                }
            }
            R.layout.item_shorts_video -> {
                // A null list is treated as empty after blocked news is filtered out. A new
                // ShortsVideoAdapter is built on every bind from the holder's callbacks and source
                // and replaces the inner list's previous adapter.
                if (holder is NewsListViewHolder && item is ParagraphModel.ShortsVideoItem) {
                    val list = item.list
                    val visibleNews = list?.filter { !NewsFilter.isBlocked(it) }
                    val binding = holder.binding
                    val holderContext = holder.context
                    binding.tvTitle.text = holderContext.getString(R.string.App_News_Interested)
                    val shortsAdapter = ShortsVideoAdapter(holderContext, holder.clickCallback, holder.actionCallback, holder.source)
                    shortsAdapter.setData(visibleNews ?: emptyList())
                    binding.rvShorts.adapter = shortsAdapter
                }
            }
            R.layout.item_add_news_desk_widget_tip -> {
                if (holder is AddNewsDeskWidgetTipViewHolder && item is ParagraphModel.AddNewsDeskWidgetTipModel) {
                    // With at least one news item, the news preview replaces the default image and
                    // shows today's date and the news list. The weather icon appears when weather
                    // is known, and the temperature and unit only when its main block is present.
                    // With no news, only the default image is visible.
                    val weatherInfo = item.weatherInfo
                    val newsList = item.news
                    val binding = holder.binding
                    if (newsList.isNotEmpty()) {
                        binding.layoutNews.root.visibility = View.VISIBLE
                        binding.clDefImg.visibility = View.GONE
                        if (newsList.isNotEmpty()) {
                            newsList[0]
                        }
                        if (newsList.size > 1) {
                            newsList[1]
                        }
                        val newsLayout = binding.layoutNews
                        newsLayout.tvDate.text = DateFormatter.todayText()
                        if (weatherInfo != null) {
                            newsLayout.ivWeather.setImageResource(weatherInfo.resId)
                            val main = weatherInfo.main
                            if (main != null) {
                                newsLayout.tvTemp.text = main.tempDes
                                val unit = WeatherConst.getUnit()
                                newsLayout.tvUnit.text = unit
                            }
                        }
                        val rootContext = binding.root.context
                        newsLayout.rvNews.adapter = WidgetNewsAdapter(rootContext, newsList)
                    } else {
                        binding.layoutNews.root.visibility = View.GONE
                        binding.clDefImg.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Returns Nothing, so it can end an elvis chain in the lookups above. The message gives the
     * id's resource name, resolved through the given root's resources.
     */
    private fun missingView(root: View, id: Int): Nothing {
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }

    /** The font gear read again after the reader changed it (ActionHandler 18, before the content loads again). */
    fun reset() = reloadFontGear()
}
