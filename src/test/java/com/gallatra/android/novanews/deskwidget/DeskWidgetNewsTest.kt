package com.gallatra.android.novanews.deskwidget

import android.widget.FrameLayout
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

    private fun buildNewsView(news: List<News>): FrameLayout {
        val views = DeskWidgetHelper.setNewsView(
            context, news, R.layout.view_min_news_desk_widget, R.id.notice_root,
            RequestCode.MIN_FOR_REFRESH_NEWS_WIDGET, R.id.iv_pre, StaticKey.MIN_NEW_DESK_WIDGET_NEXT_POSITION, 7
        )
        return FrameLayout(context).also { it.addView(views.apply(context, it)) }
    }

    @Test
    fun newsWidgetShowsTheBackendsNewsOneAfterAnotherAndOpensItThroughTheSplash() {
        val news = runBlocking { DeskWidgetHelper.queryHomeNewsListsNext(context) }
        assertEquals(news.sortedByDescending { it.publishTime }, news)

        val first = buildNewsView(news)
        assertEquals(news[0].title, first.findViewById<TextView>(R.id.tv_news_title)!!.text)
        first.findViewById<android.view.View>(R.id.notice_root)!!.performClick()
        val open = shadowOf(context).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, open.component!!.className)
        assertEquals(news[0].newsId, open.getLongExtra("intent_param_news_id", 0))

        // Each update shows the next item; the refresh button has the widget's own id refreshed.
        val second = buildNewsView(news)
        assertEquals(news[1].title, second.findViewById<TextView>(R.id.tv_news_title)!!.text)
        second.findViewById<android.view.View>(R.id.iv_pre)!!.performClick()
        val refresh = shadowOf(context).nextStartedService
        assertEquals(DeskWidgetService.ACTION_REFRESH, refresh.action)
        assertEquals(7, refresh.getIntExtra(DeskWidgetService.EXTRA_APP_WIDGET_ID, 0))
    }

    @Test
    fun newsWidgetFallsBackOnItsCacheWhenTheBackendIsDown() {
        val fetched = runBlocking { DeskWidgetHelper.queryHomeNewsListsNext(context) }
        backend.stop()
        UserServiceHolder.cachedService = null
        val cached = runBlocking { DeskWidgetHelper.queryHomeNewsListsNext(context) }
        assertEquals(fetched.map { it.newsId }, cached.map { it.newsId })
    }

    @Test
    fun fullContentNewsComesFromTheBackendOrFailsWithItsCode() {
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
        NewsLoadService.getFullContentNews(4242L, 0, callback)
        assertEquals(404, results.poll(10, TimeUnit.SECONDS))
    }
}
