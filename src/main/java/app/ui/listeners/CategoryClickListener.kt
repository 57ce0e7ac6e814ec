/*
 * A tap moves the adapter's check mark from the previously selected row to the tapped one, then
 * sets the fragment's category and loads its media; with no adapter set, only the fragment part
 * runs.
 */
package app.ui.listeners

import app.adapter.DiscoveryCategoryAdapter
import app.ui.binding.FragmentDiscoveryBinding
import com.gallatra.android.novanews.network.rsp.NewsTopCategory
import com.gallatra.android.novanews.ui.settings.discovery.DiscoveryFragment

/** A media category was chosen: it is marked as the selected one and its media are shown. */
class CategoryClickListener(val binding: FragmentDiscoveryBinding, val fragment: DiscoveryFragment) : (Int, NewsTopCategory) -> Unit {
    override fun invoke(position: Int, category: NewsTopCategory) {
        (binding.categoryList.adapter as DiscoveryCategoryAdapter?)?.run {
            // Read before selectionState changes, so the old row can be unchecked.
            val old = selectionState
            selectionMode = 1
            selectionState = position
            notifyItemChanged(old, PAYLOAD_STATE_NOT_CHECKED)
            notifyItemChanged(position, PAYLOAD_STATE_CHECKED)
        }
        fragment.selectedCategory = category
        fragment.loadCategoryNews()
    }
}
