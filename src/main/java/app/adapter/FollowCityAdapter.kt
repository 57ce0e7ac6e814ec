/*
 * A RecyclerView adapter that lists cities in one of two row layouts, picked once by showHistory.
 * History rows carry an add action and an icon chosen by the recommend flag, while followed rows
 * carry a remove action and a tappable row. setCities loads the list and keeps a copy as a
 * baseline, and addCity grows only the working list. getAddedCities and getRemovedCities then
 * compare the two lists with isSameCity. Row actions go back through onCityAction, with false only
 * for the remove button.
 */
package app.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util.onClick
import app.ui.binding.FollowCityItemBinding
import app.ui.binding.HistoryCityItemBinding
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.network.rsp.FollowCityListItem
import java.util.Objects

class FollowCityAdapter(
    val context: Context,
    val showHistory: Boolean,
    val onCityAction: (FollowCityListItem, Boolean) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val cities = ArrayList<FollowCityListItem>()
    /**
     * Baseline from the last setCities call; only setCities writes it, so the diff methods always
     * compare against that snapshot.
     */
    val baseCities = ArrayList<FollowCityListItem>()
    /**
     * Set only by addCity; setCities does not reset it.
     */
    var hasChanges: Boolean = false

    @SuppressLint("NotifyDataSetChanged")
    fun setCities(newCities: List<FollowCityListItem>) {
        // Both lists are filled from newCities but are separate ArrayLists, so later adds to
        // cities do not reach baseCities.
        cities.clear()
        cities.addAll(newCities)
        baseCities.clear()
        baseCities.addAll(newCities)
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun addCity(item: FollowCityListItem, isHistoryOrLocation: Boolean) {
        // The duplicate check relies on the item's equals, not isSameCity; a duplicate leaves the
        // list, hasChanges and the view unchanged.
        if (cities.contains(item)) {
            Objects.toString(item)
        } else {
            // Example: with [A, B], a history or location item C is appended, giving [A, B, C];
            // any other item D goes first, giving [D, A, B, C].
            if (isHistoryOrLocation) {
                cities.add(cities.size, item)
            } else {
                cities.add(0, item)
            }
            hasChanges = true
            notifyDataSetChanged()
        }
    }

    // Cities in the current list that are not in the initial list.
    fun getAddedCities(): ArrayList<FollowCityListItem> {
        val addedCityItems = ArrayList<FollowCityListItem>()
        // Each current city is checked against every baseline city, for example base [A, B] and
        // cities [D, A, B] give [D].
        for (item1 in cities) {
            var isAddedCity = true
            val iterator = baseCities.iterator()
            while (true) {
                if (!iterator.hasNext()) {
                    break
                }
                val baseItem = iterator.next()
                if (item1.isSameCity(baseItem.id, baseItem.name)) {
                    isAddedCity = false
                    break
                }
            }
            if (isAddedCity) {
                addedCityItems.add(item1)
            }
        }
        return addedCityItems
    }

    /** The same list, as the city settings' follow callback reads it. */
    val nonRecommendedCities: ArrayList<FollowCityListItem>
        /**
         * The JvmName keeps this getter's JVM name from clashing with the getNonRecommendedCities
         * function below.
         */
        @JvmName("nonRecommendedCitiesList") get() = getNonRecommendedCities()

    fun getNonRecommendedCities(): ArrayList<FollowCityListItem> {
        // Builds a new list on each call, leaving out items flagged isRecommend.
        return ArrayList(cities.filter { cityListItem -> !cityListItem.isRecommend })
    }

    // Cities of the initial list that are no longer in the current list.
    fun getRemovedCities(): ArrayList<FollowCityListItem> {
        val removedCityItems = ArrayList<FollowCityListItem>()
        // Mirror of getAddedCities, for example base [A, B] and cities [B] give [A].
        for (item2 in baseCities) {
            var isRemovedCity = true
            val iterator2 = cities.iterator()
            while (true) {
                if (!iterator2.hasNext()) {
                    break
                } else if (iterator2.next().isSameCity(item2.id, item2.name)) {
                    isRemovedCity = false
                    break
                }
            }
            if (isRemovedCity) {
                removedCityItems.add(item2)
            }
        }
        return removedCityItems
    }

    override fun getItemCount(): Int = cities.size


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is not used, so every row in one adapter shares the layout chosen by
        // showHistory.
        return if (this.showHistory) {
            val binding: HistoryCityItemBinding = HistoryCityItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false)
            HistoryViewHolder(binding)
        } else {
            val binding: FollowCityItemBinding = FollowCityItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false)
            FollowViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FollowViewHolder) {
            val item: FollowCityListItem = cities[position]
            holder.binding.cityName.text = item.fullDisplayName
            // Listeners are set again on every bind, so a recycled view always reports the item
            // now at this position.
            holder.binding.actionRemove.onClick { onCityAction(item, false) }
            holder.binding.root.onClick { onCityAction(item, true) }
        } else if (holder is HistoryViewHolder) {
            val item: FollowCityListItem = cities[position]
            holder.binding.cityName.text = item.fullDisplayName
            if (item.isRecommend) {
                holder.binding.iconStart.setImageResource(R.drawable.icon_location)
            } else {
                holder.binding.iconStart.setImageResource(R.drawable.history)
            }
            holder.binding.actionAdd.onClick { onCityAction(item, true) }
        }
    }

    inner class HistoryViewHolder(val binding: HistoryCityItemBinding) :
        RecyclerView.ViewHolder(binding.root) {}

    inner class FollowViewHolder(val binding: FollowCityItemBinding) :
        RecyclerView.ViewHolder(binding.root) {}
}
