/*
 * Tests the news notification settings screen. A simulated user tap on the breaking-news switch
 * sticks only for a VIP, and the setting is then stored on the current user. Two rows open the
 * category settings screen and the system's app notification settings. openSettings saves a
 * signed-in user with the given VIP power before building the activity, and the @After method also
 * clears the city and country keys.
 */
package app.callbacks

import api.UserCenter
import com.gallatra.android.novanews.model.AuthModel
import com.gallatra.android.novanews.network.rsp.User
import com.gallatra.android.novanews.network.rsp.pay.UserPower
import com.gallatra.android.novanews.ui.settings.NewsNotificationSettingsActivity
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NoticeSwitchListenerTest {

    // The key-value store outlives a test: the signed-in account is dropped for the tests after.
    @After
    fun signOut() {
        listOf("key_auth_model", "key_current_city_bean", "key_select_country", "key_location_country")
            .forEach { MMKV.defaultMMKV().removeValueForKey(it) }
        UserCenter.clearUserCache()
        UserCenter.notifyPowerChanged()
    }

    private fun openSettings(vip: Boolean): NewsNotificationSettingsActivity {
        UserCenter.saveAuthModel(AuthModel(User().apply { id = 7L; lat = "0"; lon = "0" }, userPower = UserPower(isVip = vip)), true)
        return Robolectric.buildActivity(NewsNotificationSettingsActivity::class.java).setup().get()
    }

    /**
     * Setting isPressed before performClick makes the change look like the user's own tap, not a
     * change made in code.
     */
    private fun tap(activity: NewsNotificationSettingsActivity) =
        activity.binding.switchNews.apply { isPressed = true; performClick() }

    @Test
    fun breakingNewsSwitchIsTurnedOnOnlyByAVipAndThePagesRowsOpenTheirPages() {
        // An unpaid user's tap springs back and stores nothing.
        assertFalse(tap(openSettings(vip = false)).isChecked)
        // The non-VIP tap leaves countryNewsNotice at 0 on the stored user; the VIP tap that
        // follows sets it to 1.
        assertEquals(0, UserCenter.getCurrentUser()!!.countryNewsNotice)

        assertTrue(tap(openSettings(vip = true)).isChecked)
        assertEquals(1, UserCenter.getCurrentUser()!!.countryNewsNotice)
        // The page's rows: the news categories (CallbackDispatcher 3) and the system settings (UiActionHandler 7).
        val page = openSettings(vip = true)
        page.binding.tvInterest.performClick()
        assertEquals(com.gallatra.android.novanews.ui.settings.NewsNotificationCategorySettingsActivity::class.java.name, org.robolectric.Shadows.shadowOf(page).nextStartedActivity.component!!.className)
        page.binding.switchSystem.performClick()
        // The system row is checked by its intent action rather than a component, since it opens a
        // screen outside the app.
        assertEquals(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS, org.robolectric.Shadows.shadowOf(page).nextStartedActivity.action)
    }
}
