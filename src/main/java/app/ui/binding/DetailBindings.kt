package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieAnimationView
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.widget.webview.video.NewsWebView
import com.gallatra.android.novanews.widget.webview.video.WebDetailContainer
import com.google.android.material.tabs.TabLayout

/** Binding for activity_search: the search field, history, hot keys and news, and the result tabs. */
class ActivitySearchBinding(private val rootView: LinearLayout) : ViewBinding {
    val ivBack: ImageView = rootView.findViewById(R.id.iv_back)!!
    val etKey: EditText = rootView.findViewById(R.id.et_key)!!
    val clyHistory: LinearLayout = rootView.findViewById(R.id.cly_history)!!
    val clearButton: TextView = rootView.findViewById(R.id.clear_button)!!
    val rvHistory: RecyclerView = rootView.findViewById(R.id.rv_history)!!
    val flyHotKey: FrameLayout = rootView.findViewById(R.id.fly_hot_key)!!
    val topNewsLl: LinearLayout = rootView.findViewById(R.id.top_news_ll)!!
    val rvTopNews: RecyclerView = rootView.findViewById(R.id.rv_top_news)!!
    val llyResult: LinearLayout = rootView.findViewById(R.id.lly_result)!!
    val tabLayout: TabLayout = rootView.findViewById(R.id.tab_layout)!!
    val viewPager: ViewPager2 = rootView.findViewById(R.id.view_pager)!!
    /** The recommended search words' carousel (InitRecommendSearchKeyCoroutine, SearchFocusListener). */
    val tipsView: com.gallatra.android.novanews.widget.SearchTextSwitcher = rootView.findViewById(R.id.tips_view)!!

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivitySearchBinding(inflater.inflate(R.layout.activity_search, null, false) as LinearLayout)
    }
}

/** Binding for activity_media_home: a source's name and follow button over its news and videos. */
class MediaHomeBinding(private val rootView: LinearLayout) : ViewBinding {
    val topBar: LinearLayout = rootView.findViewById(R.id.top_bar)!!
    val ivBack: ImageView = rootView.findViewById(R.id.iv_back)!!
    val llHeader: LinearLayout = rootView.findViewById(R.id.ll_header)!!
    val tvName: TextView = rootView.findViewById(R.id.tv_name)!!
    val btnFollow: TextView = rootView.findViewById(R.id.btn_follow)!!
    /** The source's news and videos, a tab each. */
    val tabLayout: TabLayout = rootView.findViewById(R.id.tab_layout)!!
    val viewPager: ViewPager2 = rootView.findViewById(R.id.view_pager)!!
    /** The source menu's button (block, report: ActionCallback 24). */
    val btnMore: ImageView = rootView.findViewById(R.id.btn_more)!!

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            MediaHomeBinding(inflater.inflate(R.layout.activity_media_home, null, false) as LinearLayout)
    }
}

/** Binding for activity_news_list: a titled list of news (the hot and related news pages). */
class ActivityNewsListBinding(private val rootView: LinearLayout) : ViewBinding {
    val ivBack: ImageView = rootView.findViewById(R.id.iv_back)!!
    val tvTitle: TextView = rootView.findViewById(R.id.tv_title)!!
    val swipeRefresh: SwipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh)!!
    val rvList: RecyclerView = rootView.findViewById(R.id.rv_list)!!

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityNewsListBinding(inflater.inflate(R.layout.activity_news_list, null, false) as LinearLayout)
    }
}

/** Binding for activity_replies: a comment over its replies. */
class RepliesBinding(private val rootView: LinearLayout) : ViewBinding {
    val ivBack: ImageView = rootView.findViewById(R.id.iv_back)!!
    val tvName: TextView = rootView.findViewById(R.id.tv_name)!!
    val tvContent: TextView = rootView.findViewById(R.id.tv_content)!!
    val swipeRefresh: SwipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh)!!
    val rvList: RecyclerView = rootView.findViewById(R.id.rv_list)!!
    /** The comment's text, and the arrow that expands and collapses it (ActionDispatcher2 25). */
    val commentItem = CommentItem(rootView)
    val arrowImage: ImageView = rootView.findViewById(R.id.iv_arrow)!!

    override fun getRoot(): LinearLayout = rootView

    class CommentItem(root: View) {
        val contentText: TextView = root.findViewById(R.id.tv_content)!!
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            RepliesBinding(inflater.inflate(R.layout.activity_replies, null, false) as LinearLayout)
    }

    /** The comment's like button and its animation (ActionDispatcher 16), and its menu button (ClickDispatcher 16). */
    val likeButton: ImageView = rootView.findViewById(R.id.btn_like)!!
    val animLike: LottieAnimationView = rootView.findViewById(R.id.anim_like)!!
    val moreButton: ImageView = rootView.findViewById(R.id.iv_more)!!
}

/**
 * Binding for fragment_news_content: the list of a news article's rows, over the play button of
 * its voice reading (voiceBar: the button, its playing state and its progress; hidden without one).
 */
class NewsContentBinding(private val rootView: FrameLayout) : ViewBinding {
    val rvList: RecyclerView = rootView.findViewById(R.id.rv_list)!!
    val voiceBar: LinearLayout = rootView.findViewById(R.id.voice_bar)!!
    @JvmField
    val playIcon: ImageView = rootView.findViewById(R.id.play_icon)!!
    @JvmField
    val playingAnimation: LottieAnimationView = rootView.findViewById(R.id.playing_animation)!!
    val voiceProgress: ProgressBar = rootView.findViewById(R.id.voice_progress)!!

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            NewsContentBinding(inflater.inflate(R.layout.fragment_news_content, null, false) as FrameLayout)
    }
}

