package app.fragments

import androidx.fragment.app.DialogFragment

/** A retention pop's close: the dialog it was shown over closes too. */
class DismissAction(val target: Any, val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            else -> (target as DialogFragment).dismissAllowingStateLoss()
        }
    }
}
