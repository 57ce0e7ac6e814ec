/*
 * Closes the follow-event popup after five seconds; if the coroutine is cancelled during the wait,
 * the popup stays open.
 */
package app.ui.action

import kotlinx.coroutines.delay

internal suspend fun FollowEventPopShowContinuation(popup: FollowEventPopup) {
    delay(5000L)
    popup.dismiss()
}
