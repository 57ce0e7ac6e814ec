package app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import app.util2.NewsCoroutineScopes
import app.util2.ViewUtils

import com.gallatra.android.novanews.AppLifecycleTracker
import com.gallatra.android.novanews.core.push.task.PushNotifyTask

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ScreenOnReceiver : BroadcastReceiver() {

    private var lastAction: String? = ""


    override fun onReceive(context: Context, intent: Intent?) {
        val action = intent?.action

        if (action == Intent.ACTION_USER_PRESENT) {
            // The 9-second window applies only when the previous action was also an unlock;
            // lastUnlockTime is updated only here.
            if (action == lastAction) {
                val currentTime = System.currentTimeMillis()
                val timeSinceLast = currentTime - ViewUtils.lastUnlockTime

                if (timeSinceLast in 1..8999) return

                ViewUtils.lastUnlockTime = currentTime
            }
            val background = AppLifecycleTracker.inForeground
            lastAction = action

            NewsCoroutineScopes.backgroundScope.launch {
                delay(1000)
                PushNotifyTask.requestShow(PushNotifyTask)
            }
        } else if (action == Intent.ACTION_CLOSE_SYSTEM_DIALOGS) {
            if (action == lastAction) {
                val currentTime = System.currentTimeMillis()
                val timeSinceLast = currentTime - ViewUtils.lastDialogTime
                if (timeSinceLast in 1..500) return   // only block full duplicates
                ViewUtils.lastDialogTime = currentTime
            }

            val background = AppLifecycleTracker.inForeground
            lastAction = action
            // Dialog-close events are acted on only while the app is not in the foreground.
            if (!AppLifecycleTracker.inForeground && intent != null) {
                val reason = intent.action
                val currentTime = System.currentTimeMillis()
                // If the check above just set lastDialogTime, this gap is 0, which is outside
                // 1..500 and passes.
                val timeSinceLast = currentTime - ViewUtils.lastDialogTime

                // Skip if the last dialog event was handled less than 500 ms ago
                if (timeSinceLast in 1..500) return

                ViewUtils.lastDialogTime = currentTime // Update the global timer
                val reason1 = intent.getStringExtra(reasonExtra)
                // Only home-key and recent-apps dismissals schedule a push, three seconds later.
                if (reason1 == homeKeyReason || reason1 == recentAppsReason) {
                    NewsCoroutineScopes.backgroundScope.launch {
                        delay(3000)
                        // Delayed checks from this receiver instance run one at a time.
                        synchronized(this@ScreenOnReceiver) {
                            if (reason1 == homeKeyReason || reason1 == recentAppsReason) {
                                PushNotifyTask.requestShow(PushNotifyTask)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The extra key and reason values compared against the close-system-dialogs broadcast.
     */
    private val reasonExtra = "reason"
    private val homeKeyReason = "homekey"
    private val recentAppsReason = "recentapps"

}
