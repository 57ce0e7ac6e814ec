/*
 * Shows NewsTopCategory entries as clickable text chips in a RecyclerView, each labeled with its
 * name for the current locale language. A full bind sets the chip's selected or shape state from
 * selectionMode and position, fills the text and attaches a debounced click that goes to the
 * holder's onEventClick. A partial bind with an Int payload only changes that state, so text and
 * click handler stay as bound before.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util2.ViewUtils
import app.adapter.holder.DiscoveryViewHolder
import app.locale.LocaleManager
import app.ui.binding.ItemDiscoveryCategoryBinding
import app.ui.listeners.CategoryClickListener
import app.resources.LayoutIds
import com.gallatra.android.novanews.network.rsp.NewsTopCategory

class DiscoveryCategoryAdapter(
    val context: Context,
    val categories: List<NewsTopCategory>,
    val onClickListener: CategoryClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var selectionState: Int = 0
    /**
     * Zero lets a full bind pick the state from the position; any other value binds every chip
     * unselected.
     */
    var selectionMode = 0
    /**
     * Codes matched in the payload bind below; a payload of 0 also selects the chip.
     */
    val PAYLOAD_STATE_CHECKED = 1
    val PAYLOAD_Old_CHECKED = 2
    val PAYLOAD_STATE_NOT_CHECKED = 4

    override fun getItemCount(): Int {
        return categories.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val categoryViewHolder = holder as DiscoveryViewHolder
        val categoryEntity = categories[position]
        // Example in mode 0: position 0 is selected, position 1 gets setShapeStyle(true) with no
        // setSelectedState call, and positions 2 and up are unselected.
        if (selectionMode == 0) {
            when (position) {
                0 -> {
                    categoryViewHolder.setSelectedState(true)
                }
                1 -> {
                    categoryViewHolder.setShapeStyle(true)
                }
                else -> {
                    categoryViewHolder.setSelectedState(false)
                }
            }
        } else {
            categoryViewHolder.setSelectedState(false)
        }
        categoryViewHolder.binding.root.text = categoryEntity.getShowNameByLang(LocaleManager.currentLanguage().code)
        ViewUtils.singleClick(categoryViewHolder.binding.root) {
            categoryViewHolder.onEventClick(position, categoryEntity)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(LayoutIds.item_discovery_category, parent, false)
            ?: throw NullPointerException("rootView")
        // The inflated root must be a TextView, or this cast throws ClassCastException.
        val binding = ItemDiscoveryCategoryBinding(view as TextView)
        return DiscoveryViewHolder(context, binding, onClickListener)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val categoryViewHolder = holder as DiscoveryViewHolder
        if (payloads.isNotEmpty()) {
            // Only the first payload is read, and only if it is an Int; any other value changes
            // nothing on the row.
            if (payloads[0] is Int) {
                if (payloads[0] == 0) {
                    categoryViewHolder.setSelectedState(true)
                } else if (payloads[0] == PAYLOAD_STATE_NOT_CHECKED) {
                    categoryViewHolder.setSelectedState(false)
                } else if (payloads[0] == PAYLOAD_STATE_CHECKED) {
                    categoryViewHolder.setShapeStyle(true)
                } else if (payloads[0] == PAYLOAD_Old_CHECKED) {
                    categoryViewHolder.setShapeStyle(false)
                }
            }
        } else {
            // With no payloads the base implementation runs the two-argument onBindViewHolder,
            // giving a full rebind.
            super.onBindViewHolder(categoryViewHolder, position, payloads)
        }
    }

}
