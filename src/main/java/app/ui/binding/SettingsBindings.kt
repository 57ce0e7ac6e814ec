package app.ui.binding

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.gallatra.android.novanews.widget.AvatarView

// Bindings that the settings screens build themselves, view by view.

/** activity_browser_mode: the two browsing modes and the chosen mode's description. */
class BrowserModeBinding(
    val root: ConstraintLayout,
    val bigMode: LinearLayout,
    val browserDesc: TextView,
    val ivBig: AppCompatImageView,
    val ivNo: AppCompatImageView,
    val noMode: LinearLayout,
    val tvBig: TextView,
    val tvNo: TextView,
) : ViewBinding {
    override fun getRoot(): View = root

    /** The mode's description, as ScreenEventHandler 2 sets it. */
    val option: TextView get() = browserDesc
}

/** activity_topics_manager: the followed topics. */
class TopicsManagerBinding(val root: ConstraintLayout, val topicsList: RecyclerView) : ViewBinding {
    override fun getRoot(): View = root
    val recyclerView: RecyclerView get() = topicsList
}

/** activity_black_list: the blocked users and media. */
class BlackListBinding(
    val root: ConstraintLayout,
    val fly: FrameLayout,
    val listView: RecyclerView,
    val swipeRefresh: SwipeRefreshLayout,
) : ViewBinding {
    override fun getRoot(): View = root
}

/** item_black_holder: one blocked user or medium. */
class BlackItemBinding(
    val root: LinearLayout,
    val avatar: AvatarView,
    val content: LinearLayout,
    val tvInfo: AppCompatTextView,
    val tvName: AppCompatTextView,
    val vLine: View,
) : ViewBinding {
    override fun getRoot(): View = root
}
