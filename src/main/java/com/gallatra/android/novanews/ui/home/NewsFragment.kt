package com.gallatra.android.novanews.ui.home

import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.home.NewsAdapterInitJob
import app.home.NewsViewModel
import app.home.setDateCoroutine
import app.home.startSearchCoroutine
import app.home.tabs.HomeTabAdapter
import app.news2.NewsHotKeyRepository
import app.ui.binding.NewsBinding
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.model.HomeTabModel
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.network.rsp.TopicInfoList
import com.gallatra.android.novanews.ui.BaseBindingFragment
import com.google.android.material.tabs.TabLayoutMediator
import com.tencent.mmkv.MMKV
import json.GsonProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import request.collectAll

/**
 * The main screen's news tab: a header with the date and the search words, and the home tabs with
 * their feeds (HomeTabAdapter), set up by NewsAdapterInitJob.
 */
class NewsFragment : BaseBindingFragment<NewsBinding>() {

    val newsViewModel: NewsViewModel by activityViewModels()
    val tabs = ArrayList<HomeTabModel>()
    var tabAdapter: HomeTabAdapter? = null
    var tabLayoutMediator: TabLayoutMediator? = null

    override fun createBinding(): NewsBinding = NewsBinding.inflate(layoutInflater)

    /** The reader's preferences (ViewEventDispatcher 8) or the reader changed (UiActionHandler 7): the tabs follow. */
    override fun bindEvents() {
        eventbus.EventBusHolder.getBus().subscribe(viewLifecycleOwner, com.gallatra.android.novanews.core.eventbus.PreferenceEvent::class.java.name, androidx.lifecycle.Lifecycle.State.CREATED, Dispatchers.Main.immediate, false) { app.ui.action.ViewEventDispatcher(this, 8).invoke(it) }
        eventbus.EventBusHolder.getBus().subscribe(viewLifecycleOwner, com.gallatra.android.novanews.core.eventbus.RefreshUserEvent::class.java.name, androidx.lifecycle.Lifecycle.State.CREATED, Dispatchers.Main.immediate, false) { app.ui.action.UiActionHandler(this, 7).invoke(it) }
        // Asked for more news (ResultActionHandler 7): the first tab shows; back after long away (UiEventDispatcher 12): the date anew
        eventbus.EventBusHolder.getBus().subscribe(viewLifecycleOwner, com.gallatra.android.novanews.core.eventbus.MoreNewsEvent::class.java.name, androidx.lifecycle.Lifecycle.State.CREATED, Dispatchers.Main.immediate, false) { app.ui.action.ResultActionHandler(this, 7).invoke(it) }
        eventbus.EventBusHolder.getBus().subscribe(viewLifecycleOwner, com.gallatra.android.novanews.core.eventbus.RefreshHomeEvent::class.java.name, androidx.lifecycle.Lifecycle.State.CREATED, Dispatchers.Main.immediate, false) { app.ui.action.UiEventDispatcher(this, 12).invoke(it) }
        // Set up offline: the network's return loads the tabs again, once (MultiClickListener 6)
        val offline = kotlin.jvm.internal.Ref.BooleanRef().apply { element = !app.util2.NetworkUtil.isNetworkAvailable(requireContext()) }
        needsReload = offline.element
        eventbus.EventBusHolder.getBus().subscribe(viewLifecycleOwner, com.gallatra.android.novanews.core.eventbus.NetworkChangeEvent::class.java.name, androidx.lifecycle.Lifecycle.State.CREATED, Dispatchers.Main.immediate, false) { app.ui.listeners.MultiClickListener(6, offline, this).invoke(it) }
        // The news tab tapped again in the tab bar (DispatchingUiCallback 8): its feed for you refreshes
        (activity as? com.gallatra.android.novanews.ui.MainActivity)?.requireBinding()?.navView?.setOnItemReselectedListener { if (it.itemId == R.id.navigation_news) app.ui.action.DispatchingUiCallback(this, 8).invoke(it) }
    }

    override fun initView() {
        val binding = binding ?: return
        lifecycleScope.launch(Dispatchers.IO) { checkTabs(); NewsAdapterInitJob(this@NewsFragment, binding).run() }
        lifecycleScope.launch(Dispatchers.IO) { setDateCoroutine(this@NewsFragment) }
        lifecycleScope.launch { startSearchCoroutine(this@NewsFragment) }
        app.util2.ViewUtils.setOnSingleClick(binding.header.searchSwitcher, app.ui.action.ViewClickHandler(this, 15))
        viewModel.tipVisible.observe(viewLifecycleOwner) { binding.tipLayout?.tipButton?.visibility = if (it) android.view.View.VISIBLE else android.view.View.GONE }
    }

    /** The history tip's click: the top news it pointed to opens. */
    val onMoreClick: () -> Unit = {
        val news = lastNews
        val activity = activity
        if (news != null && activity != null) app.news.detail.NewsNavigator.openNewsDetail(activity, news, "HistoryToday")
    }

    /** The tabs are attached: the first one, the feed for you, is shown. */
    fun onTabsReady() {
        binding?.viewPager?.setCurrentItem(0, false)
    }

    /** The key under which the preference guide is remembered as seen (UiActionDispatcher 9). */
    val preferenceGuideKey = "key_preference_guide_shown"

    /** The preference guide was seen: the header's red dot goes. */
    fun updatePreferenceGuide() {
        binding?.header?.vRedDot?.visibility = android.view.View.GONE
    }

    /** The header's countdown ran out: the date is shown anew. */
    fun onCountdownFinished() {
        lifecycleScope.launch(Dispatchers.IO) { setDateCoroutine(this@NewsFragment) }
    }

