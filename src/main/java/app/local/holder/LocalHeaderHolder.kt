package app.local.holder

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.adapter.holder.ClickListenerHolder
import app.election.holder.ItemOffsetDecoration
import app.model.reaction.ClickAction
import app.ui.binding.ClickListenerItemBinding
import app.ui.binding.LocalHeaderBinding
import app.ui.listeners.ActionHandler
import app.util2.ViewUtils
import analytics.dp
import com.gallatra.android.novanews.network.rsp.LocalService

/**
 * The local feed's header (local_header): a row of the city's local services; a tap on one goes
 * to the feed's click callback as CLICK_LOCAL_SERVICE (ActionHandler 9).
 */
class LocalHeaderHolder(
    val binding: LocalHeaderBinding,
    val onClickLister: (View, Any?, ClickAction?) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    val itemDecoration: RecyclerView.ItemDecoration = ItemOffsetDecoration(dp(4.0f).toInt())

    val adapter: ServiceAdapter? = ServiceAdapter()

    /** The services of the row, each in its own clickable cell. */
    inner class ServiceAdapter : RecyclerView.Adapter<ClickListenerHolder>() {
        val items = ArrayList<Any>()

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClickListenerHolder {
            val cell = LinearLayout(parent.context)
            cell.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return ClickListenerHolder(ClickListenerItemBinding(cell)) { view, item, action -> if (view != null) onClickLister(view, item, action) }
        }

        override fun onBindViewHolder(holder: ClickListenerHolder, position: Int) {
            val service = items[position] as? LocalService ?: return
            ViewUtils.setClickListener(holder.binding.root, ActionHandler(9, holder, service))
        }
    }
}
