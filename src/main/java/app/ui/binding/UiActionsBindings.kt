package app.ui.binding

import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton

/** common_empty, as EmptyStateView builds it. */
class EmptyStateBinding(
    root: LinearLayout,
    val actionTip: MaterialButton,
    val emptyContent: TextView,
    val emptyIcon: AppCompatImageView,
) : InflatedBinding(root)

/** dialog_main_history_today_news, as HistoryTodayPopup builds it. */
class HistoryTodayBinding(
    root: ConstraintLayout,
    val ivClose: AppCompatImageView,
    val tvNewsTitle: AppCompatTextView,
) : InflatedBinding(root)

/** pop_follow_event: the follow-event tip of FollowEventPopup. */
class PopupFollowEventBinding(root: android.view.View) : InflatedBinding(root) {
    val clContent: ConstraintLayout = find(com.gallatra.android.novanews.R.id.cl_content)

    companion object {
        @JvmStatic
        fun inflate(inflater: android.view.LayoutInflater) =
            PopupFollowEventBinding(inflateLayout(inflater, com.gallatra.android.novanews.R.layout.pop_follow_event, null, false))
    }
}

/** item_list_pop: one row of DataListPopup, a text view that is its own root. */
class ItemPopupBinding(val rootView: AppCompatTextView, val textView: AppCompatTextView) : InflatedBinding(rootView)

/** pop_list: DataListPopup's card and its list. */
class PopupListBinding(val rootView: androidx.cardview.widget.CardView, val recyclerView: androidx.recyclerview.widget.RecyclerView) :
    InflatedBinding(rootView)
