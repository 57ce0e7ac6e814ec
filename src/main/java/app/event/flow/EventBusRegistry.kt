package app.event.flow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

open class EventBusRegistry(
    scope: CoroutineScope
) : EventBusBase(scope) {

    /**
     * One replayed event plus an unbounded extra buffer, so emit never suspends and nothing is
     * dropped. A slow collector lets the buffer grow without limit.
     */
    override fun createFlow(): MutableSharedFlow<Any> {
        return MutableSharedFlow<Any>(
            replay = 1,
            extraBufferCapacity = Int.MAX_VALUE
        )
    }

    // Returns the flow registered for the event, creating and registering one if absent
    final override fun getOrCreateFlow(eventName: String): MutableSharedFlow<Any> {
        // Subclasses cannot override this method, so they can only change the buffer policy
        // through createFlow.
        return findFlow(eventName) ?: createFlow().also {
            flows[eventName] = it
        }
    }

}
