/*
 * Handles the crime map notice switch. For a logged-in VIP, only a toggle made by touch
 * (isPressed) logs an event and writes 1 or 0 to the user's safe map notice. A non-VIP has the
 * switch turned back. After that, the switch is always set again from the current user's stored
 * value.
 */
package app.callbacks

import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.lifecycleScope
import analytics.AnalyticsLogger
import api.UserCenter
import com.gallatra.android.novanews.network.rsp.User
import com.gallatra.android.novanews.ui.settings.NewsNotificationSettingsActivity
import kotlinx.coroutines.launch

class CrimeMapNoticeSwitchListener(
    private val activity: NewsNotificationSettingsActivity,
    private val switchView: SwitchCompat,
    private val user: User
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, z: Boolean) {
        val currentUser = UserCenter.getCurrentUser()

        if (currentUser != null) {
            if (!UserCenter.isVip) {
                // For a non-VIP, the change is undone and nothing is stored.
                switchView.isChecked = !z
            } else if (button.isPressed) {
                if (z) {
                    AnalyticsLogger.instance.logAnalyticsEvent("NotificaionSetting_CrimeMap_Open")
                    user.setSafeMapNotice(1)
                } else {
                    AnalyticsLogger.instance.logAnalyticsEvent("NotificaionSetting_CrimeMap_Close")
                    user.setSafeMapNotice(0)
                }
            }
        }

        // The switch shows on only when the stored value is 1, and with no current user it ends up
        // off.
        activity.lifecycleScope.launch {
            // Reflect the stored setting on the switch
            switchView.isChecked = UserCenter.getCurrentUser()?.safeMapNotice == 1
        }
    }
}
