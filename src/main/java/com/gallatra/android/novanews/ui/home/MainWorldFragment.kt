package com.gallatra.android.novanews.ui.home

import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.home.BooleanStateViewModel
import app.home.CountdownTickTimer2
import app.home.adapterInitCoroutine
import app.home.setDateCoroutine2
import app.home.startSearchUiCoroutine2
import app.home.tabs.HomeTabAdapter
import app.ui.action.UiActionHandler
import app.ui.binding.MainWorldBinding
import app.ui.binding.dateView
import app.ui.binding.switcher
import app.util2.EventTracker
import app.util2.ViewUtils
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.model.HomeTabModel
import com.gallatra.android.novanews.ui.BaseBindingFragment
import com.gallatra.android.novanews.ui.home.world.InternationalRelationFragment
import com.gallatra.android.novanews.ui.home.world.WorldFragment
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The main screen's world tab: a header with the date, the countdown and the search words, and
 * the world's tabs (world news, international relations) over their feeds.
 */
class MainWorldFragment : BaseBindingFragment<MainWorldBinding>() {

    val stateLazy: Lazy<BooleanStateViewModel> = viewModels()
    val tabs = ArrayList<HomeTabModel>()
    var tabAdapter: HomeTabAdapter? = null
    var tabLayoutMediator: TabLayoutMediator? = null
    var countdownTimer: CountdownTickTimer2? = null

    /** Whether the tabs have been loaded since the page was made or the network came back. */
    var isDataLoaded = false

    override fun createBinding(): MainWorldBinding = MainWorldBinding.inflate(layoutInflater, R.layout.fragment_main_world)

    override fun initView() {
        val binding = binding ?: return
        binding.header.dateView.setOnClickListener { UiActionHandler(this, 5).invoke(it) }
        binding.header.switcher.setOnClickListener { com.gallatra.android.novanews.ui.news.search.SearchActivity.start(activity) }
        setDate()
        startSearchUI()
    }

    /** The world's tabs are loaded once (again after a lost network comes back). */
    override fun loadData() {
        val binding = binding ?: return
        if (isDataLoaded) return
        isDataLoaded = true
        initAdapter(binding)
    }

    fun initAdapter(binding: MainWorldBinding) {
        lifecycleScope.launch(Dispatchers.IO) { adapterInitCoroutine(binding) }
    }

    fun setDate() {
        lifecycleScope.launch(Dispatchers.IO) { setDateCoroutine2() }
        val binding = binding ?: return
        countdownTimer?.cancel()
        countdownTimer = CountdownTickTimer2(millisToNextDay(), binding.header, this).also { it.start() }
    }

    fun startSearchUI() {
        lifecycleScope.launch { startSearchUiCoroutine2() }
    }

    /** The world's tabs: the world's news, then international relations. */
    suspend fun preloadData() {
        val world = getString(R.string.App_Home_World)
        val international = getString(R.string.App_Home_International)
        withContext(Dispatchers.Main) {
            tabs.clear()
            tabs.add(HomeTabModel.TabWorld(world, "world"))
            tabs.add(HomeTabModel.TabInternation(international, "international"))
        }
    }

    /** The tab strip shows the tabs' names again. */
    fun refreshTabs() {
        tabAdapter?.submitTabs(ArrayList(tabs))
    }

    fun onCountdownFinish() = setDate()

    /** The shown tab's feed is loaded anew. */
    fun refresh() {
        if (!isAdded) return
        val position = binding?.viewPager?.currentItem ?: 0
        when (val page = childFragmentManager.fragments.getOrNull(position)) {
            is WorldFragment -> page.refresh()
            is InternationalRelationFragment -> page.refresh()
        }
    }

    fun refreshWorldNews() = refresh()

    /** The post page was opened from here. */
    fun onPostEntryClick() {
        EventTracker.logAnalyticsEvent("World_Post_Click")
    }

    /** The block-ads reward is in effect: the reader is told so. */
    suspend fun loadNoAdIconPop() {
        withContext(Dispatchers.Main) { ViewUtils.showToast(R.string.App_NoADpop_Working) }
    }

    override fun onDestroyView() {
        countdownTimer?.cancel()
        tabLayoutMediator?.detach()
        super.onDestroyView()
    }

    /** The block-ads reward changed: the shown feed reloads. */
    class Refresh(val fragment: MainWorldFragment, val completion: Any?) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) = fragment.refresh()
    }

    companion object {
        /** Where the world tab was opened from (a desk icon, a push). */
        @JvmStatic
        var launchSource = ""

        /** The time until the next day's edition. */
        fun millisToNextDay(): Long {
            val now = java.util.Calendar.getInstance()
            val next = (now.clone() as java.util.Calendar).apply {
                add(java.util.Calendar.DAY_OF_YEAR, 1)
                set(java.util.Calendar.HOUR_OF_DAY, 0); set(java.util.Calendar.MINUTE, 0); set(java.util.Calendar.SECOND, 0)
            }
            return next.timeInMillis - now.timeInMillis
        }
    }
}
