package app.ui.callbacks

import android.view.View
import com.gallatra.android.novanews.ui.settings.LocationSettingFragment

/**
 * The location dialog's open button, by kind: 2 (CallbackDispatcher2 2, the location that Android no
 * longer asks for) opens the app's settings page from LocationSettingFragment.
 */
class ClearFavorsBody(private val target: Any, private val kind: Int) : (View) -> Any? {
    override fun invoke(view: View): Any? {
        when (kind) {
            // Through the page's launcher, whose answer starts the location once it is allowed (ActionDispatcher 2; guessed)
            2 -> ActionDispatcher(target as LocationSettingFragment, 2).invoke(view)
        }
        return Unit
    }
}
