package com.gallatra.android.novanews.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.util2.ViewUtils
import com.tencent.mmkv.MMKV
import java.util.Calendar

/**
 * The home's row of recent days: one coloured chip a day, today first; a day picked in the
 * calendar dialog is added at the end (and replaces an earlier picked one). A tap on a chip tells
 * [onDaySelected] which item was chosen.
 */
class HomeTabNewsTodayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /** One day of the row; month is zero-based, dayOfWeek as Calendar counts it. */
    class DayItem(
        val timeInMillis: Long, val month: Int, val dayOfMonth: Int, val dayOfWeek: Int,
        var isSelected: Boolean, val color: Int, val isPicked: Boolean,
    )

    /** The day that a daily news tab shows: its start time and the name the tab bears. */
    class ShowDateBean(val time: Long, val value: String)

    val dayColors = listOf("#D8262F", "#2F80ED", "#27AE60", "#F2994A", "#9B51E0")
    var colorOffset = 0
    val dayItems = ArrayList<DayItem>()
    var onDaySelected: ((isNew: Boolean, index: Int) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        val calendar = calendarOf(this)
        repeat(DAY_COUNT) {
            val color = Color.parseColor(dayColors[(dayItems.size - colorOffset) % dayColors.size])
            dayItems.add(DayItem(calendar.timeInMillis, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.DAY_OF_WEEK), dayItems.isEmpty(), color, false))
            calendar.add(Calendar.DAY_OF_MONTH, -1)
        }
        refresh()
    }

    /** Lays the chips out again from [dayItems]. */
    fun refresh() {
        removeAllViews()
        dayItems.forEachIndexed { index, item ->
            addView(TextView(context).apply {
                text = item.dayOfMonth.toString()
                gravity = Gravity.CENTER
                setTextColor(if (item.isSelected) Color.WHITE else item.color)
                setBackgroundColor(if (item.isSelected) item.color else Color.TRANSPARENT)
                typeface = if (item.isSelected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                val size = ViewUtils.dp(32).toInt()
                layoutParams = LayoutParams(size, size).apply { marginEnd = ViewUtils.dp(6).toInt() }
                setOnClickListener { select(index) }
            })
        }
    }

    /** Marks the [index]th day chosen and tells [onDaySelected]. */
    fun select(index: Int) {
        dayItems.forEachIndexed { i, item -> item.isSelected = i == index }
        refresh()
        onDaySelected?.invoke(false, index)
    }

    /** The calendar action's red dot shows until the action was first clicked. */
    fun setRedDotState(dot: AppCompatImageView) {
        dot.visibility = if (MMKV.defaultMMKV().decodeBool("click_home_action_add", false)) GONE else VISIBLE
    }

    companion object {
        const val DAY_COUNT = 7

        /** A calendar at the current moment, which a picked day is set on. */
        fun calendarOf(view: HomeTabNewsTodayView): Calendar = Calendar.getInstance()
    }
}
