/*
 * Drives the news desk widget against a local NewsBackend and checks what its views show and
 * start. Each test starts a fresh backend, points ApiClient at it through a system property, and
 * clears the cached user service before any call. The widget test places a widget through the
 * Robolectric AppWidgetManager shadow. It then polls the title view until the background update
 * has changed the text, and compares the text with the list
 * DeskWidgetHelper.queryHomeNewsListsNext returns. A second test shows that list coming from a
 * cache once the backend is gone, and a third checks NewsLoadService's success and failure
 * callbacks.
 */
package com.gallatra.android.novanews.deskwidget

import android.appwidget.AppWidgetManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import api.ApiClient
import api.UserServiceHolder
import backend.NewsBackend
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.network.req.NewsLoadService
import com.gallatra.android.novanews.ui.splash.SplashActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

/** The news desk widgets' views, built from the backend's widget news as the widgets build them. */
@RunWith(RobolectricTestRunner::class)
class DeskWidgetNewsTest {
    private val context = RuntimeEnvironment.getApplication()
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

    private val widgets get() = shadowOf(AppWidgetManager.getInstance(context))

    /** The widget's title once its update (built off the main thread) has replaced the text [before]. */
    private fun titleAfterUpdate(widgetId: Int, before: String): TextView {
        // Polls for up to 10 seconds, idling the main looper every 20 ms so posted updates run. On
        // timeout it returns the view unchanged, and the caller's assertEquals then fails.
        val title = widgets.getViewFor(widgetId).findViewById<TextView>(R.id.tv_news_title)!!
        val deadline = System.currentTimeMillis() + 10_000
        while (title.text.toString() == before && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return title
    }

    @Test
    fun newsWidgetShowsTheBackendsNewsOneAfterAnotherAndOpensItThroughTheSplash() {
        val news = runBlocking { DeskWidgetHelper.queryHomeNewsListsNext(context) }
        // The list comes newest first by publishTime, and the widget shows the items in this
        // order.
        assertEquals(news.sortedByDescending { it.publishTime }, news)

        // Placing the widget updates it: it shows the first news, and a tap opens it through the splash.
        val widgetId = widgets.createWidget(MinNewsDeskWidget::class.java, R.layout.view_min_news_desk_widget)
        val first = titleAfterUpdate(widgetId, context.getString(R.string.App_Loading_News))
        assertEquals(news[0].title, first.text)
        val root = widgets.getViewFor(widgetId)
        // A tap on notice_root starts SplashActivity carrying the shown news's id under
        // intent_param_news_id.
        root.findViewById<View>(R.id.notice_root)!!.performClick()
        val open = shadowOf(context).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, open.component!!.className)
        assertEquals(news[0].newsId, open.getLongExtra("intent_param_news_id", 0))

        // Each update shows the next item; the refresh button has the widget's own id refreshed.
        MinNewsDeskWidget().onUpdate(context, AppWidgetManager.getInstance(context), intArrayOf(widgetId))
        assertEquals(news[1].title, titleAfterUpdate(widgetId, news[0].title).text)
        // iv_pre starts DeskWidgetService with ACTION_REFRESH and this widget's id, not an
        // activity.
        root.findViewById<View>(R.id.iv_pre)!!.performClick()
        val refresh = shadowOf(context).nextStartedService
        assertEquals(DeskWidgetService.ACTION_REFRESH, refresh.action)
        assertEquals(widgetId, refresh.getIntExtra(DeskWidgetService.EXTRA_APP_WIDGET_ID, 0))
    }

    @Test
    fun newsWidgetFallsBackOnItsCacheWhenTheBackendIsDown() {
        val fetched = runBlocking { DeskWidgetHelper.queryHomeNewsListsNext(context) }
        // The first fetch, made while the backend runs, is what fills the cache. Stopping the
        // backend and dropping the cached service make the second fetch fall back on it.
        backend.stop()
        UserServiceHolder.cachedService = null
        val cached = runBlocking { DeskWidgetHelper.queryHomeNewsListsNext(context) }
        assertEquals(fetched.map { it.newsId }, cached.map { it.newsId })
    }

    @Test
    fun fullContentNewsComesFromTheBackendOrFailsWithItsCode() {
        // With a capacity of 1, the queue hands either the News from onSuccess or the code from
        // onFailed from the callback's thread to the test. poll gives null after 10 seconds, which
        // makes the cast or the compare fail.
        val results = ArrayBlockingQueue<Any>(1)
        val callback = object : NewsLoadService.DailyNewsCallback {
            override fun onSuccess(news: News?) {
                results.put(news!!)
            }

            override fun onFailed(code: Int, msg: String?) {
                results.put(code)
            }
        }
        NewsLoadService.getFullContentNews(1001L, 0, callback)
        assertEquals("City council approves new park", (results.poll(10, TimeUnit.SECONDS) as News).title)
        // The backend answers 4242 with a 404, which reaches the callback's onFailed as the code.
        NewsLoadService.getFullContentNews(4242L, 0, callback)
        assertEquals(404, results.poll(10, TimeUnit.SECONDS))
    }
}
