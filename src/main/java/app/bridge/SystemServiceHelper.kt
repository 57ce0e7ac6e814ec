/*
 * Provides static helpers that fetch a system service from the application context, Base64-encode
 * a string, and build or log concatenated text. It also holds a task-completion listener that
 * looks only at successful results.
 */
package app.bridge

import android.util.Base64
import com.gallatra.android.novanews.NewsApplication
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import android.util.Log as AdLog
import kotlin.jvm.internal.Intrinsics

/**
 * App helpers: system services, Base64 and log lines. (The merged callbacks of outside libraries
 * that this class also held are left out.)
 */
class SystemServiceHelper(@JvmField val sid: Int) : OnCompleteListener<Any?> {

    /**
     * A failed task is ignored. On success the result is cast to Boolean?, so a result of any
     * other type throws ClassCastException.
     */
    override fun onComplete(task: Task<Any?>) {
        if (task.isSuccessful) {
            task.result as Boolean?
        }
    }

    companion object {
        @JvmStatic
        fun getSystemService(paramName: String, serviceName: String, castMessage: String): Any {
            val context = NewsApplication.appContext
            Intrinsics.checkNotNullParameter(context, paramName)
            val service = context.getSystemService(serviceName)
            if (service == null) {
                throw NullPointerException(castMessage)
            }
            return service
        }

        @JvmStatic
        fun encodeBase64(flags: Int, value: String): String {
            // toByteArray() uses UTF-8. flags are android.util.Base64 flags:
            // encodeBase64(Base64.NO_WRAP, "hi") gives "aGk=", while Base64.DEFAULT also adds a
            // trailing newline.
            val encoded = Base64.encodeToString(value.toByteArray(), flags)
            return encoded
        }

        @JvmStatic
        fun prefixed(prefix: String, builder: StringBuilder): String =
            StringBuilder(prefix).append(builder as Any).toString()

        @JvmStatic
        fun builderWithInt(value: Int, prefix: String, suffix: String): StringBuilder =
            StringBuilder(prefix).append(value).append(suffix)

        @JvmStatic
        fun builderWithIntBeforeSuffix(value: Int, first: String, second: String, third: String, suffix: String): StringBuilder =
            StringBuilder(first).append(second).append(third).append(value).append(suffix)

        @JvmStatic
        fun builderWithLongAndInt(time: Long, prefix: String, middle: String, value: Int): StringBuilder =
            StringBuilder(prefix).append(time).append(middle).append(value)

        @JvmStatic
        fun appendClassName(type: Class<*>, builder: StringBuilder, suffix: String) {
            builder.append(type.name)
            builder.append(suffix)
        }

        @JvmStatic
        fun logDebug(first: String, second: String, third: String, tag: String) {
            // Logs at debug level through android.util.Log, imported as AdLog.
            AdLog.d(tag, StringBuilder(first).append(second).append(third).toString())
        }
    }
}