    /** The history tip's state (ClickActionHandler's check of the top news). */
    val viewModel: HomeDailyFragment.HomeDailyModel by viewModels()

    /** Today in history: the tip over the tabs points at it. */
    fun showHistoryTip() {
        viewModel.tipVisible.value = true
        app.util2.EventTracker.logAnalyticsEvent("TodayInHistory_Tip_Show")
    }

    companion object {
        /** The top news that the header last pointed to. */
        var lastNews: News?
            get() = todayInHistoryNews
            set(value) { todayInHistoryNews = value }

        /**
         * The home tabs: today's feed for you, the headlines, the top news, the trends when the backend has some
         * (as the category settings list them, ClickActionLambda 2), the stored country's own tab, a tab per special
         * topic (checkTabs keeps both answers), then the reader's categories.
         */
        fun loadViews(fragment: NewsFragment) = synchronized(fragment.tabs) { // NewsAdapterInitJob calls it off the main thread
            fragment.tabs.clear()
            fragment.tabs.add(HomeTabModel.TabToday(fragment.getString(R.string.home_tab_for_you), "today"))
            fragment.tabs.add(HomeTabModel.TabHeadlines(fragment.getString(R.string.home_tab_headlines), "headlines"))
            fragment.tabs.add(HomeTabModel.TabTopNews(fragment.getString(R.string.App_Top_News), "top_news"))
            if (MMKV.defaultMMKV().decodeBool("mmkv_key_google_trend_check", false)) fragment.tabs.add(HomeTabModel.TabGoogleTrend(fragment.getString(R.string.App_News_Trend), "google_trend"))
            // The country's own feeds, as their paths name the country (/localization/us, /jp, /br, /customization/kr)
            when (app.location.CityRepository.getSelectedCountry()) {
                "US" -> fragment.tabs.add(HomeTabModel.TabSafetyWarning(fragment.getString(R.string.App_US_SafetyWarning), "safety_warning"))
                "JP" -> fragment.tabs.add(HomeTabModel.TabEarthquake(fragment.getString(R.string.App_JP_Earthquake), "earthquake"))
                "KR" -> fragment.tabs.add(HomeTabModel.TabCardNews(fragment.getString(R.string.App_KR_CardNews), "card_news"))
                "BR" -> fragment.tabs.add(HomeTabModel.TabLottery(fragment.getString(R.string.App_BR_Lottery), "lottery"))
            }
            val topics = runCatching { GsonProvider.getGson().fromJson(MMKV.defaultMMKV().decodeString("KEY_HOME_TOPIC"), TopicInfoList::class.java) }.getOrNull()
            topics?.list?.forEach { fragment.tabs.add(HomeTabModel.TabTopic(it.name.orEmpty(), "topic_${it.specialId}").apply { topicId = it.specialId }) }
            // then a tab per category of the reader's preferences, in their order (HomeTabAdapter's TabPreference)
            fragment.cachedChannels = ArrayList(api.UserCenter.preferenceCategories)
            fragment.cachedChannels?.forEach { id -> app.category.CategoryStore.getCategoryById((id as Number).toInt())?.let { fragment.tabs.add(HomeTabModel.TabPreference(it.name, "preference_${it.id}", it)) } }
        }

        /** The same news, as the today-in-history entry opens it (ViewProvider 7). */
        @JvmField
        var todayInHistoryNews: News? = null
    }

    /**
     * The tabs the backend's answers decide, kept for loadViews: whether it has trends for the reader
     * (NewsHotKeyRepository, read by the category settings too) and its special topics (which TopicFragment reads).
     */
    suspend fun checkTabs() {
        MMKV.defaultMMKV().encode("mmkv_key_google_trend_check", NewsHotKeyRepository.loadHotKey(false).isNotEmpty())
        collectAll(api.UserServiceHolder) { it.getSpecialTopicList(hashMapOf()) }.data?.takeIf { it.isSuccess() }?.data
            ?.let { MMKV.defaultMMKV().encode("KEY_HOME_TOPIC", GsonProvider.getGson().toJson(it)) }
    }

    // The network came back (MultiClickListener 6): a tab set up while offline loads again
    var needsReload = false

    fun reloadData() {
        val binding = binding ?: return
        lifecycleScope.launch(Dispatchers.IO) { checkTabs(); NewsAdapterInitJob(this@NewsFragment, binding).run() }
    }

    /** The preference categories the tabs were last built from (ViewEventDispatcher 8). */
    var cachedChannels: ArrayList<*>? = null

    /** The reader's preferences changed (ViewEventDispatcher 8): the tabs are built again. */
    fun renderContent() {
        loadViews(this)
        tabAdapter?.submitTabs(tabs)
    }

    /** The block-ads reward's hint over the main screen (ClickActionHandler 10). */
    class Tip(val fragment: NewsFragment, val completion: Any?) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
        override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) =
            kotlinx.coroutines.withContext(Dispatchers.Main) { app.util2.ViewUtils.showToast(R.string.App_NoADpop_Working) }
    }

    /** The news tab's feed is loaded anew (MultiEventCallback 15). */
    fun refresh() {
        if (!isAdded) return
        childFragmentManager.fragments.filterIsInstance<com.gallatra.android.novanews.ui.home.news.TodayFragment>().firstOrNull()?.refresh()
    }

    /** The post page was opened from here (LambdaDispatcher 12). */
    fun onPostEntryClicked() {
        app.util2.EventTracker.logAnalyticsEvent("Foryou_Post_Click")
    }

    /** The signed-in user changed (UiActionHandler 7): the tabs follow the user's preferences. */
    fun refreshUserInfo() = renderContent()
}
