/*
 * Shows a countdown of 2, 1 and 0, one second apart, then hides it and reveals the confirm view;
 * each view step is skipped while binding is null.
 */
package app.ui.action

import android.view.View
import com.gallatra.android.novanews.ui.dialog.NoticePermissionDialog
import kotlinx.coroutines.delay

internal suspend fun NoticePermissionDialog.noticeCountdown() {
    (binding)?.countdownText?.visibility = View.VISIBLE
    var count = 2
    while (count >= 0) {
        (binding)?.countdownText?.text = count.toString()
        delay(1000)
        count--
    }
    (binding)?.countdownText?.visibility = View.INVISIBLE

    (binding)?.confirmView?.visibility = View.VISIBLE
}
