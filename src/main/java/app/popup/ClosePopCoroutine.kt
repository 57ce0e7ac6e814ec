/*
 * Dismisses a RecommendNewsPop from suspend code, but only while its host activity is alive and
 * the popup is showing, and it logs any thrown error.
 */
package app.popup

import app.util2.Logger2

class ClosePopCoroutine(private val popup: RecommendNewsPop) {
    suspend fun closePop() {
        try {
            if (!popup.hostActivity.isFinishing && !popup.hostActivity.isDestroyed && popup.isShowing) {
                popup.dismiss()
            }
        } catch (e: Throwable) {
            Logger2.logError("dismiss:", e)
        }
    }
}
