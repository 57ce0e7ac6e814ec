package app.ui.actions

import android.graphics.Bitmap
import android.util.Base64
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.model.reaction.ClickAction
import app.ui.binding.NewsHtmlParagraphBinding
import app.util2.BitmapUtils
import com.gallatra.android.novanews.R.drawable as DrawableRes
import com.gallatra.android.novanews.widget.webview.video.NewsWebView
import java.io.ByteArrayOutputStream
import java.util.concurrent.atomic.AtomicBoolean

/** The news detail's HTML paragraph row: the article page in a web view, with its load state. */
class NewsHtmlParagraphViewHolder(
    val activity: FragmentActivity,
    val binding: NewsHtmlParagraphBinding,
    val actionListener: (View, Any, ClickAction) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    var newsId = 0L
    val loadStarted = AtomicBoolean(false)
    val loadFinished = AtomicBoolean(false)
    val pageShown = AtomicBoolean(false)
    val isAttached = AtomicBoolean(false)
    /** Whether the web view's height was set to MATCH_PARENT once the page had its height. */
    var matchParent = false
    var scrollListener: ViewTreeObserver.OnScrollChangedListener? = null
    val trackedView: NewsWebView get() = binding.webView

    init {
        binding.root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = isAttached.set(true)
            override fun onViewDetachedFromWindow(v: View) = isAttached.set(false)
        })
    }

    /** Stops the current load and clears its state, before the page is loaded again. */
    fun resetPage() {
        binding.webView.stopLoading()
        loadStarted.set(false)
        loadFinished.set(false)
        pageShown.set(false)
    }

    /** Loads the page the row was bound with again, laid out anew (after a font change). */
    fun loadPage() {
        binding.webView.reload()
    }

    /** Sets every image of the page to load its source again (images that failed or came late). */
    fun reloadImages() {
        binding.webView.evaluateJavascript(
            "Array.prototype.forEach.call(document.images, function(i) { var s = i.src; i.src = ''; i.src = s; });",
            null
        )
    }

    companion object {
        /** Whether a page of any HTML row has loaded; each bind of a row resets it. */
        val globalLoaded = AtomicBoolean(false)
        /** The placeholder image as a data URL; cleared on a day/night switch, its colours follow the theme. */
        var cachedParagraph = ""

        /** The image source that empty images of the page get. */
        fun placeholderImage(activity: FragmentActivity): String {
            if (cachedParagraph.isEmpty()) {
                val bitmap = BitmapUtils.drawableToBitmap(ContextCompat.getDrawable(activity, DrawableRes.home_placeholder)) ?: return ""
                val out = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                cachedParagraph = "data:image/png;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
            }
            return cachedParagraph
        }
    }
}
