/*
 * Checks that a user without VIP who taps the weather notice switch sees it go back off and keeps
 * weatherCompact at 0. The user comes from the local backend's app-entry reply, which is collected
 * synchronously with runBlocking and saved through UserCenter before the settings activity is
 * built. The backend is stopped in finally.
 */
package app.callbacks

import android.os.Looper
import api.ApiClient
import api.UserCenter
import api.UserServiceHolder
import backend.NewsBackend
import com.gallatra.android.novanews.network.req.InitType
import com.gallatra.android.novanews.ui.settings.NewsNotificationSettingsActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import request.collectAll

@RunWith(RobolectricTestRunner::class)
class NoticeSwitchListenersTest {

    @Test
    fun aUserWithoutVipCannotSwitchTheWeatherNoticeOn() {
        val backend = NewsBackend().start()
        try {
            System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
            UserServiceHolder.cachedService = null
            // data!!.data!! unwraps the reply and its payload; if the backend returns no user, the
            // test fails here with a NullPointerException.
            val auth = runBlocking { collectAll(UserServiceHolder) { it.initAppEnter(InitType(InitType.INIT)).first() }.data!!.data!! }
            UserCenter.saveAuthModel(auth, false)
            UserCenter.clearUserCache()

            val activity = Robolectric.buildActivity(NewsNotificationSettingsActivity::class.java).setup().get()
            // A tap by the user: the switch is pressed when it changes.
            activity.binding.switchWeather.isPressed = true
            activity.binding.switchWeather.performClick()
            // Runs whatever the switch change posted to the main looper before the switch and the
            // stored user are read.
            shadowOf(Looper.getMainLooper()).idle()

            // The switch goes back to the stored setting, which stays off.
            assertFalse(activity.binding.switchWeather.isChecked)
            assertEquals(0, UserCenter.getCurrentUser()!!.weatherCompact)
        } finally {
            backend.stop()
        }
    }
}
