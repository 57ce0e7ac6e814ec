package recorder

import android.content.Context
import android.util.Log
import com.google.gson.JsonObject
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Stand-in for the analytics recorder SDK's event store (not served): events are kept on the
 * device, in memory and in the log, in the order they were saved; none is uploaded.
 */
object EventRecorder {
    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    /** The saved events: name, the verify flag, and the parameters as JSON (or null). */
    val events: MutableList<Triple<String, Boolean, String?>> = java.util.Collections.synchronizedList(ArrayList())

    fun save(action: String, verify: Boolean, params: JsonObject?) {
        events.add(Triple(action, verify, params?.toString()))
        Log.i("EventRecorder", "$action $params")
    }
}

/** Stand-in for the recorder SDK's task that saves one event. */
class SaveEventTask(
    private val recorder: EventRecorder,
    private val action: String,
    private val verify: Boolean,
    private val params: JsonObject?,
    context: Context,
) : Runnable {
    override fun run() = recorder.save(action, verify, params)
}
