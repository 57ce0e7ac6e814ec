/*
 * Tests the news menus under Robolectric against a NewsBackend started per test: the detail page's
 * more menu, a Today feed row's report menu, and the detail's ad-block offer. tapMenu opens news
 * 1001 the way a list does, waits for its data and taps one MenuAction entry. feedRowMenu opens
 * MainActivity on its first tab, lays out the Today list and opens one row's report menu. The
 * tests read their results from the backend's recorded reports and uninterested ids, from the
 * clipboard, from started intents, MMKV and the app-wide night mode.
 */
package com.gallatra.android.novanews.ui.dialog

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import api.ApiClient
import api.UserServiceHolder
import app.news.detail.NewsNavigator
import app.popup.MenuAction
import app.ui.binding.DialogNewsReportBinding
import backend.NewsBackend
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.ui.news.detail.NewsDetailActivity
import com.gallatra.android.novanews.ui.MainActivity
import com.gallatra.android.novanews.ui.home.NewsFragment
import com.gallatra.android.novanews.ui.home.news.TodayFragment
import com.tencent.mmkv.MMKV
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.ViewGroup
import app.ui.binding.TodayBinding
import com.gallatra.android.novanews.model.NewsModel
import app.ads2.AdManager
import org.robolectric.shadows.ShadowNetworkCapabilities
import com.gallatra.android.novanews.ui.post.PostQuoteActivity
import com.gallatra.android.novanews.ui.share.ShareAppActivity
import com.gallatra.android.novanews.widget.LikeShareView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The news menus (the detail's, a feed row's report) open their dialogs, whose rows do their work; the detail offers to block ads. */
@RunWith(RobolectricTestRunner::class)
class NewsMenuDialogsTest {
    /**
     * A fresh backend per test, so its reports and uninterested lists start empty.
     */
    private lateinit var backend: NewsBackend

    @Before
    fun start() {
        backend = NewsBackend().start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        // Nulling the cached service means no service built against an earlier, already stopped
        // backend is reused.
        UserServiceHolder.cachedService = null
    }

    @After
    fun stop() = backend.stop()

