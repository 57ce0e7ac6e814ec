/*
 * Places each of the trends, weather and safety map desk widgets against a local NewsBackend and
 * follows a tap through SplashActivity to the screen it opens. It also checks the two paths of the
 * quick-add screen. placeAndTap is the shared path: it places the widget, waits for the text view
 * to change from its layout text, and taps notice_root. It then replays the started intent into a
 * built SplashActivity and returns the simple name of what that splash starts.
 */
package com.gallatra.android.novanews.deskwidget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.os.Looper
import android.view.View
import android.widget.TextView
import api.ApiClient
import api.UserServiceHolder
import backend.NewsBackend
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.ui.deskwidget.DeskWidgetQuickAddActivity
import com.gallatra.android.novanews.ui.splash.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The trends, weather and safety map widgets show their content, a tap opens their page through the splash; quick-add pins. */
@RunWith(RobolectricTestRunner::class)
class DeskWidgetsTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Built once per test instance; the Before and After hooks start and stop it around each test.
     */
    private val backend = NewsBackend()
    private val widgets get() = shadowOf(AppWidgetManager.getInstance(context))

    @Before
    fun startBackend() {
        backend.start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        UserServiceHolder.cachedService = null
    }

    @After
    fun stopBackend() = backend.stop()

    /** Places the widget, waits for its text [textId] to be filled, taps it and follows the splash to the screen it opens. */
    private fun placeAndTap(provider: Class<out android.appwidget.AppWidgetProvider>, layout: Int, textId: Int): String {
        val widgetId = widgets.createWidget(provider, layout)
        val text = widgets.getViewFor(widgetId).findViewById<TextView>(textId)!!
        val before = text.text.toString()
        val deadline = System.currentTimeMillis() + 10_000
        // Same 10-second poll with main-looper idling as in the news widget test; the widget fills
        // its text off the main thread.
        while (text.text.toString() == before && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Fails with the provider's name if the text never changed, and also if it changed only to
        // the no-data string.
        assertNotEquals(provider.simpleName, before, text.text.toString())
        assertNotEquals(context.getString(R.string.App_NoData), text.text.toString())
        widgets.getViewFor(widgetId).findViewById<View>(R.id.notice_root)!!.performClick()
        val open = shadowOf(context).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, open.component!!.className)
        // setup() takes the splash through its lifecycle. Idling the main looper afterwards lets
        // the work it posted run before its next started activity is read.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, open).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Keeps only the part after the last dot, so the result is the simple class name whatever
        // the package.
        return shadowOf(splash).nextStartedActivity.component!!.shortClassName.substringAfterLast('.')
    }

    @Test
    fun eachWidgetShowsItsContentAndATapOpensItsPage() {
        assertEquals("NewsDetailActivity", placeAndTap(MinGoogleTrendsDeskWidget::class.java, R.layout.view_min_google_trends_desk_widget, R.id.tv_trend_keyword))
        assertEquals("WeatherDetailActivity", placeAndTap(MinWeatherDeskWidget::class.java, R.layout.view_min_weather_desk_widget, R.id.tv_temperature))
        assertEquals("SafetyMapActivity", placeAndTap(MinSafetyMapDeskWidget::class.java, R.layout.view_min_safety_map_desk_widget, R.id.tv_total_count))
    }

    @Test
    fun quickAddPinsTheWidgetOrOpensTheGuide() {
        val quickAdd = Robolectric.buildActivity(DeskWidgetQuickAddActivity::class.java).setup().get()
        quickAdd.binding.tvMinTrends.performClick()
        // Before setRequestPinAppWidgetSupported(true) is called, the trends option opens
        // DeskWidgetGuidActivity instead of pinning.
        assertEquals("DeskWidgetGuidActivity", shadowOf(quickAdd).nextStartedActivity.component!!.shortClassName.substringAfterLast('.'))
        widgets.setRequestPinAppWidgetSupported(true)
        quickAdd.binding.tvMinSafetyMap.performClick()
        // With pinning supported, one tap leaves exactly one safety map widget id registered.
        assertEquals(1, AppWidgetManager.getInstance(quickAdd).getAppWidgetIds(ComponentName(context, MinSafetyMapDeskWidget::class.java)).size)
    }
}
