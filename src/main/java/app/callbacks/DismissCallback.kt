package app.callbacks

import android.view.View

/** What a dialog's close button runs before the dialog goes; kind 1 (city choice) has nothing more to do. */
class DismissCallback(private val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) = Unit
}
