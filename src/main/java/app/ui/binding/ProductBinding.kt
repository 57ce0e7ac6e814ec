/*
 * Resolves the subscription page's views from its LinearLayout root once, in the constructor,
 * applying a non-null assertion to each findViewById result. The companion's inflate is the only
 * factory; it inflates the layout and passes the root to that constructor.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.gallatra.android.novanews.R

/** Binding for fragment_product, the subscription page: its loading, failed and product states. */
class ProductBinding(private val rootView: LinearLayout) : ViewBinding {
    /**
     * Each !! throws a NullPointerException that does not name the id, and construction stops at
     * the first missing view in declaration order.
     */
    val headerView: TextView = rootView.findViewById(R.id.header_view)!!
    val clLoading: View = rootView.findViewById(R.id.cl_loading)!!
    val clEmpty: View = rootView.findViewById(R.id.cl_empty)!!
    val btnRetry: Button = rootView.findViewById(R.id.btn_retry)!!
    val clContent: View = rootView.findViewById(R.id.cl_content)!!
    val subList: RecyclerView = rootView.findViewById(R.id.sub_list)!!
    val llWeekTrial: View = rootView.findViewById(R.id.ll_week_trial)!!
    val tvTrial: TextView = rootView.findViewById(R.id.tv_trial)!!
    val btnBuy: Button = rootView.findViewById(R.id.btn_buy)!!
    val mbRestore: Button = rootView.findViewById(R.id.mb_restore)!!

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Inflates fragment_product and casts the inflated result to LinearLayout before the
         * constructor runs its lookups.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ProductBinding =
            ProductBinding(inflater.inflate(R.layout.fragment_product, parent, attachToParent) as LinearLayout)
    }
}
