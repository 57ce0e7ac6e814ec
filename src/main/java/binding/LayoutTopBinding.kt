package binding

import android.view.View
import android.widget.TextView
import app.ui.binding.InflatedBinding
import com.gallatra.android.novanews.R

/** layout_safety_maps_top: the report's city (tapped to pick another) and its close button. */
class LayoutTopBinding(root: View) : InflatedBinding(root) {
    val clStart: View = find(R.id.cl_start)
    val tvCityName: TextView = find(R.id.tv_city_name)
    val actionClose: View = find(R.id.action_close)

    companion object {
        @JvmStatic
        fun bind(view: View) = LayoutTopBinding(view)
    }
}

/** item_safety_report_tip: one safety tip of the report. */
class ItemSafetyReportTipBinding(root: androidx.cardview.widget.CardView, val tvTip: androidx.appcompat.widget.AppCompatTextView) : InflatedBinding(root)

/** activity_safety_map_select_city: the cities a safety report can be shown for. */
class ActivitySafetyMapSelectCityBinding(root: android.widget.LinearLayout) : InflatedBinding(root) {
    val rvList: androidx.recyclerview.widget.RecyclerView = find(R.id.rv_list)

    companion object {
        @JvmStatic
        fun inflate(inflater: android.view.LayoutInflater, parent: android.view.ViewGroup?) = ActivitySafetyMapSelectCityBinding(
            inflater.inflate(R.layout.activity_safety_map_select_city, parent, false) as android.widget.LinearLayout
        )
    }
}
