/*
 * Runnable that calls refresh on the given person detail activity whenever it runs.
 */
package app.raldevik

import androidx.constraintlayout.widget.ConstraintLayout
import com.gallatra.android.novanews.ui.home.en.PersonDetailActivity

class PersonDetailRefreshTask(motionLayout: ConstraintLayout, private val activity: PersonDetailActivity) :
    Runnable {
    override fun run() {
        activity.refresh()
    }
}
