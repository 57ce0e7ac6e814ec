/*
 * Lists interest categories for a preferences screen. setCategories turns a map of top categories
 * to category lists into one row list: a SelectItem first, then a title row and a chip row for
 * each other group. getItemViewType maps each row model to a layout id, onCreateViewHolder
 * inflates that layout and checks its required children, and onBindViewHolder fills a Flexbox row
 * of CategoryChipAdapter chips. Chip taps only call the InterestSelectListener to unselect or
 * exchange; items is not changed here, so the screen updates only when setCategories is called
 * again.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.util2.ViewUtils
import app.callbacks.InterestSelectListener
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.ui.binding.ItemPreferenceCheckedBinding
import app.ui.binding.ItemPreferenceUncheckedBinding
import app.ui.binding.ItemPreferenceUncheckedTitleBinding
import app.util.ViewFinder
import com.gallatra.android.novanews.network.rsp.NewsCategory
import com.gallatra.android.novanews.network.rsp.NewsTopCategory
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager

class PreferenceCheckAdapter(val context: Context, val selectListener: InterestSelectListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Row models: SelectItem holds the chosen categories, TitleItem a group header, and NorItem
     * that group's chips.
     */
    sealed class AdapterModel {
        data class SelectItem(val list: List<NewsCategory>) : AdapterModel()
        data class NorItem(val list: List<NewsCategory>) : AdapterModel()
        data class TitleItem(val newsTopCategory: NewsTopCategory) : AdapterModel()
    }

    /**
     * Rebuilt in full by each setCategories call; adapter positions index straight into it.
     */
    val items = mutableListOf<AdapterModel>()
    /** The same, from the settings page's groups, whose lists it fills (ClickActionLambda 2). */
    @JvmName("setMutableCategories")
    fun setCategories(map: HashMap<NewsTopCategory, MutableList<NewsCategory>>) = setCategories(HashMap<NewsTopCategory, List<NewsCategory>>(map))

    /**
     * An empty map leaves items empty, so nothing is shown.
     */
    fun setCategories(map: HashMap<NewsTopCategory, List<NewsCategory>>) {
        items.clear()
        // Sorted by descending orderId: orderIds 3, 1, 2 give 3, 2, 1. Keys with equal orderId
        // are all kept.
        val toSortedMap = map.entries.sortedByDescending { it.key.orderId }
        // The first entry holds the selected categories, the rest are shown under their title
        toSortedMap.forEachIndexed { index, entry ->
            if (index == 0) {
                items.add(AdapterModel.SelectItem(entry.value))
            } else {
                // Each group after the first adds two rows. With three groups, items holds 1 + 2 +
                // 2 = 5 entries.
                items.add(AdapterModel.TitleItem(entry.key))
                items.add(AdapterModel.NorItem(entry.value))
            }
        }
        // Full refresh, so every row rebinds and gets a new chip adapter.
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is AdapterModel.SelectItem -> LayoutIds.item_preference_cheked
            is AdapterModel.TitleItem -> LayoutIds.item_preference_uncheked_title
            is AdapterModel.NorItem -> LayoutIds.item_preference_uncheked
            else -> LayoutIds.item_preference_cheked
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemModel = items[position]
        when (holder) {

            is CheckedViewHolder -> {
                // This cast holds as long as items has not changed since getItemViewType gave this
                // position the checked layout.
                itemModel as AdapterModel.SelectItem
                // The "uncheck interest" text shows only if any row follows the selected chips.
                val multiItems = items.size > 1
                val list = itemModel.list
                holder.binding.checkedList.layoutManager =
                    FlexboxLayoutManager(context, FlexDirection.ROW)
                if (multiItems) {
                    holder.binding.uncheckInterest.visibility = View.VISIBLE
                } else {
                    holder.binding.uncheckInterest.visibility = View.GONE
                }
                // REMOVE_ACTION unselects the last selected category, not the tapped one, and
                // throws NoSuchElementException on an empty list. Any other value is used as an
                // index into list and swaps that category with the last one.
                holder.binding.checkedList.adapter = CategoryChipAdapter(list, context) {
                    if (CategoryChipAdapter.REMOVE_ACTION == it) {
                        selectListener.unSelectInterest(list.last())
                    } else {
                        val newsCategory = list[it]
                        val last = list.lastOrNull()
                        if (last != null) {
                            selectListener.exchange(newsCategory, last)
                        }
                    }
                }
                // An empty handler on the row root, so a tap on the row outside the chips does
                // nothing.
                ViewUtils.singleClick(holder.binding.root) { }
            }

            is UncheckedViewHolder -> {
                itemModel as AdapterModel.NorItem
                val list = itemModel.list
                holder.binding.uncheckedList.layoutManager =
                    FlexboxLayoutManager(context, FlexDirection.ROW)
                // Region-location categories are hidden, so chip indexes point into filter, not
                // list.
                val filter = list.filter { !it.isRegionLocation }
                holder.binding.uncheckedList.adapter =
                    CategoryChipAdapter(filter, context) { index ->
                        val source = filter[index]
                        // The tapped chip is exchanged with list[0], the group's first entry even
                        // if that entry is hidden. With no entries there are no chips to tap.
                        selectListener.exchange(source, list[0])
                    }
                ViewUtils.singleClick(holder.binding.root) { }
            }

            is TitleViewHolder -> {
                itemModel as AdapterModel.TitleItem
                val newsTopCategory = itemModel.newsTopCategory
                // Uses the plain name, not a locale-specific label.
                holder.binding.tvTitle.text = newsTopCategory.name
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == LayoutIds.item_preference_cheked) {
            val inflate = LayoutInflater.from(parent.context)
                .inflate(LayoutIds.item_preference_cheked, parent, false)
            // missingId always holds the child being looked up, so the throw after this chain
            // names the first one not found. Example: if checked_list is missing, missingId is
            // checked_list when the exception is built.
            var missingId = ResourceIds.check_interest
            // check_interest and interest_select_desc must exist but are not kept in the binding.
            if ((ViewFinder.findChildViewById(missingId, inflate) as TextView?) != null) {
                missingId = ResourceIds.checked_list
                val checkedList = ViewFinder.findChildViewById(missingId, inflate) as RecyclerView?
                if (checkedList != null) {
                    missingId = ResourceIds.interest_select_desc
                    if ((ViewFinder.findChildViewById(missingId, inflate) as TextView?) != null) {
                        missingId = ResourceIds.uncheck_interest
                        val uncheckInterest = ViewFinder.findChildViewById(missingId, inflate) as TextView?
                        if (uncheckInterest != null) {
                            val binding = ItemPreferenceCheckedBinding(
                                inflate as ConstraintLayout,
                                checkedList,
                                uncheckInterest
                            )
                            return CheckedViewHolder(binding)
                        }
                    }
                }
            }
            // Reached only when a lookup fails; a root that is not a ConstraintLayout throws
            // ClassCastException earlier instead.
            val resourceName = inflate.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        } else if (viewType == LayoutIds.item_preference_uncheked_title) {
            val inflate = LayoutInflater.from(parent.context)
                .inflate(LayoutIds.item_preference_uncheked_title, parent, false)
            // The root is cast before the lookup, so a wrong root type throws before a missing
            // title is reported.
            val layout = inflate as LinearLayout
            val tvTitleId = ResourceIds.tv_title
            val tvTitle = ViewFinder.findChildViewById(tvTitleId, inflate) as AppCompatTextView?
            if (tvTitle == null) {
                val resourceName = inflate.resources.getResourceName(tvTitleId)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }
            val binding = ItemPreferenceUncheckedTitleBinding(layout, tvTitle)
            return TitleViewHolder(binding)
        } else {
            val inflate = LayoutInflater.from(parent.context)
                .inflate(LayoutIds.item_preference_uncheked, parent, false)
            val layout = inflate as ConstraintLayout
            val uncheckedListId = ResourceIds.unchecked_list
            val uncheckedList = ViewFinder.findChildViewById(uncheckedListId, inflate) as RecyclerView?
            if (uncheckedList == null) {
                val resourceName = inflate.resources.getResourceName(uncheckedListId)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }
            val binding = ItemPreferenceUncheckedBinding(layout, uncheckedList)
            return UncheckedViewHolder(binding)
        }
    }

    /**
     * Holders only keep their bindings; all data and listeners are set in onBindViewHolder.
     */
    inner class CheckedViewHolder(val binding: ItemPreferenceCheckedBinding) :
        RecyclerView.ViewHolder(binding.root)

    inner class UncheckedViewHolder(val binding: ItemPreferenceUncheckedBinding) :
        RecyclerView.ViewHolder(binding.root)

    inner class TitleViewHolder(val binding: ItemPreferenceUncheckedTitleBinding) :
        RecyclerView.ViewHolder(binding.root)
}
