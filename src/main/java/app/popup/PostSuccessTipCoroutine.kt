package app.popup

import com.gallatra.android.novanews.core.eventbus.SwitchNavBottomEvent
import eventbus.EventBus
import eventbus.EventBusHolder
import kotlinx.coroutines.CoroutineScope

/** The post-success tip's view tap (ClickActionHandler 5): the tip closes and the main screen shows its posts tab (3). */
class PostSuccessTipCoroutine(private val popup: PostSuccessTipPop, private val completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        popup.dismiss()
        (EventBusHolder.get() as EventBus?)?.post(false, SwitchNavBottomEvent::class.java.name, SwitchNavBottomEvent(3))
    }
}
