/*
 * Lets any Context, even null, ask ContextUtils for its Activity.
 */
package app.utils

import android.app.Activity
import android.content.Context
import app.util.ContextUtils

fun Context?.getActivity(): Activity? = ContextUtils.findActivity(this)
