package androidx.emoji2.text

import android.content.Context
import app.util2.NetworkUtil

/** The app's network check, filed under this package by the build: the widget tips tell no data from no network by it. */
object o_2 {
    @JvmStatic
    fun e(context: Context?): Boolean = context != null && NetworkUtil.isNetworkAvailable(context)
}
