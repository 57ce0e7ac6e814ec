package extensions

import android.view.View
import app.util2.ViewUtils

// View helpers under the names that callers import from this package; each is ViewUtils' own.

fun View.setClick(action: (View) -> Any?) = ViewUtils.setOnClick(this, action = action)
fun View.clickThrottle(action: (View) -> Any?) = ViewUtils.setOnClick(this, action = action)

fun dp2px(value: Number): Float = ViewUtils.dp(value)

@JvmName("dp2pxOf")
fun Number.dp2px(): Float = ViewUtils.dp(this)
