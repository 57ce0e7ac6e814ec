package callback

import com.gallatra.android.novanews.ui.dialog.PermissionAcceptFsiDialog

/**
 * A retention pop's cancel, run on the dialog that opened it ([kind] selects which): 4, the
 * full-screen ask's pop (ClickDispatcher 24), where the reader keeps the refusal and the ask closes.
 */
class DismissCallback(val target: Any, val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            else -> (target as PermissionAcceptFsiDialog).dismissAllowingStateLoss()
        }
    }
}
