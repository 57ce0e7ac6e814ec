/*
 * Runnable that dismisses the given popup only if its activity is neither finishing nor destroyed
 * and the popup is still showing; any throwable is logged rather than rethrown.
 */
package app.popup

import app.util2.logExceptionDebug

class ClosePopCoroutine2(
    private val popup: MostCommentPop
) : Runnable {
    override fun run() {
        try {
            popup.apply {
                if (activity.isFinishing.not()) {
                    if (activity.isDestroyed.not()) {
                        if (isShowing) {
                            dismiss()
                        }
                    }
                }
            }
        } catch (throwable: Throwable) {
            "dismiss:".logExceptionDebug(throwable)
        }
    }
}
