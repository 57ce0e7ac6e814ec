package app.util2

import android.util.Log

/** Logs a caught failure under a tag; the other names are the spellings callers use. */
object Logger2 {
    @JvmStatic
    fun logError(tag: String, error: Throwable?) {
        Log.e(tag, error?.toString() ?: "", error)
    }

    fun error(tag: String, error: Throwable?) = logError(tag, error)
    fun logException(tag: String, error: Throwable?) = logError(tag, error)
    fun log(tag: String, error: Throwable?) = logError(tag, error)
    fun e(tag: String, error: Throwable?) = logError(tag, error)
}
