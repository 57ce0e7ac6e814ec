package app.ui.actions

import android.graphics.Rect
import android.view.ViewTreeObserver
import android.webkit.JavascriptInterface
import com.gallatra.android.novanews.core.eventbus.HtmlLinkClickEvent
import com.gallatra.android.novanews.core.eventbus.HtmlLinkEnum
import eventbus.EventBusHolder
import kotlin.jvm.internal.Ref

/**
 * The news page's script interface (window.Android): a link or a video preview tapped in the page
 * is posted as an HtmlLinkClickEvent of news newsId, which the detail screen opens.
 */
class JavascriptBridge(val newsId: Long) {
    @JavascriptInterface
    fun openLink(url: String) {
        EventBusHolder.getBus().post(false, HtmlLinkClickEvent::class.java.name, HtmlLinkClickEvent(url, newsId, HtmlLinkEnum.WEB))
    }
}

/** The HTML paragraph's page finished loading: the row and every HTML row know it. */
class WebViewLoadListener(val holder: NewsHtmlParagraphViewHolder) : () -> Unit {
    override fun invoke() {
        holder.loadFinished.set(true)
        NewsHtmlParagraphViewHolder.globalLoaded.set(true)
    }
}

/**
 * The HTML paragraph's load progress: the first report marks the load started (firstProgress),
 * and the full page, once (secondProgress), loaded.
 */
class WebViewProgressListener(
    val holder: NewsHtmlParagraphViewHolder,
    val firstProgress: Ref.BooleanRef,
    val secondProgress: Ref.BooleanRef
) : (Int) -> Unit {
    override fun invoke(progress: Int) {
        if (firstProgress.element) {
            firstProgress.element = false
            holder.loadStarted.set(true)
        }
        if (progress >= 100 && secondProgress.element) {
            secondProgress.element = false
            WebViewLoadListener(holder).invoke()
        }
    }
}

/** The list scrolled: a loaded page that came into view counts as shown. */
class WebViewScrollListener(val holder: NewsHtmlParagraphViewHolder) : ViewTreeObserver.OnScrollChangedListener {
    override fun onScrollChanged() {
        if (holder.loadFinished.get() && !holder.pageShown.get() && holder.binding.webView.getGlobalVisibleRect(Rect())) {
            holder.pageShown.set(true)
        }
    }
}

/**
 * Swaps a YouTube iframe of the article for a tappable preview block in the page's colours; each
 * block gets its number from frameCounter, and a tap opens the video through the page's bridge.
 */
class YoutubeIframeReplacer(
    val frameCounter: Ref.IntRef,
    val accentColor: String,
    val textColor: String,
    val backgroundColor: String,
    val playText: String
) : (MatchResult) -> CharSequence {
    override fun invoke(match: MatchResult): CharSequence {
        val url = match.groupValues[1].replace("'", "%27")
        val id = frameCounter.element++
        return "<div id=\"youtube_$id\" onclick=\"Android.openLink('$url')\" style=\"background:$backgroundColor;" +
            "color:$textColor;border:1px solid $accentColor;border-radius:8px;padding:48px 0;text-align:center;\">" +
            "<span style=\"color:$accentColor;font-size:32px;\">&#9654;</span><br>$playText</div>"
    }
}
