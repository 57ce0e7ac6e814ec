/*
 * Holds one discovery category chip and forwards its clicks to a CategoryClickListener with the
 * chip's position and category. Its two styling methods each overwrite the root view's text color
 * and background, so whichever of them runs last decides how the chip looks.
 */
package app.adapter.holder

import com.gallatra.android.novanews.network.rsp.NewsTopCategory
import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.gallatra.android.novanews.R
import app.ui.listeners.CategoryClickListener
import com.gallatra.android.novanews.R as ColorsR
import app.ui.binding.DiscoveryBinding
import androidx.core.content.ContextCompat

class DiscoveryViewHolder(
    private val context: Context,
    val binding: DiscoveryBinding,
    val onClickListener: CategoryClickListener
) :
    RecyclerView.ViewHolder(binding.root) {

    /** The category at [position] was clicked. */
    fun onEventClick(position: Int, category: NewsTopCategory) = onClickListener.invoke(position, category)

    /**
     * Selected uses text t1 on background c1, unselected t2 on c2; both branches set text and
     * background, so a recycled holder keeps no colors from its previous state.
     */
    fun setSelectedState(isSelected: Boolean) {
        binding.apply {
            if (isSelected) {
                rootLayout.setTextColor(ContextCompat.getColor(context, ColorsR.color.t1))
                rootLayout.setBackgroundColor(ContextCompat.getColor(context, ColorsR.color.c1))
            } else {
                rootLayout.setTextColor(ContextCompat.getColor(context, ColorsR.color.t2))
                rootLayout.setBackgroundColor(ContextCompat.getColor(context, ColorsR.color.c2))
            }
        }
    }

    /**
     * Always sets text color t2, then uses the first shape drawable unless reverse is true; the
     * drawable replaces any background color set earlier by setSelectedState.
     */
    fun setShapeStyle(reverse: Boolean) {
        binding.apply {
            rootLayout.setTextColor(ContextCompat.getColor(context, ColorsR.color.t2))
            if (!reverse) {
                rootLayout.setBackgroundResource(R.drawable.ic_shape_discovery_1)
            } else {
                rootLayout.setBackgroundResource(R.drawable.ic_shape_discovery_2)
            }
        }
    }

}