/** Binding for layout_video_progress: a played sound's or video's progress (out of 1000). */
class VideoProgressBinding(@JvmField val progressBar: ProgressBar) : ViewBinding {
    override fun getRoot(): ProgressBar = progressBar

    companion object {
        @JvmStatic
        fun bind(view: ProgressBar) = VideoProgressBinding(view)
    }
}

/**
 * Binding for fragment_news_content_web: a news page shown as a web page, with the cover and the
 * see-full-page button over a page that is cut (also WebDetailHolder).
 */
class NewsContentWebBinding(val container: WebDetailContainer) : ViewBinding {
    val webView: NewsWebView = container.findViewById(R.id.web_view)!!
    val viewCover: View = container.findViewById(R.id.view_cover)!!
    val tvSeeFullPage: TextView = container.findViewById(R.id.tv_see_full_page)!!

    override fun getRoot(): WebDetailContainer = container

    /** The page's bridge as WebContentHeightTask names it: this holder, which cuts the page. */
    val jsBridge get() = this

    /** The page is read up to its cut, under the cover and the see-full line, until the reader asks for all of it (ActionClickHandler 7). */
    fun setJsCallWebViewContentHeight(height: Int) {
        if (container.isFullContent) return
        viewCover.visibility = View.VISIBLE
        tvSeeFullPage.visibility = View.VISIBLE
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            NewsContentWebBinding(inflater.inflate(R.layout.fragment_news_content_web, null, false) as WebDetailContainer)
    }
}

/** The web detail's binding as the see-full-page click (ActionClickHandler 7) names it. */
typealias WebDetailHolder = NewsContentWebBinding

/** The google-trend row whose tap (ActionClickHandler 8) opens its news: the row's binding. */
typealias RecommendHolder = ViewBinding

/** Binding for activity_news_link: a web page under a title bar with its load progress. */
class ActivityNewsLinkBinding(private val rootView: LinearLayout) : ViewBinding {
    val contentLayout: LinearLayout = rootView
    val ivBack: ImageView = rootView.findViewById(R.id.iv_back)!!
    val tvTitle: TextView = rootView.findViewById(R.id.tv_title)!!
    val progressBar: ProgressBar = rootView.findViewById(R.id.link_progress)!!
    val webView: NewsWebView = rootView.findViewById(R.id.web_view)!!

    /** The page's bottom: more news, the reactions and the banner (shown once the page's ad is done; UiActionHandler 18). */
    val actionMoreNews: TextView = rootView.findViewById(R.id.action_more_news)!!
    val bottomLayout: ViewBinding = ViewBinding { rootView.findViewById(R.id.bottom_layout)!! }
    val interactionView: View = rootView.findViewById(R.id.interaction_view)!!
    val bannerContainer: com.gallatra.android.novanews.ui.ad.BannerAdContainer = rootView.findViewById(R.id.banner_container)!!

    /** The header's menu button (ActionDispatcher 15), the bottom bars that show the news' counts (UiActionHandler 19, LambdaDispatcher 23) and the stub of the ad card (InflateListener). */
    val menuButton: androidx.appcompat.widget.AppCompatImageView = rootView.findViewById(R.id.iv_more)!!
    val interactionBar: com.gallatra.android.novanews.widget.interaction.InteractionCommentView = rootView.findViewById(R.id.interaction_bar)!!
    val likeShareView: com.gallatra.android.novanews.widget.interaction.InteractionView = rootView.findViewById(R.id.like_share_view)!!
    val adStub: android.view.ViewStub = rootView.findViewById(R.id.ad_stub)!!

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityNewsLinkBinding(inflater.inflate(R.layout.activity_news_link, null, false) as LinearLayout)
    }
}

/** Binding for activity_image_viewer: a news' images, one a page, with the page number. */
class ActivityImageViewerBinding(private val rootView: FrameLayout) : ViewBinding {
    val viewPager: ViewPager2 = rootView.findViewById(R.id.view_pager)!!
    val tvPageIndex: TextView = rootView.findViewById(R.id.tv_page_index)!!
    /** The download button (its click: CallbackDispatcher 18) and the spinner that stands in its place while the image saves. */
    val icLoad: ImageView = rootView.findViewById(R.id.ic_load)!!
    val loading: ProgressBar = rootView.findViewById(R.id.loading)!!

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityImageViewerBinding(inflater.inflate(R.layout.activity_image_viewer, null, false) as FrameLayout)
    }
}

/** Binding for fragment_card_news_content: a card news' title over its cards, one a page. */
class CardNewsContentBinding(private val rootView: LinearLayout) : ViewBinding {
    val tvTitle: TextView = rootView.findViewById(R.id.tv_title)!!
    val viewPager: ViewPager2 = rootView.findViewById(R.id.view_pager)!!

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            CardNewsContentBinding(inflater.inflate(R.layout.fragment_card_news_content, null, false) as LinearLayout)
    }
}

/** Binding for layout_news_link_ad: the ad card over a link page, closed by its button (InflateListener). */
class NewsLinkAdBinding(private val rootView: FrameLayout) : ViewBinding {
    val btnCardAdClose: ImageView = rootView.findViewById(R.id.btn_card_ad_close)!!

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = NewsLinkAdBinding(view as FrameLayout)
    }
}
