package com.gallatra.android.novanews.ui.news.detail

import com.gallatra.android.novanews.network.rsp.LocalService
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import app.ui.binding.ActivityNewsLinkBinding
import com.gallatra.android.novanews.model.News
import json.GsonProvider
import com.gallatra.android.novanews.widget.webview.video.NewsWebView

/**
 * A web page inside the app: a news' original page, a link in an article, or an ad's page. Back
 * goes back in the page's history first. Until the app's base activities and the news action bar
 * are back, it is a plain AppCompatActivity with the page and its title.
 */
class NewsLinkActivity : AppCompatActivity() {

    @get:JvmName("requireLinkBinding")
    lateinit var binding: ActivityNewsLinkBinding
    var news: News? = null
    var linkUrl = ""
    /** Where the page was opened from ("Link", "Ads"), and its browsing mode (INTENT_KEY_BROWSER_MODE: 1 and 6 a news' original page, 7 a safety warning's). */
    var source = ""
    var from = 0
    val webView get() = binding.webView

    /** Whether the page's ad showed (SelectPicCallbacks.onAdShown). */
    var adShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewsLinkBinding.inflate(layoutInflater)
        setContentView(binding.root)
        news = intent.getStringExtra(EXTRA_NEWS)?.let { GsonProvider.getGson().fromJson(it, News::class.java) }
        linkUrl = intent.getStringExtra(EXTRA_URL) ?: intent.getStringExtra("INTENT_KEY_BROWSER_URL") ?: news?.linkUrl.orEmpty()
        source = intent.getStringExtra(EXTRA_FROM).orEmpty()
        from = intent.getIntExtra(EXTRA_BROWSER_MODE, 0)
        binding.tvTitle.text = news?.title.orEmpty()
        binding.ivBack.setOnClickListener { finish() }
        binding.webView.setProgressListener { progress ->
            binding.progressBar.progress = progress
            binding.progressBar.visibility = if (progress < 100) View.VISIBLE else View.GONE
        }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = goBack()
        })
        if (linkUrl.isNotEmpty()) binding.webView.loadUrl(linkUrl)
    }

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

    /** The binding, as the kind dispatchers read it (UiActionHandler 18, LambdaDispatcher). */
    fun getBinding(): ActivityNewsLinkBinding = binding
}
