/*
 * Gives the Activity that ContextUtils.findActivity finds for a possibly null context.
 */
package app.ext

import android.app.Activity
import android.content.Context
import app.util.ContextUtils

fun Context?.asActivity(): Activity? = ContextUtils.findActivity(this)
