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

/** fragment_read_news: the reading history's list under pull to refresh. */
class FragmentReadNewsBinding(root: View) : InflatedBinding(root) {
    val swipeRefresh: androidx.swiperefreshlayout.widget.SwipeRefreshLayout = find(R.id.swipe_refresh)
    val rlRead: RecyclerView = find(R.id.rl_read)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentReadNewsBinding =
            FragmentReadNewsBinding(inflateLayout(inflater, R.layout.fragment_read_news, null, false))
    }
}

/** item_read_news: a read news' title and, while selecting, its select mark. */
class ItemReadNewsBinding(root: View) : InflatedBinding(root) {
    val tvTitle: TextView = find(R.id.tv_title)
    val ivSelect: android.widget.ImageView = find(R.id.iv_select)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ItemReadNewsBinding =
            ItemReadNewsBinding(inflateLayout(inflater, R.layout.item_read_news, parent, attach))
    }
}
