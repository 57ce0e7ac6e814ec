package app.ui.action

import com.gallatra.android.novanews.ui.relate.RelateNewsFragment

/** Runs once the related news are in the list: a list that was pulled to refresh goes back to its top. */
class RelateDiffCallback(private val refreshed: Boolean, private val fragment: RelateNewsFragment) : Runnable {
    override fun run() {
        if (refreshed) fragment.binding?.list?.scrollToPosition(0)
    }
}
