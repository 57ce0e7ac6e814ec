package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gallatra.android.novanews.R

// Bindings of the me part's screens (me tab, settings, tasks, posts, user pages).

/** activity_task: the points, the redeem records link, the tasks and the rewards. */
class TaskBinding(root: View) : InflatedBinding(root) {
    val tvPoints: TextView = find(R.id.tv_points)
    val tvRecords: TextView = find(R.id.tv_records)
    val rvTasks: RecyclerView = find(R.id.rv_tasks)
    val rvRedeem: RecyclerView = find(R.id.rv_redeem)
    val progress: ProgressBar = find(R.id.progress)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): TaskBinding =
            TaskBinding(inflateLayout(inflater, R.layout.activity_task, null, false))
    }
}

/** item_task_redeem_info: one reward and its price in points. */
class ItemTaskRedeemInfoBinding(root: View) : InflatedBinding(root) {
    val tvName: TextView = find(R.id.tv_name)
    val tvPrice: TextView = find(R.id.tv_price)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ItemTaskRedeemInfoBinding =
            ItemTaskRedeemInfoBinding(inflateLayout(inflater, R.layout.item_task_redeem_info, parent, attach))
    }
}
