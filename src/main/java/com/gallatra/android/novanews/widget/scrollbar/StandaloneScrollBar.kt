package com.gallatra.android.novanews.widget.scrollbar

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** A scroll bar laid beside a list rather than drawn by it; its parts are FrameLayouts (ActionSupplier 4). */
class StandaloneScrollBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /** Fades the bar out once the list has stopped (the posted p_2 4 calls it). */
    fun autoHide() {
        animate().alpha(0f).setDuration(200).start()
    }
}
