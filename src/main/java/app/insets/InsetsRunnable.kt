package app.insets

import android.app.Activity
import android.view.View
import androidx.core.view.ViewCompat

/** Window insets work on a page's root, by kind: 1 the news page asks for its insets again once its news is bound (CallbackDispatcher2 12). */
class InsetsRunnable(private val root: View, private val activity: Activity, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            1 -> if (!activity.isFinishing) ViewCompat.requestApplyInsets(root)
        }
    }
}
