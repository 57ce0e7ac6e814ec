/*
 * Reacts to the breaking-news switch in the notification settings. With a logged-in user who is
 * not VIP, it flips the switch back. A VIP user's tap records 1 or 0 in countryNewsNotice and logs
 * an analytics event. After that, a coroutine in the activity's lifecycle scope runs
 * NotificationSwitchEnableCoroutine on the switch, whatever the branch.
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

class NewsNotificationSwitchListener(
    private val activity: NewsNotificationSettingsActivity,
    private val switchView: SwitchCompat,
    private val user: User,
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // With no current user, neither the revert nor the preference update happens; only the
        // coroutine below runs.
        if (UserCenter.getCurrentUser() != null) {
            if (!UserCenter.isVip) {
                this.switchView.isChecked = !isChecked
            } else if (buttonView.isPressed) {
                if (isChecked) {
                    AnalyticsLogger.logAnalyticsEvent("NotificaionSetting_BreakingNews_Open")
                    this.user.countryNewsNotice = 1
                } else {
                    AnalyticsLogger.logAnalyticsEvent("NotificaionSetting_BreakingNews_Close")
                    this.user.countryNewsNotice = 0
                }
            }
        }
        // Launched on every change, including reverts, and cancelled if the activity's lifecycle
        // ends.
        this.activity.lifecycleScope.launch {
            NotificationSwitchEnableCoroutine(switchView).run()
        }
    }
}
