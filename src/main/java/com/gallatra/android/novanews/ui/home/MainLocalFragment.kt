package com.gallatra.android.novanews.ui.home

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.callback.ActionAdapter
import app.home.CountdownTickTimer
import app.home.NewsViewModel
import app.home.startSearchSwitcher
import app.location.CityLocator
import app.news2.CityFollowCache
import app.ui.action.UiEventDispatcher
import app.ui.action.ViewEventDispatcher
import app.ui.binding.LocalFragmentBinding
import app.util2.EventTracker
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.core.eventbus.LocationEvent
import com.gallatra.android.novanews.network.rsp.FollowCityListItem
import com.gallatra.android.novanews.ui.BaseBindingFragment
import com.gallatra.android.novanews.ui.home.local.NorLocalFragment
import com.gallatra.android.novanews.ui.home.news.LocalFragment
import com.google.android.material.tabs.TabLayoutMediator
import eventbus.EventBusHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The main screen's local tab: a header with the city, its weather and the search words, and the
 * cities' tabs (the current city first, then each followed city) over their news feeds.
 */
class MainLocalFragment : BaseBindingFragment<LocalFragmentBinding>() {

    val newsViewModel: NewsViewModel by activityViewModels()
    var tabLayoutMediator: TabLayoutMediator? = null
    var countdownTimer: CountdownTickTimer? = null

    /** The followed cities' tabs start after the current city's. */
    val cityOffset = 1

    override fun createBinding(): LocalFragmentBinding = LocalFragmentBinding.inflate(layoutInflater, R.layout.fragment_main_local)

    override fun initView() {
        val binding = binding ?: return
        binding.header.dateText.setOnClickListener { UiEventDispatcher(this, 9).invoke(it) }
        binding.header.searchSwitcher.setOnClickListener { com.gallatra.android.novanews.ui.news.search.SearchActivity.start(activity) }
        binding.root?.findViewById<android.view.View>(R.id.iv_vip)?.setOnClickListener { app.ui.action.ViewClickListener(this, 14).invoke(it) }
        binding.viewPager.adapter = CityPagerAdapter()
        tabLayoutMediator = TabLayoutMediator(binding.tabLayout, binding.viewPager, ActionAdapter(this, 13)).also { it.attach() }
        newsViewModel.followCityListLiveData.observe(viewLifecycleOwner) { showCities(it) }
        updateLocationUi()
        lifecycleScope.launch { startSearchSwitcher() }
    }

    override fun bindEvents() {
        EventBusHolder.getBus()?.subscribe(this, LocationEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main.immediate, false) {
            ViewEventDispatcher(this, 6).invoke(it)
        }
        // The followed cities changed (CityFollowCache.addCities): their tabs anew, then the shown news (FeatureClickHandler 7)
        EventBusHolder.getBus()?.subscribe(this, com.gallatra.android.novanews.core.eventbus.FollowCityEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main.immediate, false) {
            newsViewModel.followCityListLiveData.value = CityFollowCache.getFollowList()
            app.ui.action.FeatureClickHandler(this, 7).invoke(it)
        }
        EventBusHolder.getBus()?.observeEvent(this, com.gallatra.android.novanews.core.eventbus.RefreshUserEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main.immediate, false, app.ui.callbacks.ActionDispatcher(this, 28))
        EventBusHolder.getBus()?.observeEvent(this, com.gallatra.android.novanews.core.eventbus.RewardBlockHintPopEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main.immediate, false, app.ui.action.UiActionDispatcher(this, 6))
        // Guessed: the reader's VIP state changed (UserCenter.notifyPowerChanged): the shown city's news load again (callbacks.CallbackDispatcher 14)
        EventBusHolder.getBus()?.observeEvent(this, com.gallatra.android.novanews.core.eventbus.RefreshPowerEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main.immediate, false, callbacks.CallbackDispatcher(this, 14))
    }

    /** The followed cities from the backend, then their tabs. */
    override fun loadData() {
        lifecycleScope.launch(block = MainLocalFragmentLoader(this))
    }

