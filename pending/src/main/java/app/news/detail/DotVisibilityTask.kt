/*
 * Shows the task view, then sets the dot's visibility from ensureSynced() and
 * SheetDialogBase.isTop(); both checks run on the caller's dispatcher and only the dot update
 * switches to Dispatchers.Main.
 */
package app.news.detail

import android.view.View
import app.task.ensureSynced
import app.ui.action.SheetDialogBase
import app.ui.binding.ActivityNewsLinkBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DotVisibilityTask(private val binding: ActivityNewsLinkBinding) {

    suspend fun run() {
        binding.contentBinding.taskView.visible()
        val pending = ensureSynced() == true
        val isTop = SheetDialogBase.isTop()
        withContext(Dispatchers.Main) {
            val dot = binding.contentBinding.ivDot
            // A null or false sync result keeps the dot visible, whatever isTop() returns.
            if (pending && !isTop) {
                dot.visibility = View.GONE
            } else {
                dot.visibility = View.VISIBLE
            }
        }
    }
}
