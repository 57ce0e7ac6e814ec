// Stand-in for the consecutive scroll layout library (not served): a vertical scroll layout, and
// the listener (e_2) that a page hands it to hear that the layout wants the page's content again.
package com.donkingliang.consecutivescroller

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

open class ConsecutiveScrollerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ScrollView(context, attrs) {

    /** Told when the layout wants its page's content again. */
    fun interface e_2 {
        fun a()
    }
}
