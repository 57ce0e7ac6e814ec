/*
 * Robolectric tests of MediaHomeActivity, a news source's page, for source 8 against a local
 * NewsBackend that each test starts and stops itself. The news-tab test waits for the source's
 * details and news, then follows the source, blocks and reports it through the popup menu and
 * unfollows it, all under one shared deadline. The video-tab test follows a tapped video into
 * VideoDetailActivity and checks that it lists the same video. The blocked-user state the menu
 * sets is global and is cleared within the test.
 */
package com.gallatra.android.novanews.ui.news.media

import android.app.Activity
import android.os.Looper
import api.ApiClient
import api.UserServiceHolder
import backend.NewsBackend
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.model.NewsModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MediaHomeActivityTest {

    /** Source 8's page on [backend], opened as a list opens it, on its news tab or ([isVideo]) its video tab. */
    private fun sourcePage(backend: NewsBackend, isVideo: Boolean): MediaHomeActivity {
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        UserServiceHolder.cachedService = null
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        MediaHomeActivity.start(home, 8, isVideo)
        return Robolectric.buildActivity(MediaHomeActivity::class.java, shadowOf(home).nextStartedActivity).setup().visible().get()
    }

    @Test
    fun aSourcesPageShowsItsNewsAndFollowsIt() {
        val backend = NewsBackend().start()
        try {
            val page = sourcePage(backend, isVideo = false)
            // Reads the first MediaHomeFragment's adapter list, or an empty list while the
            // fragment or its adapter does not exist yet.
            val news = { page.supportFragmentManager.fragments.filterIsInstance<MediaHomeFragment>().firstOrNull()?.adapter?.currentList.orEmpty() }
            // A single deadline, 10 s from here, bounds every wait in this test, and the unfollow
            // loop is given 5 s beyond it.
            val end = System.currentTimeMillis() + 10_000
            while ((page.media == null || news().isEmpty()) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            assertEquals("Weather Now", page.binding.tvName.text.toString())
            // Only the source's own news, in the news tab (MediaHomeFragment).
            assertEquals(setOf(8), news().map { (it as NewsModel.CommonNewsItem).news.mediaId }.toSet())
            page.binding.btnFollow.performClick()
            // Waits until media.followStatus reads 1, and only then is the label checked against
            // App_Followed.
            while (page.media?.followStatus != 1 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            assertEquals(page.getString(R.string.App_Followed), page.binding.btnFollow.text.toString())
            // The source menu (ActionCallback 24): its block row blocks the source's account.
            page.binding.btnMore.performClick()
            // The menu opens as a PopupWindow, taken from the application's shadow, and its rows
            // are found by their MenuAction tags.
            val menu = shadowOf(page.application).latestPopupWindow!!
            menu.contentView.findViewWithTag<android.view.View>(app.popup.MenuAction.MENU_BLOCK_USER).performClick()
            // The block row puts the source's id 8 into NewsFilter's blocked users.
            org.junit.Assert.assertTrue(app.util2.NewsFilter.isBlockedUser(8))
            page.binding.btnMore.performClick() // its report row reports the source's avatar (DeferredAction 8)
            shadowOf(page.application).latestPopupWindow!!.contentView.findViewWithTag<android.view.View>(app.popup.MenuAction.MENU_REPORT_USER).performClick()
            // Reporting shows a CommonSingleBtnDialog fragment, and the loop waits for it to be
            // added.
            while (!page.supportFragmentManager.fragments.any { it is com.gallatra.android.novanews.ui.dialog.CommonSingleBtnDialog } && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
            org.junit.Assert.assertTrue(page.supportFragmentManager.fragments.any { it is com.gallatra.android.novanews.ui.dialog.CommonSingleBtnDialog })
            // Clears the global blocked users so later tests do not start with 8 blocked.
            app.util2.NewsFilter.blockedUserIds.clear()
            // Followed, the button lets the source go (dispatch5.CallbackDispatcher 14: the unfollow request)
            while (page.media?.followStatus != 0 && System.currentTimeMillis() < end + 5_000) {
                // Presses the button on each pass while the status still reads 1, so the loop ends
                // once it reads 0 or the extended deadline passes.
                if (page.media?.followStatus == 1) page.binding.btnFollow.performClick()
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            org.junit.Assert.assertNotEquals(page.getString(R.string.App_Followed), page.binding.btnFollow.text.toString())
        } finally {
            backend.stop()
        }
    }

    /** A source's video tab shows its videos alone (LazyBindingSupplier 6, its id); one tapped opens the video page on the source's videos (UiActionHandler 15). */
    @Test
    fun aSourcesVideoTabOpensItsVideosInTheVideoPage() {
        val backend = NewsBackend().start()
        try {
            val page = sourcePage(backend, isVideo = true)
            val videos = { page.supportFragmentManager.fragments.filterIsInstance<MediaVideoFragment>().firstOrNull() }
            // The video tab loads its rows from the backend, and the wait ends once the adapter
            // holds any.
            com.gallatra.android.novanews.ui.waitFor { (videos()?.adapter?.itemCount ?: 0) > 0 }
            // Source 8's only video in the backend's data is 1009.
            assertEquals(listOf(1009L), videos()!!.loader.rows.map { (it as NewsModel.CommonNewsItem).news.newsId })
            val list = (videos()!!.binding as app.ui.binding.FragmentNewsVideoListBinding).newsList
            com.gallatra.android.novanews.ui.layOut(list)
            // A holder exists at position 0 only after the list has been laid out by the call
            // above.
            list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            val detail = Robolectric.buildActivity(com.gallatra.android.novanews.ui.video.VideoDetailActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
            val shown = detail.supportFragmentManager.fragments.filterIsInstance<com.gallatra.android.novanews.ui.video.VideoMediaHomeDetailFragment>().single()
            com.gallatra.android.novanews.ui.waitFor { shown.pagerAdapter.videoItems.isNotEmpty() }
            // The video page's pager holds the same single video, so it was opened on this
            // source's videos.
            assertEquals(listOf(1009L), shown.pagerAdapter.videoItems.map { (it as com.gallatra.android.novanews.ui.home.video.NewsCardItem).news.newsId })
        } finally {
            backend.stop()
        }
    }
}
