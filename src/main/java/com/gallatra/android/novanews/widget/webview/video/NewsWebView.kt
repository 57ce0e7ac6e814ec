package com.gallatra.android.novanews.widget.webview.video

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * The web view of news pages and their embedded videos: scripts on, links open inside it, and the
 * page's load progress goes to the progress listener, its end to the load listener.
 */
@SuppressLint("SetJavaScriptEnabled")
class NewsWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    private var progressListener: ((Int) -> Unit)? = null

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                loadListener?.invoke()
            }
        }
        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                progressListener?.invoke(newProgress)
            }
        }
    }

    fun setProgressListener(listener: (Int) -> Unit) {
        progressListener = listener
    }

    private var loadListener: (() -> Unit)? = null

    /** Told when a page finished loading (the news detail's HTML paragraph). */
    fun setLoadListener(listener: () -> Unit) {
        loadListener = listener
    }

    // The web detail's see-full-page (ActionClickHandler 7)
    /** Set once the reader asked for the whole page. */
    var fullPageMode = false

    /** The view's height as laid out (a set height is kept in its layout params). */
    var webViewHeight: Int
        get() = layoutParams?.height?.takeIf { it > 0 } ?: height
        set(value) {
            layoutParams = (layoutParams ?: android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, value)).also { it.height = value }
        }

    companion object {
        /** The reader's font step (0 smallest, 2 the usual size) as the page's text zoom. */
        fun setFontGear(fontGear: Int, webView: WebView) {
            webView.settings.textZoom = 100 + (fontGear - 2) * 15
        }
    }
}
