package weather.detail

import com.gallatra.android.novanews.deskwidget.DeskWidgetHelper
import kotlinx.coroutines.CoroutineScope

/**
 * Background work after the weather page's unit changed (ActionDispatcher2 9), by kind: 2 has the
 * placed desk widgets build their views again, so that they show the new unit.
 */
class WeatherDetailUnitJob(private val kind: Int, private val completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            2 -> DeskWidgetHelper.refresh()
        }
    }
}
