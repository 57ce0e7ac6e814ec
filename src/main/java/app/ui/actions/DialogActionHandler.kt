package app.ui.actions

import com.gallatra.android.novanews.ui.dialog.PermissionAcceptAllDialog

/** The full-screen retention pop's OK: the ask's dialog opens the full-screen permission settings. */
class DialogActionHandler(val target: Any, val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            else -> PermissionAcceptAllDialog.openFullScreenPermission(target as PermissionAcceptAllDialog)
        }
    }
}
