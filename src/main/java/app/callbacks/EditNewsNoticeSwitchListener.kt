/*
 * Handles the edited news notice switch. For a logged-in VIP, only a touch-driven toggle logs an
 * event and stores 1 or 0 as the user's edited news notice. A non-VIP has the switch set back to
 * its previous state. In every case, the switch is then synced to the current user's stored value
 * on the activity's lifecycle scope.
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

class EditNewsNoticeSwitchListener(
    private val activity: NewsNotificationSettingsActivity,
    private val switchView: SwitchCompat,
    private val user: User
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, z: Boolean) {
        val currentUser = UserCenter.getCurrentUser()

        if (currentUser != null) {
            if (!UserCenter.isVip) {
                // For a non-VIP, the toggle is reverted and the setting is left unchanged.
                switchView.isChecked = !z
            } else if (button.isPressed) {
                if (z) {
                    AnalyticsLogger.instance.logAnalyticsEvent("NotificaionSetting_EditNews_Open")
                    user.setEditNewsNotice(1)
                } else {
                    AnalyticsLogger.instance.logAnalyticsEvent("NotificaionSetting_EditNews_Close")
                    user.setEditNewsNotice(0)
                }
            }
        }

        // On means a stored value of 1. A missing user or any other value shows the switch off.
        activity.lifecycleScope.launch {
            // Reflect the stored setting on the switch
            switchView.isChecked = UserCenter.getCurrentUser()?.editNewsNotice == 1
        }
    }
}
