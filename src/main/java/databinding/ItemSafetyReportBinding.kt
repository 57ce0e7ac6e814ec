package databinding

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.InflatedBinding

/** item_safety_report, which SafetyReportGridView binds itself: one crime category's count. */
class ItemSafetyReportBinding(
    root: CardView,
    val clContent: ConstraintLayout,
    val iv: AppCompatImageView,
    val ivIcon: AppCompatImageView,
    val tvCount: AppCompatTextView,
    val tvName: AppCompatTextView,
) : InflatedBinding(root)
