package com.gallatra.android.novanews.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** The home's daily tab strip; the home tabs name a day of it by its ShowDateBean. */
class HomeTabNewsTodayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /** One day of the strip: its shown value (the day of the month) and its time in milliseconds. */
    data class ShowDateBean(val value: Int, val time: Long)
}