    /**
     * Polls for up to 10 s, running main-looper work and sleeping 10 ms between checks; it returns
     * quietly on timeout, leaving the assertions to fail.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** The detail page of news 1001, opened as a list opens it, after a tap on its menu's [entry]. */
    private fun tapMenu(entry: MenuAction): NewsDetailActivity {
        // A plain activity plays the list: openNewsDetail starts the detail from it, and the
        // detail is built from that started intent.
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        NewsNavigator.openNewsDetail(list, News().apply { newsId = 1001 }, "ForYou")
        val detail = Robolectric.buildActivity(NewsDetailActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        // The menu is only opened after the page has its data, since the entries work on the
        // loaded news.
        waitUntil { detail.dataLoaded }
        detail.binding.btnMore.performClick()
        // Each menu entry is found by its MenuAction tag; a missing tag would throw here.
        detail.menuPop!!.contentView.findViewWithTag<View>(entry).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return detail
    }

    @Test
    fun theMenusShareOpensTheShareSheetWhoseCopyLinkCopiesTheNewsLinkAndWhoseImageSheetSharesTheCard() {
        val detail = tapMenu(MenuAction.MENU_SHARE)
        // The share entry starts ShareAppActivity, built from the intent the detail started; its
        // sheet is found under its class name as tag.
        val page = Robolectric.buildActivity(ShareAppActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = page.supportFragmentManager.findFragmentByTag(ShareDialog::class.java.name) as ShareDialog
        assertEquals("City council approves new park", sheet.binding!!.tvNewsTitle.text.toString())

        sheet.binding!!.itemCopyLink.performClick()
        val clipboard = page.getSystemService(ClipboardManager::class.java)!!
        waitUntil { clipboard.hasPrimaryClip() }
        // The copied link carries a "code" query parameter, which PostQuoteActivity.pendingLinks
        // must map to news 1001.
        val code = Uri.parse(clipboard.primaryClip!!.getItemAt(0).text.toString()).getQueryParameter("code")
        assertEquals(1001L, PostQuoteActivity.pendingLinks[code]!!.objId)

        sheet.binding!!.itemShareImage.performClick()
        val image = page.supportFragmentManager.findFragmentByTag(ShareImageToDialog::class.java.name) as ShareImageToDialog
        // The card image appears later than the tap, so the test waits for the drawable.
        waitUntil { image.binding!!.ivShareImage.drawable != null }
        assertNotNull(image.binding!!.ivShareImage.drawable)
        image.binding!!.itemImageMore.performClick()
        var started: Intent? = null
        // nextStartedActivity removes the intent it returns, so the first non-null one is kept
        // inside the poll.
        waitUntil { shadowOf(page).nextStartedActivity?.also { started = it } != null }
        val sent = started!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/*", sent.type)
        assertNotNull(sent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
    }

    /** The menu's font size opens the font dialog; a size picked there applies to the open page at once (CallbackDispatcher 18). */
    @Test
    fun theMenusFontSizeAppliesToTheOpenPageAtOnce() {
        val detail = tapMenu(MenuAction.MENU_FONT_SIZE)
        val list = (detail.currentFragment as com.gallatra.android.novanews.ui.news.detail.NewsContentFragment).binding!!.rvList
        // Lays out the content list each time, then reads the first row's title text size, so
        // later calls see the new size.
        val titleSize = { com.gallatra.android.novanews.ui.layOut(list); (list.findViewHolderForAdapterPosition(0) as app.ui.actions.NewsDetailHolder).binding.header.binding.newsTitle.textSize }
        val before = titleSize()
        val dialog = detail.supportFragmentManager.fragments.filterIsInstance<TypeFaceFontDialogFragment>().single()
        val density = detail.resources.displayMetrics.density // a tap at the slider's left end: the smallest size
        dialog.binding!!.fontView.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 10 * density, 24 * density, 0))
        // Polls, laying the list out again on each check, until the open page's title is smaller
        // than before.
        waitUntil { titleSize() < before }
        assertTrue(titleSize() < before)
    }

    @Test
    fun theMenusNightEntryTurnsTheOpenMainScreenNightAtOnce() {
        // Starts in day mode with a main screen open, so the entry must switch the running app to
        // night.
        MMKV.defaultMMKV().encode("DAY_NIGHT_MODE", false)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        tapMenu(MenuAction.MENU_DAY_NIGHT)
        assertEquals(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES, androidx.appcompat.app.AppCompatDelegate.getDefaultNightMode())
        // The stored restore_main_bean must record isFromMain as false after the switch from the
        // detail.
        assertTrue(MMKV.defaultMMKV().decodeString("restore_main_bean").orEmpty().contains("\"isFromMain\":false"))
    }

    @Test
    fun theMenusReportOpensTheReportMenuWhoseOwnWordsReachTheBackendOnThisNews() {
        val detail = tapMenu(MenuAction.MENU_REPORT)
        // The report menu is read from a static on LikeShareView, not from the detail's fragment
        // manager.
        val menu = LikeShareView.reportDialog
        val binding = menu.binding as DialogNewsReportBinding
        // The title names the news' source, "Local Daily", as sent by the backend.
        assertEquals(detail.getString(R.string.App_ReportUser, "Local Daily"), binding.reportTitle.text.toString())

        binding.actionCustomReport.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(menu.isAdded) // LambdaDispatcher 1 hands on to the own-words dialog
        val words = menu.customReportDialog
        words.binding!!.etContent.setText("An old photo")
        words.binding!!.tvConfirm.performClick()
        // The backend must record the report and the own-words dialog must close before the fields
        // are compared.
        waitUntil { backend.reports.isNotEmpty() && !words.isAdded }
        assertEquals(listOf("1001", "An old photo"), backend.reports.single().let { listOf(it["news_id"].asString, it["content"].asString) })
        assertFalse(words.isAdded)

        // After the menu is dismissed and opened again, the test keeps using the same menu
        // object's binding for the second action.
        menu.dismiss()
        tapMenu(MenuAction.MENU_REPORT)
        (menu.binding as DialogNewsReportBinding).actionNoInterested.performClick()
        // Not interested records 1001 on the backend and closes the menu.
        waitUntil { 1001L in backend.uninterested && !menu.isAdded }
        assertFalse(menu.isAdded)
    }

    /** The views under [view], depth first. */
    private fun descendants(view: View): Sequence<View> =
        sequenceOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).asSequence().flatMap { descendants(group.getChildAt(it)) } } ?: emptySequence())

    /** The Today feed's row of the first news that [pick] takes, with its report menu opened; the feed. */
    private fun feedRowMenu(pick: (News) -> Boolean = { true }): Pair<LikeShareView, TodayFragment> {
        // Set before the activity is built so the home tab with the news feed is the one shown.
        MainActivity.currentTab = 0
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        val host = main.homeFragment as NewsFragment
        // Waits until some TodayFragment's adapter has items; single() below then fails if more
        // than one Today fragment exists.
        waitUntil { host.childFragmentManager.fragments.filterIsInstance<TodayFragment>().any { it.adapter?.currentList.orEmpty().isNotEmpty() } }
        val today = host.childFragmentManager.fragments.filterIsInstance<TodayFragment>().single()
        val list = (today.binding as TodayBinding).list
        // A 40000-px tall layout lets many rows bind, so the picked row has a view holder; a pick
        // at index -1 (no match) makes the !! below throw.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 40000)
        val position = today.adapter!!.currentList.indexOfFirst { it is NewsModel.CommonNewsItem && pick(it.news) }
        // The first LikeShareView inside the row holds the report button and the row's news.
        val row = descendants(list.findViewHolderForAdapterPosition(position)!!.itemView).filterIsInstance<LikeShareView>().first()
        row.findViewById<View>(R.id.iv_report)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return row to today
    }

    @Test
    fun aFeedRowsReportMenuReportsTheNewsAsFake() {
        val (row, _) = feedRowMenu()
        val menu = LikeShareView.reportDialog
        (menu.binding as DialogNewsReportBinding).actionFakeNews.performClick()
        waitUntil { backend.reports.isNotEmpty() && !menu.isAdded }
        // The report recorded by the backend names the news of the row whose menu was used.
        assertEquals(row.news!!.newsId.toString(), backend.reports.single()["news_id"].asString)
        assertFalse(menu.isAdded)
    }

    /** A feed row's menu: its tag row shows the news' tags, its report row asks for the reader's words, its block row drops the source's rows. */
    @Test
    fun aFeedRowsReportMenuShowsTheTagsAsksForAReportAndBlocksTheSource() {
        // Only a news with tags is picked, so the menu's tag row can become visible.
        val (row, today) = feedRowMenu { it.tags.orEmpty().isNotEmpty() }
        val menu = LikeShareView.reportDialog
        waitUntil { (menu.binding as DialogNewsReportBinding).actionTag.visibility == View.VISIBLE }
        (menu.binding as DialogNewsReportBinding).actionTag.performClick() // ActionDispatcher 23
        shadowOf(Looper.getMainLooper()).idle()
        // Opening the tags dialog closes the report menu, so the menu must be reopened for each
        // later action.
        assertEquals(listOf(true, false), listOf(menu.tagsDialog!!.isAdded, menu.isAdded))
        menu.tagsDialog!!.dismiss()
        fun tap(action: (DialogNewsReportBinding) -> View) {
            // The row's report button drops a tap too soon after the last one: it is tapped until the menu shows
            waitUntil { if (menu.binding == null) row.findViewById<View>(R.id.iv_report)!!.performClick(); shadowOf(Looper.getMainLooper()).idle(); menu.binding != null }
            // The action's view is taken from the menu's current binding, since the menu was
            // reopened.
            action(menu.binding as DialogNewsReportBinding).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        tap { it.actionReport } // ViewClickHandler 2: the own-words dialog, whose cancel closes it (PushNotifyTask 26)
        val words = today.requireActivity().supportFragmentManager.fragments.filterIsInstance<CustomReportDialogFragment>().single()
        words.binding!!.tvCancel.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Cancelling the own-words dialog closes both dialogs without sending any report.
        assertEquals(listOf(false, false, 0), listOf(menu.isAdded, words.isAdded, backend.reports.size))
        // The source id is read before blocking, since its rows are removed from the list.
        val media = row.news!!.mediaId
        try {
            tap { it.actionBlock } // dispatch5.CallbackDispatcher 6
            waitUntil { today.adapter!!.currentList.none { it is NewsModel.CommonNewsItem && it.news.mediaId == media } }
            assertTrue(today.adapter!!.currentList.none { it is NewsModel.CommonNewsItem && it.news.mediaId == media })
        } finally {
            // Blocked sources are kept in a shared filter, so they are cleared even when the
            // assertions fail.
            app.util2.NewsFilter.blockedMediaIds.clear()
        }
    }

    @Test
    fun theDetailOffersToBlockAdsFromTheSecondDayAndTheRewardedAdBlocksThem() {
        // The first-open time is set two days back, so the offer's day check passes.
        MMKV.defaultMMKV().encode("first_open_app_time", System.currentTimeMillis() - 2 * 86_400_000L)
        val connectivity = org.robolectric.RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val online = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        // The active network is given internet capability before the rewarded ad is preloaded.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        AdManager.preloadRewardAd()
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        NewsNavigator.openNewsDetail(list, News().apply { newsId = 1001 }, "ForYou")
        val detail = Robolectric.buildActivity(NewsDetailActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        // The offer appears on its own once the detail opens; no menu tap is involved.
        waitUntil { detail.blockAdsDialog?.isAdded == true }
        val offer = detail.blockAdsDialog!!
        offer.binding!!.actionOpen.performClick()
        waitUntil { !AdManager.isRewardBlockExpired() }
        // After the rewarded ad, the ad-block time left must be between 29 and 30 minutes.
        assertTrue(AdManager.getRewardBlockRemainingTime() in 29 * 60_000L..30 * 60_000L)
    }
}
