/*
 * Handles switch changes for two screens, chosen by kind. Kind 0 writes the comment-notice setting
 * (1 or 0) onto the current user, saves it, and marks NoticeSettingActivity as having pending
 * changes. Any other kind drives dark mode from a MenuItemView: it locks the switch and turns off
 * app time tracking. For a user press it also logs an analytics event, saves the mode to MMKV and
 * posts a DayNightEvent. In every case it then applies the mode on the background scope.
 */
package app.home

import android.view.KeyEvent
import android.widget.CompoundButton
import app.util2.EventTracker
import app.util2.NewsCoroutineScopes
import api.UserCenter
import app.ui.showDayNightMode
import com.gallatra.android.novanews.AppLifecycleTracker
import com.gallatra.android.novanews.core.eventbus.DayNightEvent
import eventbus.EventBus
import eventbus.EventBusHolder
import com.gallatra.android.novanews.ui.home.NoticeSettingActivity
import com.gallatra.android.novanews.widget.MenuItemView
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.launch

class SettingSwitchListener
    (val target: KeyEvent.Callback, val kind: Int) :
        CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        val op = kind

        when (op) {

            0 -> {
                val user = UserCenter.getCurrentUser()
                // Without a current user nothing is saved, but the activity is still flagged as
                // changed.
                if (user != null) {
                    user.commentNotice = if (isChecked) 1 else 0
                    UserCenter.saveUser(user)
                }
                (target as NoticeSettingActivity).hasPendingChanges = true
            }

            else -> {
                val view = target as MenuItemView

                val xb = view.binding
                // Nothing in this method makes the switch clickable again.
                xb.switchCompat.isClickable = false
                AppLifecycleTracker.timeTrackingEnabled = false
                // Only a pressed button logs, saves and posts, so a checked change made without a
                // press still reaches showDayNightMode below but skips these steps.
                if (button.isPressed) {
                    if (isChecked) {
                        EventTracker.instance.logEventWithTwoParams("Me_DarkMode_Open_Click", "From", "Me")
                    } else {
                        EventTracker.instance.logEventWithTwoParams("Me_DarkMode_Close_Click", "From", "Me")
                    }
                    try {
                        val mmkv = MMKV.defaultMMKV()
                        mmkv.encode("DAY_NIGHT_MODE", isChecked)
                    } catch (e: Exception) {
                        e.toString()
                    }
                    try {
                        val event = DayNightEvent(isChecked)
                        val bus = EventBusHolder.getBus() as EventBus?
                        if (bus != null) {
                            // Events are posted under their class name
                            val name = DayNightEvent::class.java.name
                            // Receivers look the event up by the DayNightEvent class name; without
                            // a bus the event is simply not sent.
                            bus.post(false, name, event)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // This runs whether or not the button was pressed, so the view is always refreshed
                // to the current mode.
                NewsCoroutineScopes.backgroundScope.launch {
                    view.showDayNightMode()
                }
            }
        }
    }
}
