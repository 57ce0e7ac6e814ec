package app.election.holder

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ElectionScheduleRowBinding
import app.ui.binding.ElectionScheduleTodayBinding
import app.ui.callbacks.ScreenEventHandler

/** The for-you feed's card of the day's election events: any tap opens the election's schedule tab. */
class ElectionViewHolder(val binding: ElectionScheduleTodayBinding) : RecyclerView.ViewHolder(binding.root) {
    fun onScheduleClick() {
        ScreenEventHandler(this, 5).invoke(binding.root)
    }

    fun onScheduleRowClick(row: ElectionScheduleRowBinding) = onScheduleClick()
}
