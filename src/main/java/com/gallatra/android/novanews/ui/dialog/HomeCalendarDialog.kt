/*
 * Builds a seven-column grid for the current month with blank cells before the first day and lets
 * the reader pick one enabled day, kept in callback.selectedDay. The adapter reads and writes that
 * shared callback: a tap stores a new holder with the cell's day text and rebinds every cell so
 * only the matching one is highlighted. Confirm hands callback to its handler, and close has its
 * own.
 */
package com.gallatra.android.novanews.ui.dialog

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import actions.PushNotifyTask
import app.callbacks.CallbackDispatcher
import app.ui.binding.DialogHomeCalendarBinding
import app.ui.callbacks.ActionHandler
import app.util2.ViewUtils
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment
import com.gallatra.android.novanews.widget.HomeTabNewsTodayHolder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The home's calendar: this month's days up to today; the day tapped and confirmed is added to the
 * home's row of days ([clickListener]'s view) and shown, through CallbackDispatcher kind 25.
 */
class HomeCalendarDialog : BaseBindingDialogFragment<DialogHomeCalendarBinding>() {

    /**
     * Set by the opener; todayHolder only reads it back.
     */
    var clickListener: HomeTabNewsTodayHolder? = null
    val todayHolder get() = clickListener
    /**
     * Starts with no day picked; the second argument is what confirming runs with the picked
     * holder.
     */
    val callback = CalendarDialogCallback(null, CallbackDispatcher(this, 25))

    override fun createBinding() = DialogHomeCalendarBinding.inflate(LayoutInflater.from(context))

    override fun initView() {
        val month = Calendar.getInstance()
        binding?.run {
            tvTitle.text = SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.time)
            // Seven columns, one per weekday.
            rvDays.layoutManager = GridLayoutManager(root.context, 7)
            rvDays.adapter = DaysAdapter(month)
        }
    }

    override fun initListener() {
        binding?.run {
            ViewUtils.setClickListener(actionClose, PushNotifyTask(this@HomeCalendarDialog, 28))
            ViewUtils.setClickListener(tvConfirm, ActionHandler(callback, 28))
        }
    }

    /** A day's cell; [value] is its day of the month, empty before the month's first day. */
    class CalendarDateHolder(val textView: TextView) : RecyclerView.ViewHolder(textView) {
        var value = ""
    }

    /** The day picked and what confirming it runs. */
    class CalendarDialogCallback(var selectedDay: CalendarDateHolder?, val onDaySelected: (CalendarDateHolder) -> Any?)

    /** Blank cells up to the first's weekday, then each day; days after today can't be picked. */
    inner class DaysAdapter(month: Calendar) : RecyclerView.Adapter<CalendarDateHolder>() {
        /**
         * Taken from the Calendar made in initView, so this is today's day of the month.
         */
        private val today = month.get(Calendar.DAY_OF_MONTH)
        private val days = month.getActualMaximum(Calendar.DAY_OF_MONTH)
        /**
         * Weekday of the 1st minus the week's first day, which can be negative: a 1st on Sunday
         * (1) with weeks starting Monday (2) gives -1.
         */
        private val blanks = (month.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, 1) }
            .get(Calendar.DAY_OF_WEEK) - month.firstDayOfWeek
        /**
         * Adding 7 and taking the remainder maps -6..6 into 0..6, so -1 becomes 6 blanks and a 1st
         * on the week's first day gives 0.
         */
        private val offset = (blanks + 7) % 7

        /**
         * For example 6 blanks plus 31 days gives 37 cells.
         */
        override fun getItemCount() = offset + days

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CalendarDateHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.layout_home_calendar_item_view, parent, false) as TextView
        )

        override fun onBindViewHolder(holder: CalendarDateHolder, position: Int) {
            // With offset 6, position 6 is day 1 and positions 0 to 5 give 0 or less, shown as
            // blanks.
            val day = position - offset + 1
            holder.value = if (day > 0) day.toString() else ""
            // Compares day text, not holder identity, since selectedDay is a separate holder; a
            // blank cell is never shown as picked.
            val picked = holder.value.isNotEmpty() && holder.value == callback.selectedDay?.value
            holder.textView.apply {
                text = holder.value
                // Disabled views don't deliver taps, so blanks and days after today can't be
                // picked.
                isEnabled = day in 1..today
                setTextColor(if (picked) Color.WHITE else ContextCompat.getColor(context, if (isEnabled) R.color.t1 else R.color.t3))
                setBackgroundColor(if (picked) ContextCompat.getColor(context, R.color.c5) else Color.TRANSPARENT)
                setOnClickListener {
                    // Stores a separate holder with the day text rather than the bound one, whose
                    // value changes when the view is recycled.
                    callback.selectedDay = CalendarDateHolder(holder.textView).also { it.value = holder.value }
                    // Rebinds every cell so the old pick loses its highlight and the new one gains
                    // it.
                    notifyDataSetChanged()
                }
            }
        }
    }
}
