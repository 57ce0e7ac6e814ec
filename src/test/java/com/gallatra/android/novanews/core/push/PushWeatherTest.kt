/*
 * Feeds weather, weather-alert and sign-in pushes to PushNotifyTask against a local backend, and
 * reads the posted notifications back by their ids. Before each test the backend is restarted, the
 * cached service is cleared and the app is marked as being in the background, since pushes show
 * only then. Weather titles are compared with the city and temperature stored after the push has
 * run, so the push must have stored that weather for the check to pass.
 */
package com.gallatra.android.novanews.core.push

import android.app.Notification
import android.app.NotificationManager
import api.ApiClient
import api.UserServiceHolder
import app.location.CityLocator
import app.repository.mmkv.MMKVWeatherRepository
import backend.NewsBackend
import com.gallatra.android.novanews.AppLifecycleTracker
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.core.push.task.PushNotifyTask
import com.gallatra.android.novanews.core.push.task.pushAgainCoroutine
import com.gallatra.android.novanews.model.FcmPush
import com.gallatra.android.novanews.model.PushConfig
import com.gallatra.android.novanews.model.deeplink.DeepLinkData
import com.gallatra.android.novanews.model.deeplink.DeepLinkEnum
import deeplink.DeepLinkHolder
import json.GsonProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushWeatherTest {
    private lateinit var backend: NewsBackend
    private val app = NewsApplication.appContext

    @Before
    fun startBackend() {
        backend = NewsBackend().start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        UserServiceHolder.cachedService = null
        AppLifecycleTracker.inForeground = false // pushes show only while the app is in the background
    }

    @After
    fun stopBackend() = backend.stop()

    /**
     * Looks up the notification by id in the shadow manager and reads one extra as text; a missing
     * notification or extra gives the string "null" rather than failing here.
     */
    private fun extra(id: Int, key: String) =
        shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(id)?.extras?.getCharSequence(key).toString()

    /**
     * The push id is built from the type, for example w30, and the config is a default PushConfig
     * serialised to JSON.
     */
    private fun push(kind: String) = FcmPush(noticeType = kind, pushId = "w$kind", content = "Heavy rain tonight", config = GsonProvider.getGson().toJson(PushConfig()))

    /** The weather push's title: the current city and its temperature now, as the backend tells them. */
    private fun assertWeatherPosted() = runBlocking {
        val city = CityLocator.getCurrentCity()
        val now = MMKVWeatherRepository.getLocalCurrentWeather(city)!!.main!!
        // Only the start of the title is compared, so any text after the city and temperature is
        // free.
        assertTrue(extra(10005, Notification.EXTRA_TITLE).startsWith("${city.displayCityName} ${now.getTempWithUnit()}"))
    }

    @Test
    fun todaysWeatherPushShowsTheCitysWeatherNow() = runBlocking {
        PushNotifyTask.processPushes(arrayListOf(push("30")), 0)
        assertWeatherPosted()
    }

    @Test
    fun theComingWeathersPushShowsTheCitysWeatherNow() = runBlocking {
        // Notice type 31 posts under the same id, 10005, as type 30.
        PushNotifyTask.processPushes(arrayListOf(push("31")), 0)
        assertWeatherPosted()
    }

    @Test
    fun aBadWeatherPushWarnsTheCurrentCity() = runBlocking {
        PushNotifyTask.processPushes(arrayListOf(push("26")), 0)
        // Notice type 26 posts under id 10016 and names the city by its full display name, not its
        // short one.
        assertEquals("Weather alert for ${CityLocator.getCurrentCity().fullDisplayName}", extra(10016, Notification.EXTRA_TITLE))
    }

    @Test
    fun leavingTheAppWithAWeatherLinkPushesTheLocalWeather() = runBlocking {
        // A weather deep link that is still held when the app is left makes pushAgainCoroutine
        // post the local weather.
        DeepLinkHolder.setData(DeepLinkData(DeepLinkEnum.Weather))
        pushAgainCoroutine()
        assertWeatherPosted()
    }

    @Test
    fun theSignInReminderTellsTodaysPoints() = runBlocking {
        UserServiceHolder.cachedService = null // an earlier test's late request may have cached its own backend's service since @Before
        PushNotifyTask.showSignInReminder(true)
        // The reminder goes under id 10014, and its whole text is compared.
        assertEquals("Sign in to earn 10 points today", extra(10014, Notification.EXTRA_TEXT))
    }
}
