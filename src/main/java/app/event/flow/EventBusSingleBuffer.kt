/*
 * Registry flows here replay the latest event to new subscribers and buffer one more, dropping the
 * oldest instead of suspending emitters.
 */
package app.event.flow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

class EventBusSingleBuffer(
    scope: CoroutineScope
) : EventBusRegistry(scope) {

    override fun createFlow(): MutableSharedFlow<Any> {
        return MutableSharedFlow(
            replay = 1,
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
    }

}
