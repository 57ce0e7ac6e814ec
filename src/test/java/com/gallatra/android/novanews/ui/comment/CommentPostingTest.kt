package com.gallatra.android.novanews.ui.comment

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import api.ApiClient
import api.UserServiceHolder
import backend.NewsBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CommentPostingTest {
    private lateinit var backend: NewsBackend
    private lateinit var host: FragmentActivity
    private lateinit var list: CommentListFragment

    @Before
    fun openCommentList() {
        backend = NewsBackend().start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        UserServiceHolder.cachedService = null
        // The list reads its news from the host's extras, as CommentListActivity hands them.
        val intent = Intent().putExtra("extra_key_news_id", 1001L).putExtra("extra_key_news_obj_type", 0)
        host = Robolectric.buildActivity(FragmentActivity::class.java, intent).setup().get()
        list = CommentListFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, list).commitNow()
        waitUntil { list.emptyView?.visibility == View.VISIBLE }
    }

    @After
    fun stopBackend() {
        backend.stop()
    }

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Opens the comment page from the list's input bar, writes the text and sends it. */
    private fun writeComment(text: String): NewsCommentActivity {
        list.binding!!.inputComment.performClick()
        val page = Robolectric.buildActivity(NewsCommentActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        page.binding.etComment.setText(text)
        page.binding.tvSend.performClick()
        waitUntil { page.isFinishing || ShadowToast.getLatestToast() != null }
        return page
    }

    private fun shownComments() = list.binding!!.commentLayout.children.map { (it as TextView).text.toString() }.toList()

    @Test
    fun postedCommentIsAddedToTheList() {
        val page = writeComment("Nice park")
        assertTrue(page.isFinishing)
        waitUntil { shownComments().isNotEmpty() }
        assertEquals(listOf("Nice park"), shownComments())
        assertEquals(View.GONE, list.emptyView!!.visibility)

        // The backend kept it: the list loaded again shows it once.
        list.refresh()
        waitUntil { list.binding!!.refreshLayout.isRefreshing.not() && shownComments().isNotEmpty() }
        assertEquals(listOf("Nice park"), shownComments())
    }

    @Test
    fun commentFailsWithoutNetworkAndTheListStaysAsItWas() {
        backend.stop()
        val page = writeComment("Nice park")
        assertFalse(page.isFinishing)
        assertEquals("Comment failed", ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<String>(), shownComments())
        assertEquals("Nice park", page.binding.etComment.text.toString())
    }
}
