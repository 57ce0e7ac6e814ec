package app.ui.action

import com.gallatra.android.novanews.ui.dialog.PermissionAcceptFsiDialog
import kotlinx.coroutines.delay

/**
 * Waits one second, then dismisses [dialog].
 */
suspend fun dismissAfterDelay(dialog: PermissionAcceptFsiDialog) {
    // The delay suspends without blocking, and cancelling the caller skips the dismiss.
    delay(1000L)
    dialog.dismissAllowingStateLoss()
}
