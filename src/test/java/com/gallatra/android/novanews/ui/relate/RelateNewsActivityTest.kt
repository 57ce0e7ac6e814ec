/*
 * Starts RelateNewsActivity for news 1001 through its start helper, with a local NewsBackend
 * supplying the data. It waits for RelateNewsFragment's adapter to fill, expects news 1004 first,
 * and checks that tapping that row starts NewsDetailActivity for 1004.
 */
package com.gallatra.android.novanews.ui.relate

import android.app.Activity
import android.os.Looper
import api.ApiClient
import api.UserServiceHolder
import backend.NewsBackend
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.ui.news.detail.NewsDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RelateNewsActivityTest {

    @Test
    fun theRelatedNewsShowAndARowOpensItsDetail() {
        val backend = NewsBackend().start()
        try {
            System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
            UserServiceHolder.cachedService = null
            val home = Robolectric.buildActivity(Activity::class.java).setup().get()
            RelateNewsActivity.start(home, 1001L)
            val page = Robolectric.buildActivity(RelateNewsActivity::class.java, shadowOf(home).nextStartedActivity).setup().visible().get()
            val fragment = page.supportFragmentManager.fragments.filterIsInstance<RelateNewsFragment>().single()
            val end = System.currentTimeMillis() + 10_000
            // Up to ten seconds, draining the main looper each pass; a null or empty list both
            // keep waiting.
            while (fragment.newsAdapter?.currentList.isNullOrEmpty() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            // The news itself is not among its related news; those of its category come first.
            val first = fragment.newsAdapter!!.currentList.first() as NewsModel.CommonNewsItem
            assertEquals(1004L, first.news.newsId)
            // Runs the pending layout pass so position 0 has a view holder to tap.
            shadowOf(Looper.getMainLooper()).idle()
            fragment.binding!!.list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            val opened = shadowOf(page).nextStartedActivity
            assertEquals(NewsDetailActivity::class.java.name, opened.component!!.className)
            // Reads the id under "news_id", falling back to "ex_news_id" and then 0, so either
            // extra key passes.
            assertEquals(1004L, opened.getLongExtra("news_id", opened.getLongExtra("ex_news_id", 0L)))
        } finally {
            // In finally, so the server is shut even when an assertion throws.
            backend.stop()
        }
    }
}
