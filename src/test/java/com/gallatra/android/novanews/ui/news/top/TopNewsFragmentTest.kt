/*
 * Hosts TopNewsFragment in a bare FragmentActivity against a local NewsBackend, then checks the
 * ranked list and the selection callback. The backend's URL is set and the cached user service
 * cleared before the fragment exists, so its requests reach this backend. The fragment is attached
 * with commitNow and polled until loaded. Its list is then measured and laid out by hand so that a
 * row view exists to click.
 */
package com.gallatra.android.novanews.ui.news.top

import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import api.ApiClient
import api.UserServiceHolder
import backend.NewsBackend
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.TopNewsModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TopNewsFragmentTest {
    @Test
    fun listsTheHotNewsRankedAndHandsATappedOneToTheHost() {
        val backend = NewsBackend().start()
        try {
            System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
            // Cleared after the property is set and before the fragment is built, so no service
            // from an earlier test is reused.
            UserServiceHolder.cachedService = null
            val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            val picked = mutableListOf<News>()
            val fragment = TopNewsFragment().apply {
                arguments = Bundle().apply { putString(argFromKey, "Me") }
                selectionListener = { picked.add(it) }
            }
            host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
            val end = System.currentTimeMillis() + 10_000
            // Polls for up to ten seconds, running queued main-looper work each pass, until
            // refreshing has stopped and rows exist; on timeout the asserts below fail rather than
            // hang.
            while ((fragment.binding!!.refreshLayout.isRefreshing || fragment.adapter.currentList.isEmpty()) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            val rows = fragment.adapter.currentList.map { it as TopNewsModel.TopNews }
            // Twenty-five rows, ranked 0 to 24 in order.
            assertEquals((0..24).toList(), rows.map { it.topNum })
            assertEquals(1003L, rows.first().news.newsId)

            // measure(0, 0) passes UNSPECIFIED specs; the layout pass then creates child views, so
            // child 0 exists for the click.
            fragment.binding!!.commentList.measure(0, 0)
            fragment.binding!!.commentList.layout(0, 0, 1000, 4000)
            fragment.binding!!.commentList.getChildAt(0).performClick()
            assertEquals(listOf(1003L), picked.map { it.newsId })
        } finally {
            backend.stop()
        }
    }
}
