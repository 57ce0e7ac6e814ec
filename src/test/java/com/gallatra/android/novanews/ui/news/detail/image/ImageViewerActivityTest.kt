/*
 * Robolectric tests of ImageViewerActivity, each started from a bare host through the activity's
 * static start with an image index and a News, then built from the intent that start fired. They
 * check the page it opens on and its index label, the load button giving way to a loading view,
 * and the cover image used when the news has no article images.
 */
package com.gallatra.android.novanews.ui.news.detail.image

import android.app.Activity
import android.view.View
import com.gallatra.android.novanews.model.News
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ImageViewerActivityTest {
    private fun open(index: Int, news: News): ImageViewerActivity {
        val detail = Robolectric.buildActivity(Activity::class.java).setup().get()
        ImageViewerActivity.start(detail, index, news, true)
        return Robolectric.buildActivity(ImageViewerActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
    }

    @Test
    fun opensAtTheTappedImageOfTheArticle() {
        val news = News().apply { imageContents = arrayListOf("https://example.org/a.png", "https://example.org/b.png", "https://example.org/c.png") }
        val viewer = open(1, news)
        assertEquals(1, viewer.binding.viewPager.currentItem)
        // Index 1 of three images shows as "2/3", because the label counts from one.
        assertEquals("2/3", viewer.binding.tvPageIndex.text.toString())
    }

    @Test
    fun theLoadButtonStartsSavingThePageShown() {
        val viewer = open(0, News().apply { imgUrl = "https://example.org/cover.png" })
        viewer.binding.icLoad.performClick()
        assertEquals(View.VISIBLE, viewer.binding.loading.visibility)
        // The load button hides itself while the loading view shows.
        assertEquals(View.GONE, viewer.binding.icLoad.visibility)
    }

    @Test
    fun aNewsWithoutArticleImagesShowsItsCover() {
        val viewer = open(0, News().apply { imgUrl = "https://example.org/cover.png" })
        assertEquals(listOf("https://example.org/cover.png"), viewer.images)
    }
}
