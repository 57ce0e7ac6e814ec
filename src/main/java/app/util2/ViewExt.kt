package app.util2

import android.app.Activity
import android.view.View

// View helpers under the names that callers import from this package; each is ViewUtils' own.

fun View.setOnSingleClick(action: (View) -> Any?) = ViewUtils.setOnClick(this, action = action)
fun View.setThrottledClickListener(action: (View) -> Any?) = ViewUtils.setOnClick(this, action = action)
fun View.setOnClickDebouncedListener(action: (View) -> Any?) = ViewUtils.setOnClick(this, action = action)
fun View.setClickSafe(action: (View) -> Any?) = ViewUtils.setOnClick(this, action = action)

fun setSingleClickListener(view: View?, action: (View) -> Any?) = ViewUtils.setOnClick(view, action = action)

fun setStatusBarColor(activity: Activity?, color: Int) = ViewUtils.setStatusBarColor(activity, color)
