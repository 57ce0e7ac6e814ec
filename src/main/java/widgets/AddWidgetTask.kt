package widgets

import android.app.Activity
import com.gallatra.android.novanews.deskwidget.DeskWidgetHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The safety report's add-widget tip: asks the launcher to pin the safety map widget. */
class AddWidgetTask(private val activity: Activity, @Suppress("UNUSED_PARAMETER") unused: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.Main) {
            DeskWidgetHelper.addWidget(activity, DeskWidgetHelper.DeskWidgetSource.CrimeMap)
        }
    }
}
