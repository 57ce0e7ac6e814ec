package app.home.tabs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DiffUtil
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.gallatra.android.novanews.ui.home.en.MissingChildFragment
import com.gallatra.android.novanews.ui.home.en.MissingPersonFragment
import com.gallatra.android.novanews.ui.home.en.WantedCriminalFragment

class TabPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * getItemCount and createFragment read this list directly, so its order defines page order.
     */
    val tabs: ArrayList<TabItem> = arrayListOf()

    override fun getItemCount(): Int {
        return tabs.size
    }

    override fun createFragment(position: Int): Fragment {
        // Out-of-range positions get a blank Fragment instead of an index exception.
        if (position < 0 || position >= tabs.size) return Fragment()

        val tab = tabs[position]

        // Exhaustive over the sealed TabItem, so a new subtype won't compile until mapped here.
        return when (tab) {

            is TabItem.TabWantedCriminal -> WantedCriminalFragment()

            is TabItem.TabMissingChild -> MissingChildFragment()

            is TabItem.TabMissingPerson -> MissingPersonFragment()
        }
    }

    // -----------------------------
    // DiffCallback
    // -----------------------------
    inner class TabDiffCallback(
        private val oldList: ArrayList<TabItem>,
        private val newList: ArrayList<TabItem>
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int = oldList.size
        override fun getNewListSize(): Int = newList.size

        /**
         * Identity is tabName plus type together; tabs equal in both are treated as one item.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition].tabName == newList[newItemPosition].tabName &&
                    oldList[oldItemPosition].type == newList[newItemPosition].type
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Only compare tabName + type
            return oldList[oldItemPosition].tabName == newList[newItemPosition].tabName &&
                    oldList[oldItemPosition].type == newList[newItemPosition].type
        }
    }
}
