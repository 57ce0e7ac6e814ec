/*
 * Drives deep links through the splash under Robolectric, against a local NewsBackend. Each test
 * gets a share URL from the backend or builds a link by hand, and passes it to openThroughSplash,
 * which returns the MainActivity intent the splash starts. The test then checks that intent's
 * extras. Some tests also build MainActivity from the intent and check the screen it opens next.
 * Each test instance has its own backend, started before the test and stopped after it.
 */
package app.deeplink

import android.content.Intent
import android.net.Uri
import android.os.Looper
import java.time.Duration
import api.ApiClient
import api.UserServiceHolder
import backend.NewsBackend
import com.gallatra.android.novanews.network.req.GetShareUrlReq
import com.gallatra.android.novanews.ui.MainActivity
import com.gallatra.android.novanews.ui.news.detail.NewsDetailActivity
import com.gallatra.android.novanews.ui.splash.SplashActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A share link opens the app on the splash, which loads the shared news and hands its ids to the main screen, which opens it. */
@RunWith(RobolectricTestRunner::class)
class ShareLinkSplashTest {
    /**
     * JUnit creates a new test instance for each test method, so every test runs against a fresh
     * backend.
     */
    private val backend = NewsBackend()

    @Before
    fun startBackend() {
        // The backend is started, then its address is set as the property ApiClient reads. The
        // cached service is cleared so the next UserServiceHolder.service access is not a service
        // built for an earlier test's backend.
        backend.start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        UserServiceHolder.cachedService = null
    }

    @After
    fun stopBackend() = backend.stop()

    /**
     * First checks that the package manager sends a browsable VIEW of the link to SplashActivity.
     * It then starts the splash with the link and polls for up to 10 s until the splash has
     * started an activity. The intent is returned only if it targets MainActivity.
     */
    private fun openThroughSplash(link: Uri): Intent {
        // The link, tapped in a browser, resolves to the splash
        val tapped = Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE)
        // If nothing resolves, the safe-call chain gives null and the assertion fails.
        assertEquals(SplashActivity::class.java.name, RuntimeEnvironment.getApplication().packageManager.resolveActivity(tapped, 0)?.activityInfo?.name)
        // The launch intent is a plain VIEW carrying the link, without the browsable category.
        // setup() takes the splash through create, start and resume.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup().get()
        val until = System.currentTimeMillis() + 10_000
        var next: Intent? = null
        while (next == null && System.currentTimeMillis() < until) {
            // idleFor moves the paused main looper's clock 50 ms forward and runs whatever becomes
            // due, so delayed posts on the main thread fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            next = shadowOf(splash).nextStartedActivity
            // The real sleep gives work on other threads, such as the call to the backend, time to
            // finish between rounds.
            Thread.sleep(20)
        }
        // If 10 s pass with nothing started, next is still null and the !! throws, which fails the
        // test.
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        return next
    }

    /** The main screen, opened as the splash opened it, opens the link's news over itself. */
    private fun assertOpensNews(main: Intent, newsId: Long) {
        // If MainActivity starts nothing, nextStartedActivity is null and the next call throws. A
        // missing id extra reads as the default 0.
        val screen = Robolectric.buildActivity(MainActivity::class.java, main).setup()
        assertEquals(newsId, shadowOf(screen.get()).nextStartedActivity.getLongExtra(NewsDetailActivity.EXTRA_NEWS_ID, 0))
        screen.destroy() // its feed, still loading, would lay out in a later test's start
    }

    @Test
    fun aShareLinkHandsItsNewsToTheMainScreen() {
        // The backend issues the share URL for news 1003 on channel "Facebook". The !! fails the
        // test if the response carries no data.
        val shareUrl = runBlocking { UserServiceHolder.service.getNewsShortShareUrl(GetShareUrlReq(1003, "Facebook")) }.data!!.shareUrl
        val main = openThroughSplash(Uri.parse(shareUrl))
        // The defaults 0 and -1 make a missing extra fail. A share link arrives with source
        // 100019, the id as a Long extra and obj_type 1.
        assertEquals(100019, main.getIntExtra("intent_param_from", 0))
        assertEquals(1003L, main.getLongExtra("news_id", 0))
        assertEquals(1, main.getIntExtra("obj_type", -1))
        assertOpensNews(main, 1003L)
    }

    @Test
    fun aLinkWithOnlyItsCodeIsResolvedByTheBackend() {
        val shareUrl = runBlocking { UserServiceHolder.service.getNewsShortShareUrl(GetShareUrlReq(1002, "Copy")) }.data!!.shareUrl
        // Only the code parameter is kept. The custom-scheme link built from it carries no id, so
        // 1002 can only come from the backend resolving the code.
        val code = Uri.parse(shareUrl).getQueryParameter("code")
        val main = openThroughSplash(Uri.parse("sharenews://com.gallatra.android.novanews/open?code=$code"))
        assertEquals(1002L, main.getLongExtra("news_id", 0))
    }

    @Test
    fun anAppLinkHandsItsNewsAndSourceToTheMainScreen() {
        // The JSON holds news_id as the string "1001". NO_WRAP keeps the Base64 on one line so it
        // fits in a query parameter.
        val sub2 = android.util.Base64.encodeToString("""{"news_id":"1001","obj_type":0}""".toByteArray(), android.util.Base64.NO_WRAP)
        val link = Uri.parse("https://applink.example/open").buildUpon()
            .appendQueryParameter("deep_link_value", "email").appendQueryParameter("deep_link_sub2", sub2).build()
        val main = openThroughSplash(link)
        assertEquals(29, main.getIntExtra("intent_param_from", 0))
        // On this path the id arrives as a String extra, not a Long. The source "email" comes out
        // as "Email".
        assertEquals("1001", main.getStringExtra("news_id"))
        assertEquals("Email", main.getStringExtra("nor_event_from_str"))
        // The detail intent carries the id as a Long 1001, so MainActivity converts the string
        // before opening the news.
        assertOpensNews(main, 1001L)
    }

    @Test
    fun anEventsLinkOpensTheEventsRanking() {
        // The activity share URL is requested with a plain map rather than a request object.
        val shareUrl = runBlocking { UserServiceHolder.service.getActivityShortShareUrl(hashMapOf("activity_id" to 2L, "channel" to "Copy")) }.data!!.shareUrl
        val main = openThroughSplash(Uri.parse(shareUrl))
        // Source 100024 sends MainActivity to the ranking screen instead of a news detail.
        assertEquals(100024, main.getIntExtra("intent_param_from", 0))
        val screen = Robolectric.buildActivity(MainActivity::class.java, main).setup()
        // Only the simple class name after the last dot is compared, so the check does not depend
        // on the ranking screen's package.
        assertEquals("CurrentTaskRankingListActivity", shadowOf(screen.get()).nextStartedActivity.component!!.shortClassName.substringAfterLast('.'))
        screen.destroy()
    }
}
