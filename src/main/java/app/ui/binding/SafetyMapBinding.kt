package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.gallatra.android.novanews.R

/** Binding for activity_safety_maps: the title bar (back, the city, the category arrow), the report's total and its categories under pull to refresh. */
class SafetyMapBinding(private val rootView: LinearLayout) : ViewBinding {
    val titleBar = TitleBar(rootView)
    val tvTotal: TextView = rootView.findViewById(R.id.tv_total)!!
    val categoryList: LinearLayout = rootView.findViewById(R.id.category_list)!!
    val swipeRefresh: SwipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh)!!
    /** The crime category picker's arrow: up while its list is open (ActionDispatcher2 12), down when it closes (SafetyMapDismissListener). */
    val arrowImage: ImageView = rootView.findViewById(R.id.iv_arrow)!!
    @JvmField
    val dropdownArrowImage: ImageView = arrowImage

    /** The same arrow, as ScreenEventHandler 15 turns it up and the popup's dismiss down again (PopupDismissHandler 0). */
    val typeArrow: ImageView get() = arrowImage
    @JvmField
    val popupArrowImage: ImageView = arrowImage

    override fun getRoot(): LinearLayout = rootView

    class TitleBar(root: View) {
        val tvCity: TextView = root.findViewById(R.id.tv_city)!!
        val ivBack: ImageView = root.findViewById(R.id.iv_back)!!
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SafetyMapBinding =
            SafetyMapBinding(inflater.inflate(R.layout.activity_safety_maps, null, false) as LinearLayout)
    }
}
