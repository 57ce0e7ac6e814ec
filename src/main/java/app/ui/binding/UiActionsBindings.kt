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