    fun showCities(list: List<FollowCityListItem>) {
        followCities.clear()
        followCities.addAll(list.filter { !it.isSameCity(CityLocator.getCurrentServiceCityId(), it.name) })
        binding?.viewPager?.adapter?.notifyDataSetChanged()
    }

    /** The header shows the current city and the time until the next edition. */
    fun updateLocationUi() {
        val binding = binding ?: return
        binding.header.dateText.text = CityLocator.getCurrentCityDisplayName()
        binding.tabLayout.getTabAt(0)?.text = binding.header.dateText.text
        countdownTimer?.cancel()
        countdownTimer = CountdownTickTimer(MainWorldFragment.millisToNextDay(), binding.countdown, this).also { it.start() }
    }

    fun updateCurrentProvinceOnUi() = updateLocationUi()

    fun onCountdownFinished() = updateLocationUi()

    /** The shown city's news are loaded anew. */
    fun refreshLocalNews() {
        if (!isAdded) return
        val position = binding?.viewPager?.currentItem ?: 0
        when (val page = childFragmentManager.findFragmentByTag("f" + (binding?.viewPager?.adapter?.getItemId(position) ?: 0))) {
            is LocalFragment -> page.reload(0)
            is NorLocalFragment -> page.requestRefresh()
        }
    }

    /** The current city's weather row is shown anew. */
    fun refreshWeather() {
        childFragmentManager.fragments.filterIsInstance<LocalFragment>().firstOrNull()?.adapter?.notifyItemChanged(0)
    }

    suspend fun mainLocalRefresh() {
        withContext(Dispatchers.Main) {
            binding?.viewPager?.setCurrentItem(0, false)
            refreshLocalNews()
        }
    }

    /** The post page was opened from here. */
    fun onPostOpened() {
        EventTracker.logAnalyticsEvent("Local_Post_Click")
    }

    override fun onDestroyView() {
        countdownTimer?.cancel()
        tabLayoutMediator?.detach()
        super.onDestroyView()
    }

    /** The current city's page, then a page a followed city. */
    inner class CityPagerAdapter : FragmentStateAdapter(this) {
        override fun getItemCount() = cityOffset + followCities.size

        override fun getItemId(position: Int): Long =
            if (position < cityOffset) 0L else followCities[position - cityOffset].id.hashCode().toLong() + 1

        override fun containsItem(itemId: Long): Boolean = (0 until itemCount).any { getItemId(it) == itemId }

        override fun createFragment(position: Int): Fragment {
            if (position < cityOffset) return LocalFragment()
            val city = followCities[position - cityOffset]
            return NorLocalFragment().apply { arguments = Bundle().apply { putString("cityId", city.id); putString("cityName", city.showName) } }
        }
    }

    /** The block-ads reward changed: the shown city's news reload. */
    class RefreshPowerTask(val fragment: MainLocalFragment, val completion: Any?) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) = fragment.mainLocalRefresh()
    }

    companion object {
        const val TAG = "MainLocalFragment"

        /** The followed cities shown as tabs after the current city. */
        @JvmStatic
        val followCities = ArrayList<FollowCityListItem>()

        /** Where the city last came from, reported with the local tab's events. */
        @JvmStatic
        var localFrom = ""
        @JvmStatic
        var locationChangeFrom = ""
        @JvmStatic
        var refreshSource = ""

        /** The last location's result (0: located). */
        @JvmStatic
        var locationState = -1
    }

    /** The header shows the current city again (ActionDispatcher 28, the user changed). */
    fun refreshCity() = updateLocationUi()

    /** The shown city's news are loaded anew (ActionDispatcher 28). */
    fun reloadNews() = refreshLocalNews()

    /** The local tab's news are loaded anew (LambdaDispatcher 11). */
    fun refresh() = refreshLocalNews()
}

/** Loads the followed cities into the local tab (they come back through followCityListLiveData). */
class MainLocalFragmentLoader(val fragment: MainLocalFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val cities = withContext(Dispatchers.IO) { CityFollowCache.refreshFollowCities() }
        fragment.newsViewModel.followCityListLiveData.value = cities
    }
}
