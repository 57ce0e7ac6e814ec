/*
 * Forwarders: the three click helpers all go to the same ViewUtils.setOnClick.
 */
package util

import android.content.Context
import android.graphics.Point
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.util2.ViewUtils

// View helpers under the names that callers import from this package; each is ViewUtils' own.

fun View.setOnClick(action: (View) -> Any?) = ViewUtils.setOnClick(this, action = action)
fun View.onSingleClick(action: (View) -> Unit) = ViewUtils.setOnClick(this, action = action)
fun View.addDebouncedClickListener(action: (View) -> Any?) = ViewUtils.setOnClick(this, action = action)

fun showToast(resId: Int) = ViewUtils.showToast(resId)
fun showToast(text: String?) = ViewUtils.showToast(text)

/**
 * Without its own JVM name, this extension would clash with showToast(String?), since both compile
 * to a static method taking a String.
 */
@JvmName("showToastOf")
fun String?.showToast() = ViewUtils.showToast(this)

fun Context.screenSize(): Point = ViewUtils.screenSize(this)

/**
 * Reads isRefreshing directly, not through ViewUtils.
 */
fun SwipeRefreshLayout.isRefreshingShown(): Boolean = isRefreshing
