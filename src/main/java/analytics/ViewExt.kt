package analytics

import android.view.View
import app.util2.ViewUtils

// View helpers under the names that callers import from this package; each is ViewUtils' own.

fun View.setClickListener(action: (View) -> Any?) = ViewUtils.setOnClick(this, action = action)
fun View.setDebouncedClickListener(action: (View) -> Any?) = ViewUtils.setOnClick(this, action = action)
fun View.setDebouncedClick(action: (View) -> Any?) = ViewUtils.setOnClick(this, action = action)
fun View.setOnSingleClickListener(action: (View) -> Any?) = ViewUtils.setOnClick(this, action = action)
fun View.throttleClick(action: (View) -> Any?) = ViewUtils.setOnClick(this, action = action)
fun View.handleClick(action: (View) -> Any?) = ViewUtils.setOnClick(this, action = action)
fun View.singleClick(action: (View) -> Any?) = ViewUtils.setOnClick(this, action = action)
fun View.clickX(action: (View) -> Any?) = ViewUtils.setOnClick(this, action = action)
fun View.bindClick(action: (View) -> Any?) = ViewUtils.setOnClick(this, action = action)

fun isFastClick(): Boolean = ViewUtils.isFastClick()

val Number.dp: Float get() = ViewUtils.dp(this)

@JvmName("dpOf")
fun Number.dp(): Float = ViewUtils.dp(this)

fun dp(value: Number): Float = ViewUtils.dp(value)

fun dpToPx(value: Number): Float = ViewUtils.dp(value)

@JvmName("dpToPxOf")
fun Number.dpToPx(): Float = ViewUtils.dp(this)


/** A title's size at the reader's font gear, from its base size in sp. */
fun android.widget.TextView.setTitleStyle(gear: Int, baseSp: Int) = ViewUtils.setFontSize(this, gear, baseSp)
