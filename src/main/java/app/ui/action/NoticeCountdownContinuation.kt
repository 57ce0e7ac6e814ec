/*
 * Shows a 2, 1, 0 countdown in the notice dialog, one number per second, then hides the countdown
 * and reveals the close button.
 */
package app.ui.action

import android.view.View
import com.gallatra.android.novanews.ui.dialog.NoticePermissionNewDialog
import kotlinx.coroutines.delay

internal suspend fun NoticeCountdownContinuation(dialog: NoticePermissionNewDialog) {
    var num :Int
    dialog.binding?.countdownText?.visibility = View.VISIBLE
    var index = 2
    while (0 <= index) {
        val countView = dialog.binding?.countdownText
        // Post-decrement gives num the current index, so the loop shows 2, then 1, then 0, which
        // takes three seconds in total.
        num = index--
        countView?.text = num.toString()
        delay(1000L)
    }
    dialog.binding?.countdownText?.visibility = View.INVISIBLE
    dialog.binding?.closeButton?.visibility = View.VISIBLE
}
