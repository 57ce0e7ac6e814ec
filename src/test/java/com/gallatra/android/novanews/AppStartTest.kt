/*
 * Runs the app's start, its foreground tracking and its tab bar in Robolectric with native
 * graphics, so the main screen can be drawn into a real bitmap. A local backend is started before
 * each test, with the API base URL pointed at it, and stopped after the test.
 */
package com.gallatra.android.novanews

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import api.ApiClient
import backend.NewsBackend
import com.gallatra.android.novanews.ui.MainActivity
import com.gallatra.android.novanews.ui.settings.AppSettingActivity
import com.gallatra.android.novanews.ui.splash.SplashActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The start: with the backend replacement running on this machine, the launcher opens the splash,
 * which goes on to the main screen. The main screen is drawn to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {

    /**
     * JUnit makes a new test-class instance for each test, so each test gets its own backend.
     */
    private val backend = NewsBackend()

    @Before
    fun startBackend() {
        backend.start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
    }

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun launcherOpensSplashThenMainScreen() {
        app.location.CityLocator.saveCurrentCity(app.location.CityRepository.getDefaultCity("US"), false, false) // a city chosen before: no location guide
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is NewsApplication)
        assertEquals(1, androidx.work.WorkManager.getInstance(app).getWorkInfosForUniqueWork("PushWorker").get().size) // the periodic push work
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)

        // Building the splash with the launch intent and then idling lets it hand off to
        // MainActivity; the next started activity is read from its shadow.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // The splash finishes itself once the main screen has been started.
        assertTrue(splash.isFinishing)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().visible().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The first tab's page is added under the tag tab_0 and is the news fragment.
        assertTrue(main.supportFragmentManager.findFragmentByTag("tab_0") is com.gallatra.android.novanews.ui.home.NewsFragment)
        val root = main.window.decorView
        // The decor view has a size only after visible() and an idle; a zero width or height would
        // make createBitmap throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, and the target directory must exist for
        // the stream to open.
        File("target/main-screen.png").outputStream().use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }

    /**
     * NewsApplication registers AppLifecycleTracker: the main screen stopped under the settings
     * (a DialogQueueActivity) leaves the app in front; leaving from the settings and coming back are seen.
     */
    @Test
    fun leavingAndReturningToTheAppIsTracked() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        assertTrue(AppLifecycleTracker.inForeground && NewsApplication.isForeground)
        main.pause()
        val settings = Robolectric.buildActivity(AppSettingActivity::class.java).setup()
        // Settings is started before main stops, so one started activity remains and the app stays
        // in front.
        main.stop()
        assertTrue(AppLifecycleTracker.inForeground && NewsApplication.isForeground)
        // Stopping settings leaves no started activity, so both flags turn false.
        settings.pause().stop()
        assertFalse(AppLifecycleTracker.inForeground || NewsApplication.isForeground)
        // Starting and resuming settings again counts as returning to the app.
        settings.start().resume()
        assertTrue(AppLifecycleTracker.inForeground && NewsApplication.isForeground)
    }

    /** Each tab of the bar shows its page. */
    @Test
    fun theTabBarSwitchesPages() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        for (index in listOf(1, 2, 3, 4)) {
            // Each switch is followed by an idle, so the fragment change has been carried out
            // before the tab's visibility is checked.
            main.switchTab(index)
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(main.supportFragmentManager.findFragmentByTag("tab_$index")!!.isVisible)
        }
    }
}
