package app.dialogs

import app.actions2.LazyBindingSupplier

/** A retention pop's OK: the Function0 kind [kind] of LazyBindingSupplier on [target] (9: the notification ask). */
class ConfirmAction(val target: Any, val kind: Int) : () -> Unit {
    override fun invoke() {
        LazyBindingSupplier(target, kind).invoke()
    }
}
