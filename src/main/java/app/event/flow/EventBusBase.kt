package app.event.flow

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * An event bus over shared flows, one flow for each event name, made by createFlow (the buffer
 * policy of the kind of bus) when the name is first asked for; scope is where its events run.
 */
abstract class EventBusBase(val scope: CoroutineScope) {
    val flows = ConcurrentHashMap<String, MutableSharedFlow<Any>>()

    abstract fun createFlow(): MutableSharedFlow<Any>

    fun findFlow(eventName: String): MutableSharedFlow<Any>? = flows[eventName]

    open fun getOrCreateFlow(eventName: String): MutableSharedFlow<Any> = flows.getOrPut(eventName) { createFlow() }
}
