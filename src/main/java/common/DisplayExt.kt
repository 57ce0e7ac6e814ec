/*
 * Reads the system-wide display metrics, not the app context's.
 */
package common

import android.content.res.Resources
import android.util.DisplayMetrics

fun getSystemDisplayMetrics(): DisplayMetrics = Resources.getSystem().displayMetrics
