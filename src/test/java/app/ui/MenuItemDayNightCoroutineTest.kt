/*
 * Builds a MenuItemView with menu_mode set to 1, disables its switch and checks that
 * showDayNightMode re-enables it once it returns.
 */
package app.ui

import androidx.appcompat.app.AppCompatActivity
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.widget.MenuItemView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The dark-mode row's switch, made unclickable while the mode changes, is clickable again after the day/night wait. */
@RunWith(RobolectricTestRunner::class)
class MenuItemDayNightCoroutineTest {
    @Test
    fun darkModeSwitchIsClickableAgainAfterTheWait() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.menu_mode, "1").build()
        val row = MenuItemView(activity, attrs)
        // Starting from unclickable lets the assertion show that showDayNightMode restores the
        // switch.
        row.switch.isClickable = false

        // runBlocking waits for the suspend call to finish before the check.
        runBlocking { row.showDayNightMode() }

        assertTrue(row.switch.isClickable)
    }
}
