package app.raldevik

import android.util.Log

/** Logs, under this tag, a page of a list that failed to load: its page token and the error. */
fun String.d(pagination: String, msg: String?) {
    Log.d(this, "page \"$pagination\" failed: $msg")
}
