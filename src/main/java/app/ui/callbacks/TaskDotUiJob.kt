package app.ui.callbacks

import app.task.ensureSynced
import app.ui.action.SheetDialogBase
import app.ui.binding.FollowBinding
import com.gallatra.android.novanews.ui.home.find.FollowFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Task-dot section of FollowFragment's task UI; the view change runs on the main thread. */
internal suspend fun FollowFragment.taskDotUiJob(binding: FollowBinding) {
    // The refresh and sync run on the caller's dispatcher. Only the view change moves to Main.
    // sheetOpen is read before the switch, so it can be stale by then.
    binding.viewAction.btnTask.refresh()
    val allDone = ensureSynced() == true
    val sheetOpen = SheetDialogBase.isShowing()
    withContext(
        Dispatchers.Main
    ) {
        binding.applyTaskDot(allDone, sheetOpen)
    }
}
