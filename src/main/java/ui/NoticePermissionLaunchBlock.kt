package ui

import android.content.Context
import com.gallatra.android.novanews.widget.NoticePermissionFloatingView
import kotlinx.coroutines.CoroutineScope

/** Launched with the floating notification ask's page: it shows or hides the ask as its rules say. */
class NoticePermissionLaunchBlock(
    private val context: Context,
    private val view: NoticePermissionFloatingView,
    continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        view.updateVisibility()
    }
}
