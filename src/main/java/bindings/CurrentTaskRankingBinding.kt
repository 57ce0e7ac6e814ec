/*
 * Holds the ranking page's views, each passed in whole through the constructor. Nothing here
 * inflates or looks up ids, so the binding is only as complete as its creator made it. header is a
 * getter rather than a stored field: every read returns llTitle.
 */
package bindings

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.ui.binding.AwardBinding
import com.gallatra.android.novanews.widget.AvatarView

/** activity_current_task_ranking_list: the running reading activity's ranking page. */
class CurrentTaskRankingBinding(
    val root: ConstraintLayout,
    val actionBack: AppCompatImageView,
    val actionHistory: AppCompatImageView,
    val actionHow: AppCompatImageView,
    val actionShare: AppCompatImageView,
    val avMe: AvatarView,
    val cardAmazon: AwardBinding,
    val cardRead: CardView,
    val listView: RecyclerView,
    val llMe: LinearLayout,
    val llTitle: LinearLayout,
    val nsv: NestedScrollView,
    val tvDuration: AppCompatTextView,
    val tvEndDay: AppCompatTextView,
    val tvEndHrs: AppCompatTextView,
    val tvEndMin: AppCompatTextView,
    val tvMeCount: AppCompatTextView,
    val tvMeLocation: AppCompatTextView,
    val tvMeName: AppCompatTextView,
    val tvMeRank: AppCompatTextView,
    val tvMeTip: AppCompatTextView,
    val tvRead: AppCompatTextView,
    val tvTitle: AppCompatTextView,
    val vStatusBar: View,
    val vToolbarBg: View,
) : ViewBinding {
    /**
     * Returns the root ConstraintLayout, widened to View as ViewBinding declares it.
     */
    override fun getRoot(): View = root

    /** The block under the toolbar that the window insets move down (DispatchListener). */
    val header: View get() = llTitle
}
