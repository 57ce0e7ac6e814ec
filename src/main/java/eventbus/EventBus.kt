package eventbus

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The bus under the name that Java callers cast to. */
interface EventChannel

typealias EventBusCore = EventBus
typealias AppEventBus = EventBus
typealias EventDispatcher = EventBus
typealias EventPoster = EventBus

/**
 * The app's event bus: events are posted under a topic (the event's class name) and delivered to
 * the observers of that topic while their lifecycle is at least the given state. A post with
 * resetFlag set also replaces the value kept for sticky observers, who get the last one on
 * subscribing.
 */
class EventBus : EventChannel {

    private val flows = HashMap<String, MutableSharedFlow<Any>>()
    private val stickyFlows = HashMap<String, MutableSharedFlow<Any>>()

    private fun flowOf(topic: String, sticky: Boolean): MutableSharedFlow<Any> = synchronized(this) {
        (if (sticky) stickyFlows else flows).getOrPut(topic) {
            MutableSharedFlow(replay = if (sticky) 1 else 0, extraBufferCapacity = Int.MAX_VALUE)
        }
    }

    fun postEvent(resetFlag: Boolean, topic: String, event: Any) {
        flowOf(topic, false).tryEmit(event)
        if (resetFlag) flowOf(topic, true).tryEmit(event)
    }

    fun post(resetFlag: Boolean, topic: String, event: Any) = postEvent(resetFlag, topic, event)
    fun postSticky(resetFlag: Boolean, topic: String, event: Any) = postEvent(resetFlag, topic, event)
    fun postFast(resetFlag: Boolean, topic: String, event: Any) = postEvent(resetFlag, topic, event)
    fun emit(resetFlag: Boolean, topic: String, event: Any) = postEvent(resetFlag, topic, event)
    fun emitEvent(resetFlag: Boolean, topic: String, event: Any) = postEvent(resetFlag, topic, event)
    fun dispatchEvent(resetFlag: Boolean, topic: String, event: Any) = postEvent(resetFlag, topic, event)

    /** Delivers the topic's events on [dispatcher] while [owner] is at least [minState]. */
    fun observeEvent(
        owner: LifecycleOwner,
        topic: String,
        minState: Lifecycle.State,
        dispatcher: CoroutineDispatcher,
        sticky: Boolean,
        onEvent: (Any) -> Any?
    ): Job {
        val scope = owner.lifecycleScope
        val collect: suspend CoroutineScope.() -> Unit = {
            flowOf(topic, sticky).collect { withContext(dispatcher) { onEvent(it) } }
        }
        return when (minState) {
            Lifecycle.State.RESUMED -> scope.launchWhenResumed(collect)
            Lifecycle.State.STARTED -> scope.launchWhenStarted(collect)
            else -> scope.launchWhenCreated(collect)
        }
    }

    fun observe(
        owner: LifecycleOwner, topic: String, minState: Lifecycle.State,
        dispatcher: CoroutineDispatcher, sticky: Boolean, onEvent: (Any) -> Any?
    ): Job = observeEvent(owner, topic, minState, dispatcher, sticky, onEvent)

    fun subscribe(
        owner: LifecycleOwner, topic: String, minState: Lifecycle.State,
        dispatcher: CoroutineDispatcher, sticky: Boolean, onEvent: (Any) -> Any?
    ): Job = observeEvent(owner, topic, minState, dispatcher, sticky, onEvent)

    /** Delivers the topic's events until [owner] is destroyed, whatever its state. */
    fun subscribeAnyState(
        owner: LifecycleOwner, topic: String, dispatcher: CoroutineDispatcher, sticky: Boolean,
        onEvent: (Any) -> Any?
    ): Job = owner.lifecycleScope.launch(dispatcher) { flowOf(topic, sticky).collect { onEvent(it) } }

    companion object {
        /** Posts [event] under the name of [type] on [bus]; the name argument is not read. */
        @JvmStatic
        fun postEvent(type: Class<*>, name: String, bus: EventChannel?, resetFlag: Boolean, event: Any) {
            (bus as EventBus?)?.postEvent(resetFlag, type.name, event)
        }

        @JvmStatic
        fun post(type: Class<*>, name: String, bus: EventChannel?, resetFlag: Boolean, event: Any) =
            postEvent(type, name, bus, resetFlag, event)

        /** Posts [event] on the app's bus under its class name. */
        @JvmStatic
        fun postEvent(event: Any) = EventBusHolder.getBus().postEvent(false, event.javaClass.name, event)
    }

    /** The same, for an observer that names its event's type (PushNewsFragment, TopicFragment). */
    @JvmName("observeTypedEvent")
    inline fun <reified T> observeEvent(
        owner: LifecycleOwner,
        topic: String,
        minState: Lifecycle.State,
        dispatcher: CoroutineDispatcher,
        sticky: Boolean,
        crossinline onEvent: (T) -> Unit
    ): Job = observeEvent(owner, topic, minState, dispatcher, sticky) { event: Any -> onEvent(event as T) }
}

/** Posts this event on the app's bus under its class name. */
fun Any.sendEventBus() = EventBus.postEvent(this)
