package app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import app.util2.NewsCoroutineScopes
import app.util2.ViewUtils

import com.gallatra.android.novanews.core.push.task.PushNotifyTask

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BatteryReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val currentTime = System.currentTimeMillis()

        // A zero or negative gap, from the same millisecond or a clock moved back, is not
        // suppressed.
        val timeSinceLast = currentTime - ViewUtils.lastBatteryTime

        // Ignore events arriving within 10 seconds of the last handled one
        if (timeSinceLast in 1..9999) return

        ViewUtils.lastBatteryTime = currentTime

        val action = intent?.action

        // The push check runs one second later on the background scope.
        NewsCoroutineScopes.backgroundScope.launch {
            delay(1000)
            PushNotifyTask.requestShow(PushNotifyTask)
        }
    }
}
