/*
 * Hosts CardNewsContentFragment in a bare FragmentActivity and checks that it shows a News item's
 * title with one pager page per cover. It then checks that setting news and calling refreshContent
 * swaps both the title and the cards for the next item, without rebuilding the fragment.
 */
package com.gallatra.android.novanews.ui.home.ko

import androidx.fragment.app.FragmentActivity
import com.gallatra.android.novanews.model.News
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CardNewsContentFragmentTest {
    @Test
    fun showsTheCardsOfTheNewsAndThenOfTheNextOne() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val first = News().apply { title = "Rain"; coverList = listOf("https://example.org/1.png", "https://example.org/2.png") }
        val fragment = CardNewsContentFragment.newInstance(first)
        // commitNow runs the transaction at once, so binding is ready for the assertions that
        // follow.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        assertEquals("Rain", fragment.binding!!.tvTitle.text.toString())
        // Two covers give two pager pages.
        assertEquals(2, fragment.binding!!.viewPager.adapter!!.itemCount)

        // The host hands over the next card news.
        fragment.news = News().apply { title = "Sun"; coverList = listOf("https://example.org/3.png") }
        // refreshContent is called after the assignment, so the title and cards are read from the
        // new news.
        fragment.refreshContent()
        assertEquals("Sun", fragment.binding!!.tvTitle.text.toString())
        assertEquals(listOf("https://example.org/3.png"), fragment.cards)
    }
}
