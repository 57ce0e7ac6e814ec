package app.ui.binding

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.gallatra.android.novanews.widget.AvatarView
import com.google.android.material.card.MaterialCardView

/** activity_history_task_ranking_list: an ended reading activity's ranking, picked from a list. */
class HistoryRankingBinding(
    val root: ConstraintLayout,
    val avMe: AvatarView,
    val cardAmazon: AwardBinding,
    val cardSelectHistory: MaterialCardView,
    val ivSelectArrow: AppCompatImageView,
    val listView: RecyclerView,
    val llMe: LinearLayout,
    val llSelectHistory: LinearLayout,
    val nsv: NestedScrollView,
    val tvActivityTip: AppCompatTextView,
    val tvMeCount: AppCompatTextView,
    val tvMeLocation: AppCompatTextView,
    val tvMeName: AppCompatTextView,
    val tvMeRank: AppCompatTextView,
    val tvSelectActivityName: AppCompatTextView,
) : ViewBinding {
    override fun getRoot(): View = root

    /** The picker's arrow, as the time picker's click (ScreenEventHandler 17) names it. */
    val timeArrow: AppCompatImageView get() = ivSelectArrow

    /** What the offline view covers (UiActionFunction 2): the whole page. */
    val contentLayout: ConstraintLayout get() = root

    /** The picker's arrow, as the ranking popup's dismiss (HistoryRankingDismissListener) names it. */
    @JvmField
    val arrowImage: AppCompatImageView = ivSelectArrow
}
