package world

import com.gallatra.android.novanews.ui.home.world.WorldFragment

/** The world feed's commit callback: a page that came from a pull to refresh is shown from its top. */
class WorldFeedCallback(val refreshing: Boolean, val fragment: WorldFragment) : Runnable {
    override fun run() {
        if (refreshing) fragment.binding?.list?.scrollToPosition(0)
    }
}
