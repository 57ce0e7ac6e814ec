/*
 * Robolectric tests of NewsLinkActivity, the page that loads a news item's link in a WebView. Each
 * test lets a bare host Activity call one of the page's static starters, then builds the page from
 * the intent that call fired, so the page reads exactly the extras the starter wrote. The tests
 * then check the title and the loaded URL, the back and more-news buttons, the menu popup and its
 * font row, and how comment-count and like events posted on the EventBus reach the open page.
 */
package com.gallatra.android.novanews.ui.news.detail

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.core.eventbus.CommentListActivityUpdateCommentCountEvent
import com.gallatra.android.novanews.core.eventbus.LikeShareEvent
import eventbus.EventBus
import com.gallatra.android.novanews.model.News
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
        // nextStartedActivity hands each started intent over once, so every call to open takes the
        // intent its own start fired.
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
        page.binding.ivBack.performClick() // CallbackDispatcher2 24: nothing to go back to in the page, it leaves
        assertTrue(page.isFinishing)
    }

    @Test
    fun theMenuButtonShowsThePagesMenuAndACommentCountForTheNewsShowsOnItsBar() {
        val news = News().apply { newsId = 41; title = "Storm"; linkUrl = "https://example.org/storm" }
        val page = open { NewsLinkActivity.start(it, news) }
        page.binding.menuButton.performClick()
        assertTrue(page.menuPopup!!.isShowing)
        // The first event carries another news id, 40, and the second this page's id, 41, with 12,
        // the value the bar is expected to show.
        EventBus.postEvent(CommentListActivityUpdateCommentCountEvent(40, 7))
        EventBus.postEvent(CommentListActivityUpdateCommentCountEvent(41, 12))
        // Idles the main looper so the work the posted events queued there runs before the bar is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("12", page.binding.interactionBar.findViewById<TextView>(R.id.tv_comment_count)!!.text.toString())
    }

    @Test
    fun aLikeElsewhereShowsOnThePageItsMenusFontRowOpensTheFontDialogAndMoreNewsLeaves() {
        val news = News().apply { newsId = 42; title = "Flood"; linkUrl = "https://example.org/flood" }
        val page = open { NewsLinkActivity.start(it, news) }
        EventBus.postEvent(LikeShareEvent(News().apply { newsId = 42; likeCount = 9; isLiked = 1 }, com.gallatra.android.novanews.core.eventbus.LikeShareEventFromEnum.FROM_LIST))
        shadowOf(Looper.getMainLooper()).idle()
        // The event's News shares only newsId 42 with the page's news, and it is the page's own
        // news object that is read here.
        assertEquals(9, page.news!!.showLikeCount)
        page.binding.menuButton.performClick()
        page.menuPopup!!.contentView.findViewWithTag<android.view.View>(app.popup.MenuAction.MENU_FONT_SIZE)!!.performClick()
        // Idles again so the font dialog's fragment transaction is carried out before isAdded is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(page.fontDialog!!.isAdded)
        page.binding.actionMoreNews.performClick()
        assertTrue(page.isFinishing)
    }
}
