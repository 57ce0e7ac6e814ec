/*
 * Robolectric tests for the news detail page, each run against a NewsBackend seeded from a JSON
 * file in a temporary folder. In the seed, 2001 and 2003 share a category and 2002 is a web page.
 * 2004 carries a video link, a source link, a tag and a place, 2005 is a video, 2006 is
 * AI-rewritten and 2007 has only full content; each test picks the news whose fields reach its
 * case. Most tests open the page through openDetail, as a list does, then tap views or post
 * EventBus events and poll the main looper with waitUntil until the page reacts. Some tests write
 * news straight into DbNewsRepository to open them without the backend.
 */
package com.gallatra.android.novanews.ui.news.detail

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import api.ApiClient
import api.UserServiceHolder
import app.news.detail.NewsNavigator
import app.repository.db.DbNewsRepository
import backend.NewsBackend
import com.gallatra.android.novanews.core.eventbus.BlockUserEvent
import com.gallatra.android.novanews.core.eventbus.LikeShareEvent
import com.gallatra.android.novanews.core.eventbus.LikeShareEventFromEnum
import com.gallatra.android.novanews.core.eventbus.HtmlImageClickEvent
import com.gallatra.android.novanews.core.eventbus.NoInterestedEvent
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.DockEmojiEnum
import com.gallatra.android.novanews.network.req.FullNewsReq
import com.gallatra.android.novanews.ui.MainActivity
import com.gallatra.android.novanews.ui.backendOutOfReach
import com.gallatra.android.novanews.ui.home.news.TodayFragment
import app.ui.actions.NewsLastParagraphViewHolder
import app.ui.binding.TodayBinding
import app.popup.MenuAction
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.ui.dialog.AiSummaryReportDialogFragment
import com.gallatra.android.novanews.model.ParagraphModel
import com.gallatra.android.novanews.ui.news.detail.image.ImageViewerActivity
import com.gallatra.android.novanews.core.eventbus.RewardBlockHintPopEvent
import com.tencent.mmkv.MMKV
import eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertNotNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import org.junit.Before
import org.junit.Rule
import org.junit.Assert.assertTrue
import request.collectAll
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class NewsDetailActivityTest {
    /**
     * Holds the seed file; JUnit deletes the folder after each test.
     */
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var backend: NewsBackend

    @Before
    fun startBackend() {
        // The seed is written anew before each test, so every test starts from the same seven
        // news.
        val seed = folder.newFile("seed.json")
        seed.writeText(
            """{"news": [{"news_id": 2001, "title": "Bridge reopens", "publish_time": 3, "obj_type": 0, "category_id": 7,
               "content": "The bridge reopened today.\n\nTraffic is light.\nRepairs took a year."},
               {"news_id": 2004, "title": "Dam opens", "publish_time": 4, "obj_type": 0, "content": "Water flows.", "video_id": "https://www.youtube.com/watch?v=dam",
               "link_url": "https://example.org/dam", "comment_count": 2,
               "tags": "Dams", "area_list": [{"id": "5", "name": "Austin"}]},
               {"news_id": 2003, "title": "Ferry returns", "publish_time": 1, "obj_type": 0, "category_id": 7, "content": "Boats again."},
               {"news_id": 2002, "title": "Live results", "publish_time": 2, "obj_type": 0, "is_web_view": 1,
               "link_url": "https://example.org/live"},
               {"news_id": 2005, "title": "Dam at night", "publish_time": 0, "obj_type": 0, "news_type": "video", "video_id": "https://example.org/v/dam.mp4"},
               {"news_id": 2006, "title": "Storm summary", "publish_time": 0, "obj_type": 0, "ai_rewrite_flag": 1, "content": "Rain all day."},
               {"news_id": 2007, "title": "Harbor opens", "publish_time": 0, "obj_type": 0, "full_content": "Ships return."}]}"""
        )
        // The base URL is known only once the backend is started, so the property is set after
        // start, and the held service is cleared after it changes.
        backend = NewsBackend(seed).start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        UserServiceHolder.cachedService = null
    }

    @After
    fun stopBackend() {
        backend.stop()
    }

    /** Opens the news as a list does, through NewsNavigator, and waits until the page has its answer. */
    private fun openDetail(newsId: Long): NewsDetailActivity {
        // A plain Activity launches the news through the navigator, and the intent it started
        // builds the real detail page.
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        NewsNavigator.openNewsDetail(list, News().apply { this.newsId = newsId }, "ForYou")
        val intent = shadowOf(list).nextStartedActivity
        val detail = Robolectric.buildActivity(NewsDetailActivity::class.java, intent).setup().get()
        // waitUntil does not fail on timeout, so a page that never loads is still returned and the
        // caller's asserts decide.
        waitUntil { detail.dataLoaded }
        return detail
    }

    /** The texts of the TextViews under view, in layout order. */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> view.children.flatMap { texts(it) }.toList()
        else -> emptyList()
    }

    /**
     * Polls the condition every 10 ms for up to ten seconds, idling the main looper each pass so
     * posted UI work runs; when time runs out it returns quietly.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** The rows of list, laid out on a tall phone's screen. */
    private fun laidOut(list: ViewGroup): List<View> {
        // An exact 1080 by 4000 pixel size lets a RecyclerView bind more rows than a short view
        // would; only the children it attached are returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return list.children.toList()
    }

    /**
     * Lists every fragment under manager, each before its children, so fragments inside pagers and
     * tabs are found.
     */
    private fun fragments(manager: FragmentManager): List<Fragment> = manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    @Test
    fun aFeedRowOpensTheDetailWithItsParagraphsAndRelatedNews() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var row: View? = null
        // Polls until the home feed's TodayFragment lists a row whose texts include the seeded
        // title.
        waitUntil {
            val feed = fragments(main.supportFragmentManager).filterIsInstance<TodayFragment>().firstOrNull()
            row = (feed?.binding as TodayBinding?)?.list?.let { list -> laidOut(list).firstOrNull { "Bridge reopens" in texts(it) } }
            row != null
        }
        // On failure, the message names the fragments that were present.
        assertNotNull(fragments(main.supportFragmentManager).map { it.javaClass.simpleName }.toString(), row)
        row!!.performClick()
        val detail = Robolectric.buildActivity(NewsDetailActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Related news arrive after the paragraphs, so the wait is on a RelatedNewsItem row.
        waitUntil { (detail.currentFragment as? NewsContentFragment)?.adapter?.currentList?.any { it is ParagraphModel.RelatedNewsItem } == true }
        val shown = laidOut((detail.currentFragment as NewsContentFragment).binding!!.rvList).flatMap { texts(it) }
        val expected = listOf("Bridge reopens", "The bridge reopened today.", "Traffic is light.", "Repairs took a year.", "Ferry returns")
        // Keeping only the expected texts and dropping repeats checks their order: the title, the
        // three paragraphs the content's line breaks give, then the related 2003.
        assertEquals(expected, shown.filter { it in expected }.distinct())
    }

    /** A thumbs-up under the article counts at once and reaches the backend and the stored news as the reader's reaction. */
    @Test
    fun aReactionReachesTheBackendAndShowsItsCount() {
        val content = openDetail(2001).currentFragment as NewsContentFragment
        val list = content.binding!!.rvList
        laidOut(list)
        // The last paragraph's holder is found through its index in the adapter's list.
        val last = list.findViewHolderForAdapterPosition(content.adapter!!.currentList.indexOfFirst { it is ParagraphModel.NewsLastParagraph }) as NewsLastParagraphViewHolder
        last.binding.ivLike.performClick()
        // Checked at once, before any wait, so the count must change without the backend's answer.
        assertEquals("1", last.binding.tvLike.text.toString())
        val liked = { runBlocking { collectAll(UserServiceHolder) { it.getNewsInfo(FullNewsReq(2001)).first() } }.data!!.data!!.news!!.isLiked }
        val stored = { runBlocking { DbNewsRepository().getNewsByNewsId(2001) }!!.isLiked } // the reaction kept on the device too
        // Polls both the backend's copy and the device's row until each holds the thumbs-up type.
        waitUntil { liked() == DockEmojiEnum.THUMBS.type && stored() == DockEmojiEnum.THUMBS.type }
        assertEquals(DockEmojiEnum.THUMBS.type, liked())
        assertEquals(DockEmojiEnum.THUMBS.type, stored())
    }

    /** A reaction asks the reader for a rating on the next news opened. */
    @Test
    fun aReactionAsksForARatingOnTheNextNewsOpened() {
        val content = openDetail(2001).currentFragment as NewsContentFragment
        val list = content.binding!!.rvList
        laidOut(list)
        val last = list.findViewHolderForAdapterPosition(content.adapter!!.currentList.indexOfFirst { it is ParagraphModel.NewsLastParagraph }) as NewsLastParagraphViewHolder
        last.binding.ivLike.performClick()
        // A second news is opened after the reaction; the rating dialog is looked for on that
        // page, not on the first.
        val next = openDetail(2003)
        val rates = { next.supportFragmentManager.fragments.filterIsInstance<com.gallatra.android.novanews.ui.dialog.RateDialogFragment>() }
        waitUntil { rates().isNotEmpty() }
        assertEquals(listOf("LikeUnlike"), rates().map { it.from })
    }

    @Test
    fun blockedUsersAndUnwantedNewsLeaveTheRowsAndATappedImageOpensTheViewer() {
        val detail = openDetail(2001)
        val content = detail.currentFragment as NewsContentFragment
        waitUntil { content.adapter!!.currentList.any { it is ParagraphModel.RelatedNewsItem } } // the related news are in
        // The post row names user 77 in its JSON, and the recommended row is news 3002; the list
        // becomes these two after the page's first row.
        val post = News().apply { newsId = 3001; electionContentJson = "{\"user_id\": 77}" }
        val recommended = News().apply { newsId = 3002 }
        val first = content.adapter!!.currentList.first()
        val rows = listOf(first, ParagraphModel.NorPostItem(post), ParagraphModel.RecommendCommonNews(recommended))
        content.adapter!!.submitList(rows)
        waitUntil { content.adapter!!.currentList == rows }

        // Blocking user 77 drops only the post row, leaving two rows; the unwanted 3002 then drops
        // the recommended row.
        EventBus.postEvent(BlockUserEvent(77))
        waitUntil { content.adapter!!.currentList.size == 2 }
        EventBus.postEvent(NoInterestedEvent(3002))
        waitUntil { content.adapter!!.currentList.size == 1 }
        assertEquals(listOf(first), content.adapter!!.currentList)

        // An image of another news' page opens nothing; one of this page opens the viewer at it.
        EventBus.postEvent(HtmlImageClickEvent(9999, listOf("https://example.org/a.png"), 0))
        // The event for news 9999 must start nothing: the first started intent must be the
        // viewer's, and no second one may follow.
        EventBus.postEvent(HtmlImageClickEvent(2001, listOf("https://example.org/a.png", "https://example.org/b.png"), 1))
        shadowOf(Looper.getMainLooper()).idle()
        val viewer = shadowOf(detail).nextStartedActivity
        assertEquals(ImageViewerActivity::class.java.name, viewer.component!!.className)
        assertNull(shadowOf(detail).nextStartedActivity)
        // The viewer opens at index 1 of the two images sent.
        assertEquals(1, viewer.getIntExtra(ImageViewerActivity.EXTRA_INDEX, -1))
        assertEquals(2, viewer.getStringArrayListExtra(ImageViewerActivity.EXTRA_IMAGES)!!.size)
    }

    /** The bar: more shows the news menu, a comment count sent from elsewhere shows (ScreenEventHandler 22), back closes the page (CardNewsClickListener 5). */
    @Test
    fun theBarsMenuCountAndBack() {
        val detail = openDetail(2001)
        detail.binding.btnMore.performClick()
        assertTrue(detail.menuPop!!.isShowing)
        // The event names the page's own news, 2001, so the bar takes its count of 7.
        EventBus.postEvent(com.gallatra.android.novanews.core.eventbus.CommentListActivityUpdateCommentCountEvent(2001L, 7))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("7", detail.binding.tvCommentCount.text.toString())
        detail.binding.ivBack.performClick()
        assertTrue(detail.isFinishing)
    }

    /** A like, comment or share of the news sent from a list shows on the bar (CallbackDispatcher 19). */
    @Test
    fun aLikeShareEventFromAListShowsOnTheBar() {
        val detail = openDetail(2004)
        // Only the comment count, 9, is set on the sent news, and it names the page's news 2004.
        EventBus.postEvent(LikeShareEvent(News().apply { newsId = 2004; commentCount = 9 }, LikeShareEventFromEnum.FROM_LIST))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("9", detail.binding.tvCommentCount.text.toString())
    }

    /** The reader's VIP state changed: the page asks for its news again and lays it out anew (UiActionHandler 17). */
    @Test
    fun aChangedVipStateDrawsThePageAgain() {
        val content = openDetail(2001).currentFragment as NewsContentFragment
        // The rows are emptied first, so a last paragraph seen after the event comes from the new
        // load.
        content.adapter!!.submitList(emptyList())
        EventBus.postEvent(com.gallatra.android.novanews.core.eventbus.RefreshPowerEvent())
        waitUntil { content.adapter!!.currentList.any { it is ParagraphModel.NewsLastParagraph } }
        assertTrue(content.adapter!!.currentList.any { it is ParagraphModel.NewsLastParagraph })
    }

    @Test
    fun goingBackToTheFeedClosesTheOpenDetailPages() {
        val first = openDetail(2001)
        val second = openDetail(2002)
        // Two pages are open here, an article and a web page; clear must close both.
        NewsNavigator.clear()
        assertTrue(first.isFinishing && second.isFinishing)
        assertTrue(NewsNavigator.detailPages.isEmpty())
    }

    @Test
    fun aWebNewsShowsItsPageCutUntilTheSeeFullLineIsTapped() {
        val web = (openDetail(2002).currentFragment as NewsContentWebFragment).binding!!
        // The web fragment loads the seeded link_url of 2002.
        assertEquals("https://example.org/live", shadowOf(web.webView).lastLoadedUrl)
        assertEquals(View.VISIBLE, web.tvSeeFullPage.visibility)
        web.tvSeeFullPage.performClick()
        assertTrue(web.container.isFullContent)
        assertEquals(View.GONE, web.tvSeeFullPage.visibility)
    }

    @Test
    fun aWholeStoredNewsShowsWithoutTheBackend() {
        // News 5005 exists only on the device; the seed has no such id.
        runBlocking { DbNewsRepository().insertUpdateNews(News().apply { newsId = 5005; title = "Stored"; fullContent = "Kept on the device." }) }
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        NewsNavigator.openNewsDetail(list, News().apply { newsId = 5005 }, "ForYou")
        val detail = Robolectric.buildActivity(NewsDetailActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        // Waits on the fragment rather than dataLoaded, unlike openDetail.
        waitUntil { detail.currentFragment != null }
        assertEquals("Stored", detail.news!!.title)
        val rows = (detail.currentFragment as NewsContentFragment).adapter!!
        waitUntil { rows.currentList.isNotEmpty() }
        // The stored full content becomes the text of the first paragraph row.
        assertEquals("Kept on the device.", (rows.currentList.first() as ParagraphModel.FirstParagraph).paragraph)
    }

    /** A post's page closes once its writer is blocked (ActionCallback 17); a block of another user leaves it open. */
    @Test
    fun aPostsPageClosesOnceItsWriterIsBlocked() {
        // A news of objType 2 whose userContent names user 77 as its writer.
        runBlocking { DbNewsRepository().insertUpdateNews(News().apply { newsId = 5006; objType = 2; title = "My walk"; fullContent = "By the river."; userContent = com.gallatra.android.novanews.network.rsp.UserContent(newsId = 5006, userId = 77) }) }
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        NewsNavigator.openNewsDetail(list, News().apply { newsId = 5006 }, "ForYou")
        val detail = Robolectric.buildActivity(NewsDetailActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        waitUntil { detail.news != null }
        // Blocking another user, 78, must leave the page open.
        EventBus.postEvent(BlockUserEvent(78))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(!detail.isFinishing)
        EventBus.postEvent(BlockUserEvent(77))
        waitUntil { detail.isFinishing }
        assertTrue(detail.isFinishing)
    }

    @Test
    fun missingNewsShowsTheLoadFailure() {
        // 4242 is absent from the seed; the page must show its error layout, end the loading bar
        // and add no content fragment.
        val detail = openDetail(4242)
        assertEquals(View.VISIBLE, detail.errorBinding!!.errorLayout.visibility)
        assertEquals(View.GONE, detail.binding.loadBar.visibility)
        assertNull(detail.currentFragment)
    }

    @Test
    fun aFailedLoadShowsTheFailureAndEndsTheLoading() {
        backendOutOfReach()
        val detail = openDetail(2001)
        assertEquals(View.VISIBLE, detail.errorBinding!!.errorLayout.visibility)
        // Loading must end even when the load fails, so the flag is false.
        assertEquals(false, detail.newsViewModel.isLoading.value)
    }

    @Test
    fun aFavouriteReachesTheBackendAndShowsOnTheStar() {
        val detail = openDetail(2001)
        detail.binding.ivStar.performClick()
        waitUntil { detail.favorState }
        assertTrue(detail.isFavored())
        // The backend's collection list of type 0 must hold exactly the one news starred.
        val favourites = runBlocking { collectAll(UserServiceHolder) { it.getCollectionList(hashMapOf("type" to 0)).first() } }
        assertEquals(listOf(2001L), favourites.data!!.data!!.list.map { it.newsId })
    }

    @Test
    fun theRewardHintAskedForByTheDetailShowsOverThePage() {
        val detail = openDetail(2001)
        EventBus.postEvent(RewardBlockHintPopEvent("NewsDetail"))
        // The flag turns true once the hint has popped; it is removed after so later tests start
        // without it.
        waitUntil { MMKV.defaultMMKV().decodeBool(HINT_SHOWN_KEY, false) }
        assertTrue(MMKV.defaultMMKV().decodeBool(HINT_SHOWN_KEY, false))
        MMKV.defaultMMKV().removeValueForKey(HINT_SHOWN_KEY)
        // Its card offers the ad-free time (CallbackDispatcher 26).
        val hint = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow as com.gallatra.android.novanews.ui.dialog.HintRewardWithoutAdPop
        // The popup is read from the application's shadow as the latest one shown.
        hint.binding.cardView.performClick()
        waitUntil { detail.supportFragmentManager.fragments.any { it is com.gallatra.android.novanews.ui.dialog.BlockAdsDialogFragment } }
        assertTrue(detail.supportFragmentManager.fragments.any { it is com.gallatra.android.novanews.ui.dialog.BlockAdsDialogFragment })
    }

    /** The article's own taps: its video, its image credit and see-full line open a page, the comments line the comments, each face counts. */
    @Test
    fun theArticlesVideoSourceAndCommentLinesOpenTheirPagesAndEachFaceCounts() {
        val detail = openDetail(2004)
        val content = detail.currentFragment as NewsContentFragment
        val list = content.binding!!.rvList
        laidOut(list)
        val first = list.findViewHolderForAdapterPosition(0) as app.ui.actions.NewsDetailHolder
        // Each call idles the looper and takes the next started intent, giving its activity's
        // simple name and either its URL extra or its news_id as text.
        fun opened(): Pair<String?, String?> {
            shadowOf(Looper.getMainLooper()).idle()
            val intent = shadowOf(detail).nextStartedActivity
            return intent?.component?.shortClassName?.substringAfterLast('.') to (intent?.getStringExtra(NewsLinkActivity.EXTRA_URL) ?: intent?.getLongExtra("news_id", 0)?.toString())
        }
        // The seeded YouTube link of 2004 opens in NewsLinkActivity, and so does its link_url from
        // the image credit.
        first.binding.playYoutubeVideo.performClick()
        assertEquals("NewsLinkActivity" to "https://www.youtube.com/watch?v=dam", opened())
        first.binding.imageSource.performClick()
        assertEquals("NewsLinkActivity" to "https://example.org/dam", opened())
        first.binding.llSeeFull.performClick()
        assertEquals("NewsLinkActivity", opened().first)
        // The last paragraph lies below the first screen, so the list scrolls to it and is laid
        // out again before its holder is read.
        list.scrollToPosition(content.adapter!!.currentList.indexOfFirst { it is ParagraphModel.NewsLastParagraph })
        laidOut(list)
        val last = list.findViewHolderForAdapterPosition(content.adapter!!.currentList.indexOfFirst { it is ParagraphModel.NewsLastParagraph }) as NewsLastParagraphViewHolder
        last.binding.actionSource.performClick()
        assertEquals("NewsLinkActivity", opened().first)
        last.binding.layoutComments.llMore.performClick()
        assertEquals("CommentListActivity", opened().first)
        // The row's news object is the one each face writes to.
        val news = (content.adapter!!.currentList.first { it is ParagraphModel.NewsLastParagraph } as ParagraphModel.NewsLastParagraph).news
        // Each face replaces the earlier one in isLiked, so the value always ends as the last face
        // tapped.
        last.binding.ivHappy.performClick()
        assertEquals(DockEmojiEnum.HAPPY.type, news.isLiked)
        last.binding.ivSweat.performClick()
        assertEquals(DockEmojiEnum.SWEAT.type, news.isLiked)
        last.binding.ivAngry.performClick()
        assertEquals(DockEmojiEnum.ANGRY.type, news.isLiked)
        // The article's place and tag: each follows on a tap.
        waitUntil { last.binding.tags.adapter?.itemCount == 2 }
        laidOut(last.binding.tags)
        last.binding.tags.getChildAt(0).performClick()
        assertTrue(news.getAreaListFromJson()!![0].follow)
        (last.binding.tags.findViewHolderForAdapterPosition(1) as app.adapter.holder.FollowItemHolder).binding.tagName.performClick()
        // The keyword's follow is waited on, while the place's is checked at once.
        waitUntil { app.news2.KeywordUtils.isKeywordFollowed("Dams") }
        assertTrue(app.news2.KeywordUtils.isKeywordFollowed("Dams"))
    }

    /** The news' first comments stand under its last paragraph (PushNotifyTask 15): a row opens the comments; its writer's avatar and name and a long press reach the detail's handler, which opens nothing for them. */
    @Test
    fun theNewsFirstCommentsStandUnderItsLastParagraphAndARowOpensTheComments() {
        // The comment is added before the page opens, so the first comments can come with the
        // news.
        runBlocking { UserServiceHolder.service.addComment(hashMapOf("news_id" to "2001", "obj_type" to "0", "content" to "Finally")) }
        val content = openDetail(2001).currentFragment as NewsContentFragment
        val lastRow = { content.adapter!!.currentList.first { it is ParagraphModel.NewsLastParagraph } as ParagraphModel.NewsLastParagraph }
        // The comments may arrive after the last paragraph row itself, so both are waited on.
        waitUntil { content.adapter!!.currentList.any { it is ParagraphModel.NewsLastParagraph } && lastRow().comments.isNotEmpty() }
        val list = content.binding!!.rvList
        list.scrollToPosition(content.adapter!!.currentList.indexOf(lastRow()))
        laidOut(list)
        val last = list.findViewHolderForAdapterPosition(content.adapter!!.currentList.indexOf(lastRow())) as NewsLastParagraphViewHolder
        val row = last.binding.layoutComments.llComments.getChildAt(0)
        assertTrue(texts(row).toString(), "Finally" in texts(row))
        row.findViewById<View>(com.gallatra.android.novanews.R.id.avatar)!!.performClick()
        row.findViewById<View>(com.gallatra.android.novanews.R.id.name)!!.performClick()
        row.performLongClick()
        assertNull(shadowOf(content.requireActivity()).nextStartedActivity)
        // Only the plain tap on the row starts a page, the comment list.
        row.performClick()
        val comments = shadowOf(content.requireActivity()).nextStartedActivity
        assertEquals(com.gallatra.android.novanews.ui.comment.CommentListActivity::class.java.name, comments.component!!.className)
    }

    /** A video news' first paragraph takes the page's web view as its player, which loads the video and starts it (NewsDetailHolder.bindMedia). */
    @Test
    fun aVideoNewsPlaysItsVideo() {
        val list = (openDetail(2005).currentFragment as NewsContentFragment).binding!!.rvList
        laidOut(list)
        val first = list.findViewHolderForAdapterPosition(0) as app.ui.actions.NewsDetailHolder
        // Exactly one NewsWebView must sit in the media container; the loaded URL is the assert's
        // message, so a failure shows what was loaded.
        val player = first.binding.flyMediaContainer.children.filterIsInstance<com.gallatra.android.novanews.widget.webview.video.NewsWebView>().single()
        assertTrue(shadowOf(player).lastLoadedUrl, shadowOf(player).lastLoadedUrl.contains("setAttribute('autoplay', true)"))
    }

    /** A favourite holds when the news is opened again from the device's store, which does not keep it (the backend is asked). */
    @Test
    fun aFavouriteHoldsWhenTheDetailIsReopened() {
        val first = openDetail(2007)
        first.binding.ivStar.performClick()
        waitUntil { first.favorState }
        // The first page is finished before a second opens the same news through the navigator.
        first.finish()
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        NewsNavigator.openNewsDetail(list, News().apply { newsId = 2007 }, "ForYou")
        val again = Robolectric.buildActivity(NewsDetailActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        waitUntil { again.isFavored() }
        assertTrue(again.isFavored())
    }

    /** An AI-written news' report asks what is wrong with it; the answer reaches the backend (ActionCallback 28). */
    @Test
    fun anAiWrittenNewsReportSendsTheReadersFeedback() {
        val detail = openDetail(2006)
        detail.binding.btnMore.performClick()
        // The report entry is found in the menu's view by its tag.
        detail.menuPop!!.contentView.findViewWithTag<View>(MenuAction.MENU_REPORT).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        detail.supportFragmentManager.fragments.filterIsInstance<AiSummaryReportDialogFragment>().single().binding!!.tvNoMatch.performClick()
        waitUntil { backend.reports.isNotEmpty() }
        // The backend keeps each report's fields; news 2006 with type 2 is the only one expected.
        assertEquals(listOf("2006" to "2"), backend.reports.map { it["news_id"].asString to it["type"].asString })
    }

    /** The last paragraph's "Write a comment" opens the comment page to write; the comment sent shows under the news. */
    @Test
    fun aCommentWrittenFromTheDetailShowsUnderIt() {
        MMKV.defaultMMKV().encode("is_agree_community_guidelines", true)
        val detail = openDetail(2001)
        val content = detail.currentFragment as NewsContentFragment
        val lastRow = { content.adapter!!.currentList.first { it is ParagraphModel.NewsLastParagraph } as ParagraphModel.NewsLastParagraph }
        val list = content.binding!!.rvList
        list.scrollToPosition(content.adapter!!.currentList.indexOf(lastRow()))
        laidOut(list)
        val last = list.findViewHolderForAdapterPosition(content.adapter!!.currentList.indexOf(lastRow())) as NewsLastParagraphViewHolder
        last.binding.interactionView.findViewById<View>(R.id.input_comment)!!.performClick()
        // The tap starts the comment list, which then starts the editor; each page is built from
        // the intent the one before started.
        val comments = Robolectric.buildActivity(com.gallatra.android.novanews.ui.comment.CommentListActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        val editor = Robolectric.buildActivity(com.gallatra.android.novanews.ui.comment.NewsCommentActivity::class.java, shadowOf(comments).nextStartedActivity).setup().get()
        editor.binding.etComment.setText("Finally open")
        editor.binding.tvSend.performClick()
        // Waits until the sent comment reaches the last paragraph's row; a fresh backend has no
        // other comment for 2001.
        waitUntil { lastRow().comments.any { it.content == "Finally open" } }
        assertEquals(listOf("Finally open"), lastRow().comments.map { it.content })
    }

    /** The reading history, opened from the Me tab, lists the news read last first: the detail keeps when it was read. */
    @Test
    fun theReadingHistoryListsTheLastReadFirst() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A missing row or unset read time counts as 0.
        val readTime = { id: Long -> runBlocking { DbNewsRepository().getNewsByNewsId(id) }?.lastReadTime ?: 0L }
        val start = System.currentTimeMillis() // the database outlives an earlier test's app, with its reads
        openDetail(2001)
        waitUntil { readTime(2001) >= start }
        openDetail(2003) // published before 2001
        // Waits until 2003's read time is later than 2001's, so the order comes from reading, not
        // from publishing.
        waitUntil { readTime(2003) > readTime(2001) }
        // The MeFragment is then found by its tag tab_4.
        main.switchTab(4)
        (main.supportFragmentManager.findFragmentByTag("tab_4") as com.gallatra.android.novanews.ui.home.MeFragment).binding!!.layoutRead.performClick()
        val history = Robolectric.buildActivity(com.gallatra.android.novanews.ui.me.read.ReadNewsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Reads other than 2001 and 2003 are dropped, so rows left from earlier tests do not
        // count.
        val rows = { fragments(history.supportFragmentManager).filterIsInstance<com.gallatra.android.novanews.ui.me.read.ReadNewsFragment>().firstOrNull()?.listData?.value.orEmpty().map { it.newsId }.filter { it == 2001L || it == 2003L } }
        waitUntil { rows().size == 2 }
        assertEquals(listOf(2003L, 2001L), rows())
    }

    /** After a rotation, the reading history's rubbish, select all and delete still empty the page shown. */
    @Test
    fun theReadingHistoryDeletedAfterARotationIsEmpty() {
        val start = System.currentTimeMillis()
        openDetail(2001)
        waitUntil { (runBlocking { DbNewsRepository().getNewsByNewsId(2001) }?.lastReadTime ?: 0L) >= start }
        // recreate rebuilds the activity as a rotation does; page looks the fragment up on each
        // call, as it is a new one afterwards.
        val history = Robolectric.buildActivity(com.gallatra.android.novanews.ui.me.read.ReadNewsActivity::class.java).setup().recreate().get()
        val page = { fragments(history.supportFragmentManager).filterIsInstance<com.gallatra.android.novanews.ui.me.read.ReadNewsFragment>().first() }
        waitUntil { page().adapter?.currentList.orEmpty().isNotEmpty() }
        // The rubbish icon first, then select all, then delete.
        history.mToolbarBinding.actionRightMainMenu.performClick()
        history.binding.actionSelect.performClick()
        history.binding.mbDel.performClick()
        waitUntil { page().listData.value.isNullOrEmpty() }
        assertEquals(emptyList<Long>(), page().listData.value.orEmpty().map { it.newsId })
    }

    private companion object {
        /**
         * The MMKV key the reward hint sets once shown; the reward test reads it and removes it.
         */
        const val HINT_SHOWN_KEY = "mmkv_key_reward_block_ad_no_need_first"
    }
}
