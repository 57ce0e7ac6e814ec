// Stand-in for the toast library (not served): what a toast style gives the toast it builds.
package uh

import android.content.Context
import android.view.View

interface ToastStyle {
    val gravity: Int
    fun createView(context: Context): View
    /** Horizontal offset. */
    fun d(): Int
    /** Vertical offset. */
    fun f(): Int
    /** Horizontal margin. */
    fun a(): Float
    /** Vertical margin. */
    fun b(): Float
}
