/*
 * Keeps one EventBus, created with the object, and hands it out through several aliases and
 * accessors that all return that same instance.
 */
package eventbus

typealias EventBusProvider = EventBusHolder
typealias EventBusStore = EventBusHolder
typealias AppEventBusHolder = EventBusHolder

/** Holds the app's one event bus; the accessors are the spellings that callers use. */
object EventBusHolder {

    private val bus = EventBus()

    @JvmStatic fun getBus(): EventBus = bus
    @JvmStatic fun get(): EventBus = bus
    @JvmStatic fun getEventBus(): EventBus = bus
    @JvmStatic fun eventBus(): EventBus = bus
    @JvmStatic fun bus(): EventBus = bus
    @JvmStatic fun instance(): EventBus = bus
    @JvmStatic fun getCore(): EventBus = bus
    @JvmStatic fun getDispatcher(): EventBus = bus
    @JvmStatic fun current(): EventBus = bus
    @JvmStatic fun getHub(): EventBus = bus

    /**
     * Casts the bus to whatever type the caller asks for; because the cast is unchecked, a wrong
     * type fails only where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun <T> getInstance(): T? = bus as T?

    val instance: EventBus @JvmName("instanceValue") get() = bus
    val eventBus: EventBus @JvmName("eventBusValue") get() = bus
}

