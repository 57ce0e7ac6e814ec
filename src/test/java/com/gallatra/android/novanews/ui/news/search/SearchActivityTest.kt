/*
 * Robolectric tests of SearchActivity against a local NewsBackend that is started before each test
 * and stopped after it. The search helper opens the page, types a word, presses the keyboard's
 * search key and waits until the news tab's SearchNewsFragment exists and has stopped loading.
 * Other tabs are reached by pager index: 1 for SearchVideoFragment, 2 for SearchMediasFragment and
 * 3 for SearchContentFragment, and each is waited on until its list fills. The tests cover the
 * results and row clicks of each tab, blocked sources and writers leaving the results, like and
 * comment events, new searches on a pull or on the network's return, an unreachable backend, a
 * word with no hits, and the search history.
 */
package com.gallatra.android.novanews.ui.news.search

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import api.ApiClient
import api.UserServiceHolder
import backend.NewsBackend
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.ui.backendOutOfReach
import com.gallatra.android.novanews.ui.news.detail.NewsDetailActivity
import com.gallatra.android.novanews.ui.news.media.MediaHomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {
    private lateinit var backend: NewsBackend

    @Before
    fun startBackend() {
        backend = NewsBackend().start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        UserServiceHolder.cachedService = null
    }

    @After
    fun stopBackend() {
        backend.stop()
    }

    /**
     * Polls condition for up to 10 s, idling the main looper and sleeping 10 ms on each pass, and
     * returns quietly on timeout so the caller's assertion reports it.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Opens the search page as the home page does, types the word and presses the keyboard's search key. */
    private fun search(word: String): SearchNewsFragment {
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        SearchActivity.start(home)
        val page = Robolectric.buildActivity(SearchActivity::class.java, shadowOf(home).nextStartedActivity).setup().visible().get()
        page.binding.etKey.setText(word)
        page.binding.etKey.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // The result panel shows at once on the search key, before any looper idle, while the
        // results themselves come later.
        assertEquals(View.VISIBLE, page.binding.llyResult.visibility)
        // The news fragment is added by the pager after the search starts, so it is waited for
        // before single() looks it up.
        waitUntil { page.supportFragmentManager.fragments.any { it is SearchNewsFragment } }
        val news = page.supportFragmentManager.fragments.filterIsInstance<SearchNewsFragment>().single()
        // isLoading drops once the search ends, whether it found results or failed, so callers see
        // its final list.
        waitUntil { !news.isLoading }
        return news
    }

    @Test
    fun aWordFindsTheNewsThatHaveItAndARowOpensItsDetail() {
        val news = search("park")
        val titles = news.mAdapter.currentList.map { (it as NewsModel.CommonNewsItem).news.title }
        // The post that names a park is a post, found on the posts tab, not among the news.
        assertEquals(listOf("City council approves new park"), titles)
        // Runs queued main-thread work so the list just read is in the RecyclerView before its
        // first holder is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        news.binding!!.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val opened = shadowOf(news.requireActivity()).nextStartedActivity
        assertEquals(NewsDetailActivity::class.java.name, opened.component!!.className)
    }

    /** [page]'s posts tab, once it lists the posts it found. */
    private fun postsFound(page: SearchActivity): SearchContentFragment {
        // Index 3 is the posts tab, and its fragment may not exist until the pager builds it.
        page.binding.viewPager.currentItem = 3
        waitUntil { page.supportFragmentManager.fragments.any { it is SearchContentFragment && it.adapter.currentList.isNotEmpty() } }
        return page.supportFragmentManager.fragments.filterIsInstance<SearchContentFragment>().single()
    }

    @Test
    fun theMediaTabFindsTheSourcesThatHaveTheWordARowOpensItsPageAndTheNetworksReturnSearchesAgain() {
        val page = search("daily").requireActivity() as SearchActivity
        page.binding.viewPager.currentItem = 2
        // Index 2 is the media tab, and the wait ends once its fragment exists and lists a source.
        waitUntil { page.supportFragmentManager.fragments.any { it is SearchMediasFragment && it.mAdapter.currentList.isNotEmpty() } }
        val medias = page.supportFragmentManager.fragments.filterIsInstance<SearchMediasFragment>().single()
        assertEquals(listOf("Local Daily"), medias.mAdapter.currentList.map { it.mediaName })
        shadowOf(Looper.getMainLooper()).idle()
        val rows = medias.binding!!.recyclerView
        rows.measure(0, 0)
        rows.layout(0, 0, 1000, 2000) // the pager's page may not be laid out yet
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(MediaHomeActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        // The network's return runs a waiting search (ActionDispatcher2 18).
        medias.pendingRefresh = true
        medias.mAdapter.submitList(emptyList())
        eventbus.EventBus.postEvent(com.gallatra.android.novanews.core.eventbus.NetworkChangeEvent(true))
        waitUntil { medias.mAdapter.currentList.isNotEmpty() }
        assertTrue(!medias.pendingRefresh && medias.mAdapter.currentList.isNotEmpty())
    }

    /** A source blocked elsewhere leaves the news results (ActionCallback 26), a post's blocked writer the posts' (LambdaDispatcher 28). */
    @Test
    fun blockedSourcesAndWritersLeaveTheResultsAndTheNetworksReturnSearchesThePostsAgain() {
        val news = search("park")
        val found = (news.mAdapter.currentList.single() as NewsModel.CommonNewsItem).news
        // The first block names a source id other than the found news's source, and the second
        // names its own source, after which the list is expected to empty.
        eventbus.EventBus.postEvent(com.gallatra.android.novanews.core.eventbus.BlockMediaEvent(found.mediaId + 1))
        eventbus.EventBus.postEvent(com.gallatra.android.novanews.core.eventbus.BlockMediaEvent(found.mediaId))
        waitUntil { news.mAdapter.currentList.isEmpty() }
        assertTrue(news.mAdapter.currentList.isEmpty())
        val page = news.requireActivity() as SearchActivity
        val posts = postsFound(page)
        val post = (posts.adapter.currentList.single() as NewsModel.CommonNewsItem).news
        // Gives the post a writer, user 55, so the BlockUserEvent below names someone in the list.
        post.userContent = com.gallatra.android.novanews.network.rsp.UserContent(newsId = post.newsId, userId = 55) // a reader's post
        eventbus.EventBus.postEvent(com.gallatra.android.novanews.core.eventbus.BlockUserEvent(55))
        waitUntil { posts.adapter.currentList.isEmpty() }
        assertTrue(posts.adapter.currentList.isEmpty())
        // This follows the same pattern as the media tab: the flag marks a pending search and must
        // read false once the network event has run it.
        posts.needRefreshOnNetwork = true // the network's return searches the posts again (CallbackDispatcher 21)
        eventbus.EventBus.postEvent(com.gallatra.android.novanews.core.eventbus.NetworkChangeEvent(true))
        waitUntil { posts.adapter.currentList.isNotEmpty() }
        assertTrue(!posts.needRefreshOnNetwork && posts.adapter.currentList.isNotEmpty())
    }

    /** A post found follows likes and deleted comments from elsewhere (ClickDispatcher 17, PushNotifyTask 22); its row opens it (FeedClickHandler 6). */
    @Test
    fun aPostFoundFollowsLikesAndDeletedCommentsAndItsRowOpensIt() {
        val page = search("park").requireActivity() as SearchActivity
        val posts = postsFound(page)
        // commentCount is set to 2 so the single DelCommentEvent takes it to 1.
        val post = (posts.adapter.currentList.single() as NewsModel.CommonNewsItem).news.apply { commentCount = 2 }
        // The event's News shares only the post's newsId and carries likeCount 9, and it is the
        // found post's own object that is checked afterwards.
        eventbus.EventBus.postEvent(com.gallatra.android.novanews.core.eventbus.LikeShareEvent(com.gallatra.android.novanews.model.News().apply { newsId = post.newsId; likeCount = 9 }, com.gallatra.android.novanews.core.eventbus.LikeShareEventFromEnum.FROM_LIST))
        eventbus.EventBus.postEvent(com.gallatra.android.novanews.core.eventbus.DelCommentEvent(post.newsId, 1))
        waitUntil { post.likeCount == 9 && post.commentCount == 1 }
        assertEquals(9 to 1, post.likeCount to post.commentCount)
        // Laid out by hand so a holder exists at position 0.
        val rows = posts.binding!!.recyclerView.apply { measure(0, 0); layout(0, 0, 1000, 2000) }
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(NewsDetailActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }

    /** A video found opens the video page on the search's videos (CallbackDispatcher2 21 shows them). */
    @Test
    fun aVideoFoundOpensTheVideoPageOnTheSearchsVideos() {
        val page = search("team").requireActivity() as SearchActivity
        // Index 1 is the video tab, and the word "team" matches video 1003, which is checked at
        // the end.
        page.binding.viewPager.currentItem = 1
        val videos = { page.supportFragmentManager.fragments.filterIsInstance<SearchVideoFragment>().firstOrNull() }
        waitUntil { (videos()?.adapter?.itemCount ?: 0) > 0 }
        val list = (videos()!!.binding as app.ui.binding.FragmentNewsVideoListBinding).newsList
        com.gallatra.android.novanews.ui.layOut(list)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = Robolectric.buildActivity(com.gallatra.android.novanews.ui.video.VideoDetailActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        // The video page opens on its search fragment, whose pager holds the search's videos.
        val shown = detail.supportFragmentManager.fragments.filterIsInstance<com.gallatra.android.novanews.ui.video.VideoSearchDetailFragment>().single()
        waitUntil { shown.pagerAdapter.videoItems.isNotEmpty() }
        assertEquals(listOf(1003L), shown.pagerAdapter.videoItems.map { (it as com.gallatra.android.novanews.ui.home.video.NewsCardItem).news.newsId })
    }

    /** A pull on the news results searches the word again (ActionAdapter's search kind). */
    @Test
    fun aPullSearchesTheNewsAgain() {
        val news = search("park")
        // Emptied first so a refilled list shows that the pull ran a new search.
        news.mAdapter.submitList(emptyList())
        val pull = androidx.swiperefreshlayout.widget.SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (pull.get(news.binding!!.swipeRefresh) as androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The listener, fetched through SwipeRefreshLayout's private mListener, was called
        // directly as a pull would call it, and the fragment's handler turned the spinner on.
        assertTrue(news.binding!!.swipeRefresh.isRefreshing)
        waitUntil { !news.isLoading && news.mAdapter.currentList.isNotEmpty() }
        // The search finds the one park news again.
        assertEquals(1, news.mAdapter.currentList.size)
    }

    /** With the backend out of reach, the news and the media searches end with nothing found (callbacks.CallbackDispatcher 0, dispatch.UiActionHandler 26). */
    @Test
    fun aSearchThatCannotReachTheBackendEndsWithNothingFound() {
        backendOutOfReach()
        val news = search("park")
        // Both flags are off, so the failed search ended rather than staying in a loading state.
        assertEquals(listOf(false, false), listOf(news.isLoading, news.binding!!.swipeRefresh.isRefreshing))
        val page = news.requireActivity() as SearchActivity
        page.binding.viewPager.currentItem = 2
        val medias = { page.supportFragmentManager.fragments.filterIsInstance<SearchMediasFragment>().firstOrNull()?.binding?.recyclerView }
        // The media tab hides its list once its failed search ends.
        waitUntil { medias()?.visibility == View.GONE }
        assertEquals(View.GONE, medias()?.visibility)
    }

    @Test
    fun aWordNoNewsHasFindsNothing() {
        assertTrue(search("volcano").mAdapter.currentList.isEmpty())
    }

    @Test
    fun aSearchedWordIsKeptInTheHistoryUntilItIsCleared() {
        search("park")
        // A fresh SearchActivity, built without an intent, still lists the word that the earlier
        // instance searched.
        val page = Robolectric.buildActivity(SearchActivity::class.java).setup().visible().get()
        page.binding.etKey.requestFocus()
        // The history rows come after the field takes focus, so the wait follows requestFocus.
        waitUntil { page.mSearchHistoryAdapter.keywords.isNotEmpty() }
        assertEquals(listOf("park"), page.mSearchHistoryAdapter.keywords)
        // The button is at full alpha while history exists; after clearing, it is disabled and
        // dimmed to 0.3.
        assertEquals(1.0f, page.binding.clearButton.alpha)
        page.binding.clearButton.performClick()
        waitUntil { page.mSearchHistoryAdapter.keywords.isEmpty() }
        // CallbackDispatcher2 19 refills the rows and dims the clear button once nothing is left.
        assertTrue(page.mSearchHistoryAdapter.keywords.isEmpty() && !page.binding.clearButton.isEnabled)
        assertEquals(0.3f, page.binding.clearButton.alpha)
    }
}
