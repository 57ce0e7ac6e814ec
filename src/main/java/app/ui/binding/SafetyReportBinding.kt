package app.ui.binding

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import binding.LayoutTopBinding
import com.gallatra.android.novanews.widget.SafetyReportGridView

/**
 * activity_safety_report: the top bar, then in flContent (also read as container, where the
 * no-network view goes) the report's period, total, two detail lines, category grid and tips.
 */
class SafetyReportBinding(
    private val rootView: LinearLayout,
    val flContent: FrameLayout,
    val gridView: SafetyReportGridView,
    val layoutTop: LayoutTopBinding,
    val listTips: RecyclerView,
    val svContent: NestedScrollView,
    val swipeRefresh: SwipeRefreshLayout,
    val tvAddWidgetTip: AppCompatTextView,
    val tvDetail1: AppCompatTextView,
    val tvDetail2: AppCompatTextView,
    val tvTime: AppCompatTextView,
    val tvTotal: AppCompatTextView,
) : ViewBinding {
    val container get() = flContent

    override fun getRoot(): View = rootView
}
