package com.gallatra.android.novanews.ui.home

import android.view.View
import android.widget.PopupWindow
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import app.home.ForYouRefreshTask
import app.home.HomeCountdownTimer
import app.home.HomeDailyRefreshCallback
import app.home.SearchUiStarter
import app.home.tabs.HomeTabAdapter
import app.ui.binding.HomeDailyBinding
import app.util2.DateUtils
import app.util2.EventTracker
import app.util2.ViewUtils
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.core.eventbus.LocationEvent
import com.gallatra.android.novanews.model.HomeTabModel
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.ui.BaseBindingFragment
import com.gallatra.android.novanews.ui.home.news.TodayFragment
import com.google.android.material.tabs.TabLayoutMediator
import eventbus.EventBusHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The daily home: a header with the date, the countdown to the next edition and the search words,
 * and the home tabs (today's feed, the headlines) over their feeds. The history tip at the bottom
 * opens today-in-history's news (its click goes to UiClickDispatcher's 0).
 */
class HomeDailyFragment : BaseBindingFragment<HomeDailyBinding>() {

    val viewModel: HomeDailyModel by viewModels()
    val tabs = ArrayList<HomeTabModel>()
    var tabLayoutMediator: TabLayoutMediator? = null
    var countdownTimer: HomeCountdownTimer? = null
    var popupWindow: PopupWindow? = null

    /** Whether the history tip has been decided for this page. */
    var tipShown = false
    var currentTabIndex = 0

    /** The history tip's click: today-in-history's news opens. */
    val onActionClick: () -> Unit = {
        val news = historyNews
        val activity = activity
        if (news != null && activity != null) {
            viewModel.tipVisible.value = false
            app.news.detail.NewsNavigator.openNewsDetail(activity, news, "HistoryToday")
        }
    }

    override fun createBinding(): HomeDailyBinding = HomeDailyBinding.inflate(layoutInflater)

    override fun initView() {
        val binding = binding ?: return
        viewModel.tipVisible.observe(viewLifecycleOwner) { binding.tipLayout.tipButton.visibility = if (it) View.VISIBLE else View.GONE }
        binding.tipLayout.tipButton.setOnClickListener { onActionClick() }
        binding.header.searchSwitcher.setOnClickListener { com.gallatra.android.novanews.ui.news.search.SearchActivity.start(activity) }
        lifecycleScope.launch { fetchTabs(binding) }
        lifecycleScope.launch { SearchUiStarter(this@HomeDailyFragment).invoke() }
        showDate()
    }

    override fun bindEvents() {
        EventBusHolder.getBus()?.subscribe(this, LocationEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main.immediate, false) {
            if ((it as LocationEvent).code == 0) onLocationChanged()
        }
    }

    /** The home tabs: today's feed, then the headlines. */
    suspend fun fetchTabs(binding: HomeDailyBinding) {
        tabs.clear()
        tabs.add(HomeTabModel.TabToday(getString(R.string.home_tab_for_you), "today"))
        tabs.add(HomeTabModel.TabHeadlines(getString(R.string.home_tab_headlines), "headlines"))
        withContext(Dispatchers.Main) {
            val adapter = HomeTabAdapter(childFragmentManager, viewLifecycleOwner.lifecycle)
            binding.adapter = adapter
            binding.pager.adapter = adapter
            tabLayoutMediator?.detach()
            tabLayoutMediator = TabLayoutMediator(binding.tabLayout, binding.pager) { tab, position -> tab.text = tabs[position].tabName }
            adapter.submitTabs(tabs)
            tabLayoutMediator?.attach()
            binding.pager.registerOnPageChangeCallback(object : androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    val refresh = position == currentTabIndex
                    currentTabIndex = position
                    HomeDailyRefreshCallback(this@HomeDailyFragment, binding).invoke(refresh, position)
                }
            })
        }
    }

    /** The date, and the countdown to the next day's edition. */
    fun showDate() {
        val binding = binding ?: return
        binding.header.dateText.text = DateUtils.formatToday(requireContext())
        countdownTimer?.cancel()
        val now = System.currentTimeMillis()
        val nextDay = java.util.Calendar.getInstance().apply {
            timeInMillis = now
            add(java.util.Calendar.DAY_OF_YEAR, 1)
            set(java.util.Calendar.HOUR_OF_DAY, 0); set(java.util.Calendar.MINUTE, 0); set(java.util.Calendar.SECOND, 0)
        }.timeInMillis
        countdownTimer = HomeCountdownTimer(nextDay - now, binding.header, this).also { it.start() }
    }

    fun onCountdownFinished() = showDate()

    /** The first tab's feed is loaded anew. */
    fun refresh() {
        if (!isAdded) return
        childFragmentManager.fragments.filterIsInstance<TodayFragment>().firstOrNull()?.requestRefresh()
    }

    fun refreshData() = refresh()

    /** Back to the first tab, whose feed is then loaded anew. */
    suspend fun homeDailyRefresh() {
        val binding = binding ?: return
        ForYouRefreshTask(binding, this).run()
    }

    /** Today's feed follows the city: a new location reloads it. */
    fun onLocationChanged() = refresh()

    /** The post page was opened from here: the post guide is done with. */
    fun onPostStarted() {
        popupWindow?.dismiss()
        popupWindow = null
    }

    /** The block-ads reward is in effect: the reader is told so. */
    suspend fun showRewardBlockHintPop() {
        withContext(Dispatchers.Main) { ViewUtils.showToast(R.string.App_NoADpop_Working) }
    }

    /** Today in history: the tip over the list points at it. */
    fun showHistoryTip() {
        viewModel.tipVisible.value = true
        EventTracker.logAnalyticsEvent("TodayInHistory_Tip_Show")
    }

    override fun onDestroyView() {
        countdownTimer?.cancel()
        tabLayoutMediator?.detach()
        super.onDestroyView()
    }

    /** The tips of the daily home. */
    class HomeDailyModel : ViewModel() {
        val tipVisible = MutableLiveData(false)
        val popVisible = MutableLiveData(false)
        val dateTipVisible = MutableLiveData(false)
        /** The history tip's state, as the today-in-history entry hides it (ViewProvider 7). */
        @JvmField
        val todayInHistoryVisible = tipVisible
    }

    companion object {
        /** Today-in-history's news, the today news and the top news last pointed at. */
        @JvmStatic
        var historyNews: News? = null
        @JvmStatic
        var todayNews: News? = null
        @JvmStatic
        var lastNews: News? = null

        /** Where the reader came to the home from, reported with its show event. */
        @JvmStatic
        var enterSource = "Other"
    }
}
