/*
 * A vertical LinearLayoutManager that turns off predictive item animations, allows vertical
 * scrolling only while a private flag (true at start) is set, and ignores index errors during
 * layout.
 */
package com.gallatra.android.novanews.widget

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class LinearLayoutManagerWrapper : LinearLayoutManager {

    private var scrollEnabled = true

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int,
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * No-arg form: null context, vertical orientation, not reversed.
     */
    constructor() : super(null, VERTICAL, false)

    override fun supportsPredictiveItemAnimations(): Boolean = false

    override fun canScrollVertically(): Boolean {
        return super.canScrollVertically() && scrollEnabled
    }

    /**
     * A failed pass is not retried here; children stay as the exception left them.
     */
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            // Inconsistent adapter data during layout is ignored instead of crashing
        }
    }
}
