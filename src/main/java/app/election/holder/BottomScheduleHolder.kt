package app.election.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The election schedule's closing row (item_bottom_election_schedule) in the feed; it binds nothing. */
class BottomScheduleHolder(view: View) : RecyclerView.ViewHolder(view)
