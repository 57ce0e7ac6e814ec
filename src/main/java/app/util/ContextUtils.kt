/*
 * Walks a context's wrapper chain to its Activity; the other names and the Context extension
 * return that same lookup, and onClick hands a click action to ViewUtils.setOnClick.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import app.util2.ViewUtils

/** Finds the Activity behind a context, through any wrappers around it. */
object ContextUtils {

    @JvmStatic
    fun findActivity(context: Context?): Activity? {
        var current = context
        // The walk stops at the first context that is not a ContextWrapper, such as null, and
        // returns null.
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }

    @JvmStatic
    fun getActivity(context: Context?): Activity? = findActivity(context)

    @JvmStatic
    fun unwrapActivity(context: Context?): Activity? = findActivity(context)
}

fun Context?.findActivity(): Activity? = ContextUtils.findActivity(this)

fun View.onClick(action: (View) -> Any?) = ViewUtils.setOnClick(this, action = action)
