/*
 * Supplies the home screen's ViewPager2 with one fragment per tab model held in a private list.
 * Callers replace the list through submitTabs, which diffs it against the current one and
 * dispatches inserts, removals and moves. The pager then asks getItemId and containsItem, both
 * derived from each tab's name and type, which existing fragments to keep, and calls
 * createFragment to build pages for ids it doesn't have.
 */
package app.home.tabs

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DiffUtil
import androidx.viewpager2.adapter.FragmentStateAdapter
import json.GsonProvider
import com.gallatra.android.novanews.model.HomeTabModel
import com.gallatra.android.novanews.ui.home.br.LotteryFragment
import com.gallatra.android.novanews.ui.home.en.SafetyWarningHomeFragment
import com.gallatra.android.novanews.ui.home.jp.EarthquakeFragment
import com.gallatra.android.novanews.ui.home.ko.CardNewsFragment
import com.gallatra.android.novanews.ui.home.local.LocalGuideFragment
import com.gallatra.android.novanews.ui.home.news.ForyouFragment
import com.gallatra.android.novanews.ui.home.news.GoogleTrendFragment
import com.gallatra.android.novanews.ui.home.news.HeadlinesFragment
import com.gallatra.android.novanews.ui.home.news.LocalFragment
import com.gallatra.android.novanews.ui.home.news.NorDailyFragment
import com.gallatra.android.novanews.ui.home.news.PreferenceFragment
import com.gallatra.android.novanews.ui.home.news.TodayFragment
import com.gallatra.android.novanews.ui.home.world.InternationalRelationFragment
import com.gallatra.android.novanews.ui.home.world.WorldFragment
import com.gallatra.android.novanews.ui.news.top.TopNewsFragment
import com.gallatra.android.novanews.ui.topic.TopicFragment

/**
 * des: 加载tab对应的view
 */
class HomeTabAdapter(manager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(manager, lifecycle) {

    /**
     * Current tabs in pager order; only submitTabs replaces its contents, and every other method
     * reads from it.
     */
    private val tabs = ArrayList<HomeTabModel>()

    override fun getItemCount() = tabs.size
    /**
     * Linear scan that recomputes each position's id, so a fragment survives a list change only
     * while some tab with the same name and type remains; any exception counts as not contained.
     */
    override fun containsItem(itemId: Long): Boolean {
        return try {
            tabs.indices.any { getItemId(it) == itemId }
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * Ids come from name and type, not position, so a tab that moves keeps its fragment and state,
     * while one whose name changes gets a new fragment; out-of-range positions fall back to the
     * position itself.
     */
    override fun getItemId(position: Int): Long {
        if (position < 0) {
            return position.toLong()
        }
        return try {
            if (position >= tabs.size) {
                return position.toLong()
            }
            val item = tabs[position]
            (item.tabName.hashCode() * 31 + item.type.hashCode()).toLong().apply {
                item.toString()
            }
        } catch (e: Throwable) {
            position.toLong()
        }
    }

    override fun createFragment(position: Int): Fragment {
        // Out-of-range positions get an empty Fragment rather than throwing.
        if (position < 0 || position >= tabs.size) {
            return Fragment()
        }
        val tab = tabs[position]
        // Each tab subtype maps to one fragment class; only the top news, topic, preference and
        // daily tabs pass arguments.
        if (tab is HomeTabModel.TabForYou) {
            return ForyouFragment()
        } else if (tab is HomeTabModel.TabTopNews) {
            return TopNewsFragment().apply {
                arguments = Bundle().apply {
                    putString(argFromKey, "home_top_news")
                    putBoolean(argShowKey, false)
                }
            }
        } else if (tab is HomeTabModel.TabHeadlines) {
            return HeadlinesFragment()
        } else if (tab is HomeTabModel.TabTopic) {
            return TopicFragment().apply { arguments = Bundle().apply { putLong("topicId", tab.topicId) } }
        } else if (tab is HomeTabModel.TabPreference) {
            return PreferenceFragment().apply {
                arguments = Bundle().apply {
                    // The category is serialized to a JSON string with Gson so it fits in the
                    // Bundle.
                    putString("arg_category", GsonProvider.getGson().toJson(tab.category))
                    putBoolean("arg_from_activity", false)
                }
            }
        } else if (tab is HomeTabModel.TabToday) {
            return TodayFragment()
        } else if (tab is HomeTabModel.TabNorDaily) {
            return NorDailyFragment().apply {
                arguments = Bundle().apply {
                    // The date is passed as the Long from showDateBean.time, alongside the daily
                    // index.
                    putLong("ex_daily_time", tab.showDateBean.time)
                    putInt("ex_daily_index", tab.dailyIndex)
                }
            }
        } else if (tab is HomeTabModel.TabLocal) {
            return LocalFragment()
        } else if (tab is HomeTabModel.TabLocalGuide) {
            return LocalGuideFragment()
        } else if (tab is HomeTabModel.TabGoogleTrend) {
            return GoogleTrendFragment()
        } else if (tab is HomeTabModel.TabInternation) {
            return InternationalRelationFragment()
        } else if (tab is HomeTabModel.TabWorld) {
            return WorldFragment()
        } else if (tab is HomeTabModel.TabCardNews) {
            return CardNewsFragment()
        } else if (tab is HomeTabModel.TabEarthquake) {
            return EarthquakeFragment()
        } else if (tab is HomeTabModel.TabLottery) {
            return LotteryFragment()
        } else if (tab is HomeTabModel.TabSafetyWarning) {
            return SafetyWarningHomeFragment()
        }
        // Reached only for a tab subtype with no branch above, so adding a tab type needs a branch
        // here.
        throw NoWhenBranchMatchedException()
    }

    fun submitTabs(list: ArrayList<HomeTabModel>) {
        val newList = list.toMutableList()
        // The diff runs before clear because the callback's old list is this same tabs instance;
        // clearing first would diff against an empty list.
        val diffResult = DiffUtil.calculateDiff(DiffCallback(this.tabs, newList))
        this.tabs.clear()
        this.tabs.addAll(newList)
        // Dispatching after the swap lets the pager read the new tabs when it queries ids and
        // creates fragments.
        diffResult.dispatchUpdatesTo(this)
    }

    /** Binds tab [index]'s page again (its feed reloads when [refresh]). */
    fun notifyItem(index: Int, refresh: Boolean) {
        // Indexes outside the list are ignored; refresh goes as the change payload.
        if (index in tabs.indices) notifyItemChanged(index, refresh)
    }

    /**
     * Matches tabs by name and type only, the same fields getItemId hashes.
     */
    private inner class DiffCallback(
        private val oldList: List<HomeTabModel>,
        private val newList: List<HomeTabModel>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return oldList.size
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition].tabName == newList[newItemPosition].tabName && oldList[oldItemPosition].type == newList[newItemPosition].type
        }

        /**
         * Same test as areItemsTheSame, so a matched tab never produces a change event; only
         * inserts, removals and moves reach the pager, and other field changes need notifyItem.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition].tabName == newList[newItemPosition].tabName && oldList[oldItemPosition].type == newList[newItemPosition].type
        }
    }
}
