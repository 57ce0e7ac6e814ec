/*
 * With no replay, late subscribers miss earlier events; a slow subscriber gets at most one
 * buffered event, the newest kept.
 */
package app.event.flow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

class EventBusNoReplay(
    scope: CoroutineScope
)  : EventBusBase(scope) {

    override fun createFlow(): MutableSharedFlow<Any> {

        return MutableSharedFlow<Any>(replay = 0,  extraBufferCapacity = 1,onBufferOverflow = BufferOverflow.DROP_OLDEST)
    }

}
