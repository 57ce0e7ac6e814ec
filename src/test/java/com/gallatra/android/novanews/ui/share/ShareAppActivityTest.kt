package com.gallatra.android.novanews.ui.share

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import api.ApiClient
import api.UserServiceHolder
import app.util2.ViewUtils
import backend.NewsBackend
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.ui.task.reading.CurrentTaskRankingListActivity
import com.gallatra.android.novanews.ui.dialog.ShareDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A news' share (ViewUtils.shareNews, as the detail menu and the action bar call it) offers the apps on the share sheet. */
@RunWith(RobolectricTestRunner::class)
class ShareAppActivityTest {
    private lateinit var backend: NewsBackend

    @Before
    fun startBackend() {
        backend = NewsBackend().start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        UserServiceHolder.cachedService = null
    }

    @After
    fun stopBackend() = backend.stop()

    /** Taps the sheet's More and gives the text of the chooser it starts. */
    private fun sharedByMore(page: ShareAppActivity): String {
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = (page.supportFragmentManager.findFragmentByTag(ShareDialog::class.java.name) as ShareDialog).binding!!
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE), listOf(sheet.itemFacebook, sheet.itemTwitter, sheet.itemMore).map { it.visibility })
        sheet.itemMore.performClick()
        val end = System.currentTimeMillis() + 10_000
        var chooser: Intent? = null
        while (chooser == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            chooser = shadowOf(page).nextStartedActivity
            Thread.sleep(20)
        }
        return chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
    }

    @Test
    fun theShareSheetOffersTheAppsAndMoreSendsTheBackendsShortLink() {
        val detail = Robolectric.buildActivity(Activity::class.java).setup().get()
        ViewUtils.shareNews(detail, News().apply { newsId = 1001; title = "Storm nears coast" })
        val text = sharedByMore(Robolectric.buildActivity(ShareAppActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get())
        assertTrue(text, text.contains("Storm nears coast") && text.contains("https://www.share-links.example/share/"))
    }

    @Test
    fun theEventRankingSharesItsEventsLink() {
        val ranking = Robolectric.buildActivity(CurrentTaskRankingListActivity::class.java,
            Intent(NewsApplication.appContext, CurrentTaskRankingListActivity::class.java).putExtra("ex_key_activity_id", 1L)).setup().get()
        val end = System.currentTimeMillis() + 10_000
        while (ranking.activityInfo == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        ranking.findViewById<View>(R.id.action_share)!!.performClick()
        val text = sharedByMore(Robolectric.buildActivity(ShareAppActivity::class.java, shadowOf(ranking).nextStartedActivity).setup().get())
        assertTrue(text, text.contains("https://www.share-links.example/event/1?channel=More"))
    }
}
