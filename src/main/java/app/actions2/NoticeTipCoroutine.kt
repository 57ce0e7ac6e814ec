/*
 * Waits one second and then reads the last tracked activity. Only if that activity is a
 * DialogQueueActivity does it show the notice-permission tip dialog with arg_type 6; otherwise
 * nothing is shown.
 */
package app.actions2

import android.os.Bundle
import app.model.reaction.DialogQueueActivity
import com.gallatra.android.novanews.AppLifecycleTracker
import com.gallatra.android.novanews.ui.dialog.NoticePermissionTipDialogFragment
import kotlinx.coroutines.delay

suspend fun noticeTip() {
    delay(1000)
    var activity = AppLifecycleTracker.lastAppActivity?.get()
    if (activity is DialogQueueActivity<*>) {
        val fragment = NoticePermissionTipDialogFragment().apply {
            arguments = Bundle().apply {
                putInt("arg_type", 6)
            }
        }
        fragment.show(activity.supportFragmentManager)
    }
}
