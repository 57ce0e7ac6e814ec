/*
 * Starts the Play in-app update flow for an update that has already been found. It waits three
 * seconds in the caller's context, then switches to the main thread to launch the flow. The host
 * supplies the activity and the request code for the result. A failure to send the intent is only
 * logged.
 */
package app.util2

import android.content.IntentSender
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class CheckUpdateInAppCoroutine(
    private val appUpdateManager: AppUpdateManager,
    private val appUpdateInfo: AppUpdateInfo,
    private val updateHost: LatestRecordViewHolder,
    private val updateRequestCode: Int
) {
    suspend fun run() {
        Thread.currentThread().name
        // The three-second wait happens before the dispatcher switch, so it suspends in whatever
        // context called run.
        delay(3000)
        // startUpdateFlowForResult starts an activity from updateHost's activity, so it is called
        // on the main dispatcher.
        withContext(Dispatchers.Main) {
            try {
                // updateRequestCode is passed to AppUpdateOptions.newBuilder as the update type.
                // updateHost.getRequestCode() is the code the host's activity result comes back
                // with.
                appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    updateHost.getActivity(),
                    AppUpdateOptions.newBuilder(updateRequestCode).build(),
                    updateHost.getRequestCode()
                )
            } catch (throwable: IntentSender.SendIntentException) {
                throwable.printStackTrace()
            }
        }
    }
}
