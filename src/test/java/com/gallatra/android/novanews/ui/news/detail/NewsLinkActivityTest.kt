package com.gallatra.android.novanews.ui.news.detail

import android.app.Activity
import com.gallatra.android.novanews.model.News
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NewsLinkActivityTest {
    private fun open(start: (Activity) -> Unit): NewsLinkActivity {
        val article = Robolectric.buildActivity(Activity::class.java).setup().get()
        start(article)
        return Robolectric.buildActivity(NewsLinkActivity::class.java, shadowOf(article).nextStartedActivity).setup().get()
    }

    @Test
    fun aNewsOpensItsOriginalPageUnderItsTitle() {
        val news = News().apply { title = "Bridge reopens"; linkUrl = "https://example.org/bridge" }
        val page = open { NewsLinkActivity.start(it, news) }
        assertEquals("Bridge reopens", page.binding.tvTitle.text.toString())
        assertEquals("https://example.org/bridge", shadowOf(page.webView).lastLoadedUrl)
    }

    @Test
    fun anArticlesLinkOpensThatPage() {
        val page = open { NewsLinkActivity.openWebLink(it, "https://example.org/map") }
        assertEquals("https://example.org/map", shadowOf(page.webView).lastLoadedUrl)
        assertEquals("Link", page.source)
    }
}
