package com.gallatra.android.novanews.widget.webview.video

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.OverScroller

/**
 * The web detail's page: its web view, cut under a cover with a see-full-page button until the
 * reader asks for the whole page (ActionClickHandler 7). [scroller] runs the page's flings.
 */
class WebDetailContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val scroller = OverScroller(context)

    /** Whether the whole page shows: its web view is in full page mode. */
    val isFullContent: Boolean
        get() = (0 until childCount).any { (getChildAt(it) as? NewsWebView)?.fullPageMode == true }

    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.currX, scroller.currY)
            postInvalidateOnAnimation()
        }
    }
}
