package app.callbacks

import app.ui.fragmentactions.FragmentActionHandler

/** A retention pop's cancel: the Function0 kind [kind] of FragmentActionHandler on [target] (12: the notification ask). */
class DialogCallbackHandler(val target: Any, val kind: Int) : () -> Unit {
    override fun invoke() {
        FragmentActionHandler(target, kind).invoke()
    }
}
