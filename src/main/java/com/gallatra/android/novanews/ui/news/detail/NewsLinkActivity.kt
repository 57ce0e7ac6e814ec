package com.gallatra.android.novanews.ui.news.detail

import com.gallatra.android.novanews.network.rsp.LocalService
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.OnBackPressedCallback
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import app.popup.CommonToolbarPop
import app.ui.binding.ActivityNewsLinkBinding
import app.ui.callbacks.ActionDispatcher
import app.ui.callbacks.InflateListener
import app.ui.callbacks.LambdaDispatcher
import app.ui.callbacks.ScreenEventHandler
import app.ui.callbacks.UiActionHandler
import com.gallatra.android.novanews.core.eventbus.CommentListActivityUpdateCommentCountEvent
import com.gallatra.android.novanews.core.eventbus.LikeShareEvent
import com.gallatra.android.novanews.ui.base.BaseActivity
import eventbus.EventBusHolder
import kotlinx.coroutines.Dispatchers
import com.gallatra.android.novanews.model.News
import json.GsonProvider
import com.gallatra.android.novanews.widget.webview.video.NewsWebView

/**
 * A web page inside the app: a news' original page, a link in an article, or an ad's page. Back
 * goes back in the page's history first. It keeps its own header (back, title, the menu), so the
 * base's toolbar is off.
 */
class NewsLinkActivity : BaseActivity<ActivityNewsLinkBinding>() {

    var news: News? = null
    var linkUrl = ""
    /** Where the page was opened from ("Link", "Ads"), and its browsing mode (INTENT_KEY_BROWSER_MODE: 1 and 6 a news' original page, 7 a safety warning's). */
    var source = ""
    var from = 0
    val webView get() = binding.webView

    /** Whether the page's ad showed (SelectPicCallbacks.onAdShown). */
    var adShown = false

    override fun hasToolbar() = false

    override fun createBinding(contentContainer: ViewGroup?) = ActivityNewsLinkBinding.inflate(layoutInflater)

    override fun init() {
        news = intent.getStringExtra(EXTRA_NEWS)?.let { GsonProvider.getGson().fromJson(it, News::class.java) }
        linkUrl = intent.getStringExtra(EXTRA_URL) ?: intent.getStringExtra("INTENT_KEY_BROWSER_URL") ?: news?.linkUrl.orEmpty()
        source = intent.getStringExtra(EXTRA_FROM).orEmpty()
        from = intent.getIntExtra(EXTRA_BROWSER_MODE, 0)
        binding.tvTitle.text = news?.title.orEmpty()
        binding.ivBack.setOnClickListener { app.dispatch.CallbackDispatcher2(this, 24).invoke(it) }
        binding.actionMoreNews.setOnClickListener { app.ui.callbacks.CallbackDispatcher(this, 17).invoke(it) }
        binding.webView.setProgressListener { progress ->
            binding.progressBar.progress = progress
            binding.progressBar.visibility = if (progress < 100) View.VISIBLE else View.GONE
        }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = goBack()
        })
        if (linkUrl.isNotEmpty()) binding.webView.loadUrl(linkUrl)
        news?.let { binding.interactionBar.setContentData(it); binding.likeShareView.setContentData(it) }
        binding.menuButton.setOnClickListener { ActionDispatcher(this, 15).invoke(it) }
        binding.adStub.setOnInflateListener(InflateListener(this, 1))
        val bus = EventBusHolder.getBus()
        bus.subscribe(this, LikeShareEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main.immediate, false, LambdaDispatcher(this, 23)::invoke)
        bus.subscribe(this, CommentListActivityUpdateCommentCountEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main.immediate, false, UiActionHandler(this, 19)::invoke)
    }

    override fun bindViews() = Unit

    /** Back in the page's history, or out of the page when it has none. */
    fun goBack() {
        if (binding.webView.canGoBack()) binding.webView.goBack() else finish()
    }

    /** The reader picked a font step in the font dialog (DispatchListener's font result): the page's text follows it. */
    fun fontSizeHandleClick(gear: Int) = NewsWebView.setFontGear(gear, binding.webView)

    /** The ad shown on leaving closed: the page leaves as the reader asked. */
    fun handleAdClosed() = finish()

    /** A task was completed (TaskCompleteEvent): the page loads again to show its new state. */
    fun refresh() = binding.webView.reload()

    /** The font size dialog, made on the menu's first font tap (ScreenEventHandler 23). */
    var fontDialog: com.gallatra.android.novanews.ui.BaseBindingDialogFragment<*>? = null

    companion object {
        const val EXTRA_NEWS = "news"
        const val EXTRA_URL = "url"
        const val EXTRA_FROM = "from"
        const val EXTRA_BROWSER_MODE = "INTENT_KEY_BROWSER_MODE"

        /** Opens a news' original page. */
        fun start(context: Context, news: News) {
            context.startActivity(Intent(context, NewsLinkActivity::class.java).putExtra(EXTRA_NEWS, GsonProvider.getGson().toJson(news)))
        }

        /** Opens a link of an article. */
        fun openWebLink(context: Context, url: String?) {
            context.startActivity(Intent(context, NewsLinkActivity::class.java).putExtra(EXTRA_URL, url.orEmpty()).putExtra(EXTRA_FROM, "Link"))
        }

        /** Opens an ad's page. */
        fun openAdLink(context: Context, url: String) {
            context.startActivity(Intent(context, NewsLinkActivity::class.java).putExtra(EXTRA_URL, url).putExtra(EXTRA_FROM, "Ads"))
        }

        /** Opens a news' video link (ActionClickHandler 1). */
        fun open(context: Context, url: String?) = openWebLink(context, url)
    }

    /** The page's openers, as the local tab's service click (ModuleClickHandler 22) names them. */
    object Launcher {
        fun startForService(context: Context, service: LocalService) =
            context.startActivity(Intent(context, NewsLinkActivity::class.java).putExtra(EXTRA_URL, service.url).putExtra(EXTRA_FROM, "LocalService"))
    }

    /** The official site's code of the page, if it shows one (CallbackDispatcher 17 tracks its "more news" click by it). */
    var websiteCode = ""

    /** The ad shown over the page until it is done (UiActionHandler 18 hides it), and whether the page carries a banner. */
    var adBinding: androidx.viewbinding.ViewBinding? = null
    var hasBannerAd = false

    /** The menu popup, made on the first tap of the header's menu button and reused (ActionDispatcher 15). */
    var menuPopup: CommonToolbarPop? = null

    /** The header that holds the menu button (ActionDispatcher 15). */
    val toolbarBinding get() = binding

    /** A menu entry handed back by its code (NewsDetailMenuHandler): 1, the font size, opens the font dialog. */
    fun onMenuItemClick(code: Any?) = ScreenEventHandler(this, 23).invoke(code)
}
