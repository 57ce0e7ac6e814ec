package app.ui.callbacks

import android.view.View
import app.ui.binding.FollowBinding

/** Hides the task dot only when [allDone] is set and [sheetOpen] is not. */
internal fun FollowBinding.applyTaskDot(allDone: Boolean, sheetOpen: Boolean) {
    // The dot stays visible while a sheet is open, even when every task is done.
    viewAction.ivDot.visibility = if (allDone && !sheetOpen) View.GONE else View.VISIBLE
}
