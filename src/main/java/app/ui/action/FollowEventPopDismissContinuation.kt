/*
 * Closes the given follow-event popup immediately, with no delay.
 */
package app.ui.action

internal fun FollowEventPopDismissContinuation(popup: FollowEventPopup) {
    popup.dismiss()
}
