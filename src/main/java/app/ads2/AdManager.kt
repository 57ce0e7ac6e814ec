/*
 * Places ad slots into news feeds and decides when native, rewarded and interstitial (splash) ads
 * are loaded or shown. The feed helpers add NewsModel.AdItem entries named after a first-ad
 * position and numbered follow-up positions, spaced by getAdInterval. The show paths first check
 * the shared initialized flag and network access and log an analytics event. They then hand off to
 * AdUtil, and the rewarded and splash paths pick whichever ready ad reports the higher eCPM. State
 * shared between calls lives in MMKV: the reward-block end time drives shouldSkipAds, and the last
 * interstitial show time and the stored app-open eCPM gate showSplashAd. Rewarded and splash
 * requests report back through AdListener2 and end with onAdFinished(false) when nothing is shown.
 */
package app.ads2

import ads.core.AdUtil
import ads.core.AppOpenLoadListener
import ads.core.BannerLoadListener
import ads.core.InterstitialBackupLoadListener
import ads.core.InterstitialLoadListener
import ads.core.NativeBackupLoadListener
import ads.core.NativeLoadListener
import ads.core.RewardLoadListener
import analytics.AnalyticsLogger
import app.ads.NativeAd2
import app.weather.WeatherRefresher
import app.util2.DateUtils
import app.util2.DeviceQuirks
import app.util2.NetworkUtil
import analytics.GlobalExceptionHandler
import android.app.Activity
import android.app.ActivityManager
import android.text.TextUtils
import android.util.Log
import android.view.ViewGroup
import android.widget.FrameLayout
import api.UserCenter
import app.resources.LayoutIds
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.core.eventbus.RewardBlockedAdEvent
import com.gallatra.android.novanews.model.AdConfigBean
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.ui.settings.BrowserModeActivity
import com.novanews.analysis.AnalyticsIds
import com.optimobi.ads.optAdApi.bean.OptAdInfo
import com.optimobi.ads.optAdApi.bean.OptAdPlatform
import com.optimobi.ads.optAdApi.bean.OptAdSceneType
import com.tencent.mmkv.MMKV
import app.dispatchman.ActivityMemoryHelper
import eventbus.EventBus
import eventbus.EventBusHolder
import json.GsonProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import remoteconfig.RemoteConfigUtils
import rewarded.RewardedListenerProxy
import java.util.Calendar
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A process-wide singleton, so every flag and counter below is shared by all callers and all
 * screens.
 */
object AdManager {

    /**
     * Checked first by the show and preload paths; while it is false they log "initFailed" or
     * return without loading.
     */
    val initialized = AtomicBoolean(false)
    /**
     * Set once preloadAllAds has started its four loads, so later calls to it do nothing.
     */
    val preloaded = AtomicBoolean(false)
    /** An ad is on screen / being loaded; both are cleared when the app goes to the background. */
    val adShowing = AtomicBoolean(false)
    val adLoading = AtomicBoolean(false)

    var appOpenShown = false
    var adLoadPending = false
    /**
     * Incremented on every showSplashAd call, whether or not an ad ends up shown.
     */
    var openCount = 0
    /**
     * Set by isRewardBlockExpired the first time it sees a stored block end time that has passed,
     * and not cleared in this object.
     */
    var rewardBlockNotified = false

    // --- Interstitial ad tracking ---
    var pendingInterstitialCount = 0
    /**
     * Set by showSplashAd when no app-open eCPM baseline is stored. While it is true, a splash
     * show saves the sync interstitial's eCPM as the new baseline.
     */
    var forceAppOpen = false
    /**
     * Set by preloadInterstitial(onlyOnce = true) so that further onlyOnce preloads return early.
     * Calls without onlyOnce ignore it.
     */
    val openInterstitialPending = AtomicBoolean(false)

    // --- AppOpen compare state ---
    val appOpenMode: AppOpenMode = AppOpenMode.COMPARE_APP_OPEN_MODE

    // -----------------------------------------------------------------
    // Feed ad insertion
    // -----------------------------------------------------------------

    /** Insert ads into a "For You" feed */
    fun addForYouAds(list: ArrayList<NewsModel>, news: ArrayList<NewsModel>) {
        // The interval depends on browser mode: 6 in mode 0, otherwise 5.
        val adInterval = getAdInterval()
        var index = 0
        for (item in news) {
            list.add(item)
            // The check uses the index before it is incremented. With an interval of 6, follow-up
            // 1 lands after the 7th item and follow-up 2 after the 13th. Special devices get no
            // follow-ups but still get the first ad.
            if (!DeviceQuirks.isSpecialDevice() && index != 0 && index % adInterval == 0) {
                list.add(NewsModel.AdItem("Foryou_followup_${index / adInterval}"))
            }
            // The first ad always follows the first item, on special devices too.
            if (++index == 1) {
                list.add(NewsModel.AdItem("Foryou_First"))
            }
        }
    }

    /** Insert the first ad after [firstAdIndex] items (or below the marked news), then an ad every [adInterval] items */
    fun insertAds(
        list: MutableList<NewsModel>,
        news: List<NewsModel>,
        insertIndex: Int,
        firstAdPosition: String,
        otherAd: String,
        firstAdIndex: Int,
        adInterval: Int,
        onCreateAdItem: (String) -> NewsModel
    ) {
        // Ads and items are collected in temp and spliced in with one addAll at insertIndex. The
        // counter also starts at insertIndex, so a later page keeps numbering from its position in
        // the whole list.
        val temp = ArrayList<NewsModel>()
        var index = insertIndex
        var firstIndex = firstAdIndex
        var firstAdInserted = false

        for (newsModel in news) {
            // A news item marked for the first native ad gets the first ad straight after it,
            // however early it comes. Setting firstIndex to 0 then measures the follow-up spacing
            // from the list start. The continue skips advancing index for this item.
            if (newsModel.isFirstNativeBelowThisNewModel() && !firstAdInserted) {
                temp.add(newsModel)
                temp.add(onCreateAdItem(firstAdPosition))
                firstAdInserted = true
                firstIndex = 0
                continue
            }
            temp.add(newsModel)
            val next = index + 1
            // next is the 1-based position of the item just added. With firstAdIndex 1 and
            // insertIndex 0, the first ad follows the first item. If insertIndex is already at or
            // past firstIndex, no first ad is placed.
            if (next == firstIndex && !firstAdInserted) {
                temp.add(onCreateAdItem(firstAdPosition))
                firstAdInserted = true
            }
            // Follow-ups are counted from the first ad's position. With firstIndex 1 and interval
            // 6, the item at index 6 gives offset 6, so otherAd + "1" follows the 7th item. With
            // insertIndex 12, the page's first item gives offset 12, so otherAd + "2" follows it.
            if (index > firstIndex) {
                val offset = next - firstIndex
                if (offset % adInterval == 0 && !DeviceQuirks.isSpecialDevice()) {
                    temp.add(onCreateAdItem(otherAd + (offset / adInterval)))
                }
            }
            index = next
        }
        // Inserting at insertIndex rather than appending keeps any items already after that
        // position below the new block.
        list.addAll(insertIndex, temp)
    }

    /** Insert ads using the ad positions of a given feed type */
    fun insertAdsForEnum(list: MutableList<NewsModel>, news: List<NewsModel>, startIndex: Int, feedType: FeedType) {
        // Uses the feed type's two position names with the default spacing from addAdsToNews.
        addAdsToNews(list, news, startIndex, feedType.firstAdPosition, feedType.otherAd)
    }

    /** Insert the first ad after the first item, then an ad every ad interval */
    fun addAdsToNews(list: MutableList<NewsModel>, news: List<NewsModel>, startPosition: Int, firstAdPosition: String, otherAd: String) {
        // Fixes the first ad after item 1 and uses the browser-mode interval. Every slot becomes a
        // plain AdItem of the given position name.
        insertAds(list, news, startPosition, firstAdPosition, otherAd, 1, getAdInterval()) { adType ->
            NewsModel.AdItem(adType)
        }
    }

    /** Iterate news list and interleave ad items every ad interval positions */
    fun buildNewsListWithAds(list: ArrayList<NewsModel>, news: List<News>, feedType: FeedType) {
        // Wraps raw News into models and interleaves ads in one pass, appending to the end of
        // list.
        val firstAd = feedType.firstAdPosition
        val otherAd = feedType.otherAd
        val adInterval = getAdInterval()
        var index = 0

        for (item in news) {
            // Discussion posts get their own model type, but they still count toward ad spacing
            // like any other item.
            if (item.isNewsPostDiscuss()) {
                list.add(NewsModel.NorPostItem(item))
            } else {
                list.add(NewsModel.CommonNewsItem(item))
            }
            val position = index + 1
            // The first ad follows the first item and is not suppressed on special devices.
            if (position == 1) {
                list.add(NewsModel.AdItem(firstAd))
            }
            // Follow-ups use the 0-based index. With an interval of 5, "<otherAd>1" follows the
            // 6th item and "<otherAd>2" the 11th.
            if (index != 0 && index % adInterval == 0 && !DeviceQuirks.isSpecialDevice()) {
                val adIndex = index / adInterval
                list.add(NewsModel.AdItem("$otherAd$adIndex"))
            }
            index = position
        }
    }

    /** Generic: insert ads at first position and every [interval] items for any list of NewsModel */
    fun insertAdsIntoList(list: ArrayList<NewsModel>, feedType: FeedType, interval: Int): ArrayList<NewsModel> {
        // Builds and returns a new list; the input list is not changed.
        val firstAd = feedType.firstAdPosition
        val result = ArrayList<NewsModel>()
        // Starts at -1 so that the increment at the top of the loop gives a 0-based index for the
        // current item.
        var index = -1

        for (item in list) {
            index++
            result.add(item)
            if (index == 0) {
                result.add(NewsModel.AdItem(firstAd))
            }
            // interval must be positive. With 0, the modulo throws ArithmeticException as soon as
            // a second item is reached.
            if (index != 0 && index % interval == 0 && !DeviceQuirks.isSpecialDevice()) {
                val adIndex = index / interval
                result.add(NewsModel.AdItem("${feedType.otherAd}$adIndex"))
            }
        }
        return result
    }

    /** Append ads to an existing list at each ad interval positions */
    fun appendAdsToList(list: MutableList<NewsModel>, news: List<News>, feedType: FeedType) {
        // Unlike the other builders, this adds no first ad and only places follow-ups, for lists
        // that already have their first ad.
        val adInterval = getAdInterval()
        var index = 0
        for (item in news) {
            list.add(NewsModel.CommonNewsItem(item))
            // On special devices the counter never advances, so no ad is ever added.
            if (!DeviceQuirks.isSpecialDevice()) {
                // The 1-based position (index + 1) must be a multiple of the interval. With an
                // interval of 6, "<otherAd>1" follows the 6th appended item. index 0 is excluded,
                // so an interval of 1 first places "<otherAd>2" after the 2nd item.
                if (index != 0 && (index + 1) % adInterval == 0) {
                    val adIndex = (index + 1) / adInterval
                    list.add(NewsModel.AdItem("${feedType.otherAd}$adIndex"))
                }
                index++
            }
        }
    }

    // -----------------------------------------------------------------
    // Ad load/show by position ID
    // -----------------------------------------------------------------

    fun loadNativeAdForParent(parent: ViewGroup, positionId: String, listener: AdListener2?, detail: Boolean): NativeAd2? {
        // Returns null without loading while the user is VIP or a reward block is still running.
        if (shouldSkipAds()) return null
        // Only the layout differs: the detail or normal native layout, always at index 0.
        return if (detail) {
            loadNativeAdView(parent, positionId, LayoutIds.layout_ad_native_detail, 0, listener)
        } else {
            loadNativeAdView(parent, positionId, LayoutIds.layout_ad_native_normal, 0, listener)
        }
    }

    fun loadDetailNativeAd(parent: FrameLayout, positionId: String, listener: AdListener2?): NativeAd2? {
        if (shouldSkipAds()) return null
        return loadNativeAdView(parent, positionId, LayoutIds.layout_ad_native_detail, 0, listener)
    }

    /**
     * Returns a NativeAd2 that wraps the view from AdUtil.showNativeAd, or null when the SDK is
     * uninitialised, the network is down or AdUtil returns no view. NativeAdListener receives the
     * caller's listener, location, container and index.
     */
    fun loadNativeAdView(container: ViewGroup, location: String, layoutId: Int, index: Int, listener: AdListener2?): NativeAd2? {
        // The init check comes first, so an uninitialised state is logged as initFailed regardless
        // of the network. No network is logged as NotNetwork. Either skip returns null.
        val skipReason = when {
            !initialized.get() -> "initFailed"
            !NetworkUtil.isNetworkAvailable(NewsApplication.appContext) -> "NotNetwork"
            else -> null
        }

        if (skipReason != null) {
            AnalyticsLogger.logEventWithParams(
                "Sum_NativeAd_Skip",
                "Location", location,
                "SkipType", skipReason,
                "Model", getNewsModeName()
            )
            return null
        }

        val modeName = getNewsModeName()
        // Total memory in GB is measured once and cached
        if (DeviceQuirks.totalMemGb == -1.0 || DeviceQuirks.totalMemGb == 0.0) {
            val activityManager = NewsApplication.appContext.getSystemService("activity") as ActivityManager?
            if (activityManager != null) {
                // Bytes divided by 2^30 gives GB. For example, 3,221,225,472 bytes becomes 3.0,
                // and a later call skips the lookup because the value is no longer -1 or 0.
                DeviceQuirks.totalMemGb = ActivityMemoryHelper.getMemoryInfo(activityManager).totalMem / 1.073741824E9
            }
        }
        // Memory is bucketed in two: 2.0 GB or less logs "2G_UP", anything larger logs "3G_UP".
        AnalyticsLogger.logEventWithArgs(
            "Sum_NativeAd_Should_Show",
            "Location", location,
            "Model", modeName,
            "Phone_memory", if (DeviceQuirks.totalMemGb <= 2.0) "2G_UP" else "3G_UP"
        )

        val view = AdUtil.showNativeAd(
            container, location, layoutId, NativeAdListener(listener, location, container, index),
            OptAdSceneType.NATIVE, true, AdUtil.nativeAd
        )
        return if (view != null) NativeAd2(view) else null
    }

    // -----------------------------------------------------------------
    // Rewarded ads
    // -----------------------------------------------------------------

    fun showRewardAd(activity: Activity?, positionId: String, listener: AdListener2) {
        // Uses the same skip rules as native ads. A skipped request still reports
        // onAdFinished(false), so the caller is never left waiting.
        val skipReason = when {
            !initialized.get() -> "initFailed"
            !NetworkUtil.isNetworkAvailable(NewsApplication.appContext) -> "NotNetwork"
            else -> null
        }

        if (skipReason != null) {
            AnalyticsLogger.logEventWithParams("Sum_RewardedAd_Skip", "Location", positionId, "SkipType", skipReason)
            listener.onAdFinished(false)
            return
        }

        if (DeviceQuirks.totalMemGb == -1.0 || DeviceQuirks.totalMemGb == 0.0) {
            val activityManager = NewsApplication.appContext.getSystemService("activity") as ActivityManager?
            if (activityManager != null) {
                DeviceQuirks.totalMemGb = ActivityMemoryHelper.getMemoryInfo(activityManager).totalMem / 1.073741824E9
            }
        }
        AnalyticsLogger.logEventWithArgs(
            "Sum_RewardedAd_Should_Show",
            "Location", positionId,
            "Phone_memory", if (DeviceQuirks.totalMemGb <= 2.0) "2G_UP" else "3G_UP"
        )

        // An ad that is not ready, or a failed readiness check, counts as -1 so that it loses to
        // any real eCPM.
        val interstitialEcpm = try {
            if (AdUtil.isInterstitialReady()) {
                AdUtil.interstitialAd.isReady().ecpm
            } else -1.0
        } catch (e: Throwable) { e.message; -1.0 }

        var rewardEcpm = -1.0
        try {
            val rewardAd = AdUtil.rewardAd
            if (rewardAd.isReady() != null) {
                rewardEcpm = rewardAd.isReady().ecpm
            }
        } catch (e: Throwable) { e.message }

        // The winner is the first index holding the maximum, so ties go to the interstitial. For
        // example, interstitial 2.5 against reward 3.1 picks index 1, the rewarded ad. If both are
        // -1, index 0 wins and the interstitial path is tried.
        val ecpms = doubleArrayOf(interstitialEcpm, rewardEcpm)
        val maxEcpm = ecpms.maxOrNull()
        val winner = ecpms.indexOfFirst { it == maxEcpm }

        when (winner) {
            0 -> {
                // This adapter lets an interstitial stand in for a rewarded ad. Show and paid
                // events are tracked as "Interstitial" reward traffic.
                AdUtil.showInterstitial(activity, positionId, object : AdListener2 {
                    override fun onAdClosed() { listener.onAdClosed() }
                    override fun onAdShown(info: OptAdInfo?) {
                        AdUtil.trackRewardedShow(info?.platformId ?: 0, positionId, "Interstitial")
                        listener.onAdShown(info)
                    }
                    // The interstitial's own reward callback is dropped; the reward is granted
                    // from onAdFinished instead.
                    override fun onAdReward(info: OptAdInfo?, amount: Int) {}
                    override fun onAdPaid(amount: Double, platformId: Int) {
                        AdUtil.trackRewardedClick(platformId, positionId, "Interstitial")
                        listener.onAdPaid(amount, platformId)
                    }
                    // A successful finish grants one reward unit before onAdFinished, so callers
                    // that reward on onAdReward still do so.
                    override fun onAdFinished(success: Boolean) {
                        if (success) listener.onAdReward(null, 1)
                        listener.onAdFinished(success)
                    }
                }, OptAdSceneType.REWARD)
            }
            1 -> {
                // Needs a non-empty position and a ready ad. Otherwise it falls through to
                // onAdFinished(false).
                if (positionId.isNotEmpty()) {
                    val rewardAd = AdUtil.rewardAd
                    rewardAd.shouldShow(positionId)
                    if (rewardAd.isReady() != null) {
                        rewardAd.show(activity, positionId, OptAdSceneType.REWARD,
                            RewardedListenerProxy(listener, positionId))
                        // RewardedListenerProxy now owns the callbacks, so the fallback finish
                        // below must not also run.
                        return
                    }
                }
                listener.onAdFinished(false)
            }
            else -> {
                // Reached only when no index matched the maximum. The position is still passed to
                // shouldShow before reporting failure.
                AdUtil.rewardAd.shouldShow(positionId)
                listener.onAdFinished(false)
            }
        }
    }

    // -----------------------------------------------------------------
    // Reward block
    // -----------------------------------------------------------------

    fun extendRewardBlock() {
        // When no block is running, a new 30-minute block starts from now. When one is running, 30
        // minutes are added to its end, so blocks stack. For example, an end of 10:20 seen at
        // 10:00 becomes 10:50.
        if (isRewardBlockExpired()) {
            val endTime = AnalyticsIds.currentTimeMillis() + 30 * 60 * 1000
            DateUtils.formatDateTimeIso(endTime)
            try {
                MMKV.defaultMMKV().encode("mmkv_key_reward_block_ads_benefit_end_time", endTime)
            } catch (e: Exception) { e.toString() }
        } else {
            var current: Long
            try {
                current = MMKV.defaultMMKV().decodeLong("mmkv_key_reward_block_ads_benefit_end_time")
            } catch (e: Exception) { e.toString(); current = 0 }
            DateUtils.formatDateTimeIso(current)
            val extended = current + 30 * 60 * 1000
            DateUtils.formatDateTimeIso(extended)
            try {
                MMKV.defaultMMKV().encode("mmkv_key_reward_block_ads_benefit_end_time", extended)
            } catch (e: Exception) { e.toString() }
        }
        // Posted in both cases so that listeners can refresh their ad-free state.
        val event = RewardBlockedAdEvent()
        val bus = EventBusHolder.getBus() as EventBus?
        if (bus != null) {
            bus.postEvent(false, RewardBlockedAdEvent::class.java.name, event)
        }
    }

    fun getRewardBlockRemainingTime(): Long {
        val now = AnalyticsIds.currentTimeMillis()
        var endTime: Long
        try {
            endTime = MMKV.defaultMMKV().decodeLong("mmkv_key_reward_block_ads_benefit_end_time")
        } catch (e: Exception) { e.toString(); endTime = 0 }
        // Returns milliseconds until the stored end, or 0 when there is no block or it has already
        // ended.
        return if (endTime <= now) 0 else endTime - now
    }

    fun isRewardBlockExpired(): Boolean {
        val now = AnalyticsIds.currentTimeMillis()
        var endTime: Long
        try {
            endTime = MMKV.defaultMMKV().decodeLong("mmkv_key_reward_block_ads_benefit_end_time")
        } catch (e: Exception) { e.toString(); endTime = 0 }
        // A missing key reads as 0, so a user who never had a block counts as expired. At exactly
        // the end time, now > endTime is false, so the block still counts as running for one more
        // millisecond.
        val expired = now > endTime
        ((endTime - now) / 60000).toInt()
        // endTime != 0 limits this to blocks that really ended, and the flag makes it happen only
        // once per process.
        if (expired && endTime != 0L && !rewardBlockNotified) {
            rewardBlockNotified = true
            DateUtils.formatDateTimeIso(endTime)
            DateUtils.formatDateTimeIso(now)
        }
        return expired
    }

    // -----------------------------------------------------------------
    // Splash / App Open ads
    // -----------------------------------------------------------------

    fun showSplashAd(activity: Activity, positionId: String, listener: AdListener2) {
        // The splash flow runs through nested gates: ads not skipped, then the cold-start day or a
        // missing baseline, then the cooldown, then the eCPM threshold. Any gate that fails drops
        // to the single onAdFinished(false) at the end.
        openCount++

        if (!shouldSkipAds()) {
            appOpenMode.name
            var lastShowTime = 0L

            // Check cold start day limit
            val firstOpenTime = try {
                MMKV.defaultMMKV().decodeLong("first_open_app_time")
            } catch (e: Exception) {
                e.toString()
                0L
            }
            val now = System.currentTimeMillis()
            // Both times are cut to local midnight, so this counts calendar days. For example, a
            // first open on Monday at 23:00 and a call on Tuesday at 01:00 give 1.
            val daysSinceFirst = try {
                val cal1 = Calendar.getInstance()
                cal1.timeInMillis = firstOpenTime
                val cal2 = Calendar.getInstance()
                cal2.timeInMillis = now
                cal1.set(Calendar.HOUR_OF_DAY, 0)
                cal1.set(Calendar.MINUTE, 0)
                cal1.set(Calendar.SECOND, 0)
                cal1.set(Calendar.MILLISECOND, 0)
                cal2.set(Calendar.HOUR_OF_DAY, 0)
                cal2.set(Calendar.MINUTE, 0)
                cal2.set(Calendar.SECOND, 0)
                cal2.set(Calendar.MILLISECOND, 0)
                ((cal2.timeInMillis - cal1.timeInMillis) / 86400000)
            } catch (e: Throwable) { 0L }

            // The limit comes from a plain integer in the locally saved config; if that is empty,
            // it comes from the global "country:value;default:value" string, using the selected
            // country (or "US") and then "default". With "US:3;default:5" and country US, day is 3
            // and the limit is 2. A missing value or any parse error gives Int.MAX_VALUE, so this
            // gate then passes only when no baseline is stored.
            val coldStartLimitDay = try {
                // Loads the remote ad config in the background when it is not cached yet
                if (WeatherRefresher.adConfig == null) {
                    CoroutineScope(Dispatchers.IO + GlobalExceptionHandler).launch {
                        WeatherRefresher.loadAdConfig()
                    }
                }
                val countrySelected = try {
                    MMKV.defaultMMKV().decodeString("key_select_country") ?: ""
                } catch (e: Exception) { e.toString(); "" }
                val country = if (countrySelected.isEmpty()) "US" else countrySelected
                val adConfigBean = try {
                    val adConfigJson = try {
                        MMKV.defaultMMKV().decodeString("mmkv_ad_config") ?: ""
                    } catch (e: Exception) { e.toString(); "" }
                    GsonProvider.getGson().fromJson(adConfigJson, AdConfigBean::class.java)
                } catch (e: Exception) { e.toString(); null }
                val coldStartCfg = adConfigBean?.config?.insertBeginDayJson
                val isLocalEmpty = TextUtils.isEmpty(coldStartCfg)
                val globalCfg = WeatherRefresher.adConfig?.insertBeginDayJson ?: ""
                val day = if (isLocalEmpty) {
                    val splitMap = globalCfg.split(";").associate {
                        val p = it.split(":")
                        p[0] to p[1]
                    }
                    (splitMap[country]?.trim() ?: splitMap["default"]?.trim())?.toInt() ?: Int.MAX_VALUE
                } else {
                    coldStartCfg?.toInt() ?: Int.MAX_VALUE
                }
                // day 0 gives -1, which fails the coldStartLimitDay >= 0 test below. Negative
                // values give Int.MAX_VALUE.
                if (day >= 0) day - 1 else Int.MAX_VALUE
            } catch (e: Throwable) { e.message; Int.MAX_VALUE }

            // && binds tighter than ||. So the flow continues when no app-open eCPM is stored, or
            // when the day limit is set and reached.
            if (!hasAppOpenEcpm() || coldStartLimitDay >= 0 && daysSinceFirst >= coldStartLimitDay) {
                // With no stored baseline this counts as a first cold start, which bypasses both
                // the cooldown and the eCPM threshold below.
                val isFirstColdStart = if (!hasAppOpenEcpm()) {
                    forceAppOpen = true
                    true
                } else {
                    false
                }

                // Check cooldown
                val cooldownNow = System.currentTimeMillis()
                try {
                    lastShowTime = MMKV.defaultMMKV().decodeLong("app_open_insert_last_show_time")
                } catch (e: Exception) { e.toString() }
                // Cooldown seconds are read the same way as the day limit. A missing value gives
                // Int.MAX_VALUE, which blocks every show except a first cold start.
                val cooldownSec = try {
                    if (WeatherRefresher.adConfig == null) {
                        CoroutineScope(Dispatchers.IO + GlobalExceptionHandler).launch {
                            WeatherRefresher.loadAdConfig()
                        }
                    }
                    val countrySelected = try {
                        MMKV.defaultMMKV().decodeString("key_select_country") ?: ""
                    } catch (e: Exception) { e.toString(); "" }
                    val country = if (countrySelected.isEmpty()) "US" else countrySelected
                    val adConfigBean = try {
                        val adConfigJson = try {
                            MMKV.defaultMMKV().decodeString("mmkv_ad_config") ?: ""
                        } catch (e: Exception) { e.toString(); "" }
                        GsonProvider.getGson().fromJson(adConfigJson, AdConfigBean::class.java)
                    } catch (e: Exception) { e.toString(); null }
                    val cooldownValue = adConfigBean?.config?.insertColdDownTime
                    val isLocalEmpty = TextUtils.isEmpty(cooldownValue)
                    val globalCfg = WeatherRefresher.adConfig?.insertColdDownTime ?: ""
                    if (isLocalEmpty) {
                        val splitMap = globalCfg.split(";").associate {
                            val p = it.split(":")
                            p[0] to p[1]
                        }
                        (splitMap[country]?.trim() ?: splitMap["default"]?.trim())?.toInt() ?: Int.MAX_VALUE
                    } else {
                        cooldownValue?.toInt() ?: Int.MAX_VALUE
                    }
                } catch (e: Throwable) { e.message; Int.MAX_VALUE }

                // lastShowTime comes from recordInsertShowTime. With a cooldown of 60 and a last
                // show 100 seconds ago, 100 >= 60 passes. If the key was never written it stays 0,
                // so the elapsed time is huge.
                if ((cooldownNow - lastShowTime) / 1000L >= cooldownSec || isFirstColdStart) {
                    // Check eCPM threshold
                    var appOpenEcpm = 0.0
                    // The ready interstitial's eCPM, or 0 when none is ready, is compared against
                    // the stored app-open baseline.
                    val currentEcpm = try {
                        if (AdUtil.isInterstitialReady()) AdUtil.interstitialAd.isReady().ecpm else 0.0
                    } catch (e: Throwable) { e.message; 0.0 }

                    try {
                        appOpenEcpm = MMKV.defaultMMKV().decodeDouble("ad_app_open_ecpm")
                    } catch (e: Exception) { e.toString() }

                    var ratio = 100.0f
                    var ratioPercent = Int.MAX_VALUE
                    try {
                        if (WeatherRefresher.adConfig == null) {
                            CoroutineScope(Dispatchers.IO + GlobalExceptionHandler).launch {
                                WeatherRefresher.loadAdConfig()
                            }
                        }
                        val countrySelected = try {
                            MMKV.defaultMMKV().decodeString("key_select_country") ?: ""
                        } catch (e: Exception) { e.toString(); "" }
                        val country = if (countrySelected.isEmpty()) "US" else countrySelected
                        val adConfigBean = try {
                            val adConfigJson = try {
                                MMKV.defaultMMKV().decodeString("mmkv_ad_config") ?: ""
                            } catch (e: Exception) { e.toString(); "" }
                            GsonProvider.getGson().fromJson(adConfigJson, AdConfigBean::class.java)
                        } catch (e: Exception) { e.toString(); null }
                        val countryRatio = adConfigBean?.config?.insertAdRatioJson
                        val isLocalEmpty = TextUtils.isEmpty(countryRatio)
                        val globalRatio = WeatherRefresher.adConfig?.insertAdRatioJson ?: ""
                        if (!isLocalEmpty) {
                            if (countryRatio != null) {
                                ratioPercent = countryRatio.toInt()
                            }
                        } else {
                            val splitMap = globalRatio.split(";").associate {
                                val p = it.split(":")
                                p[0] to p[1]
                            }
                            val v = splitMap[country]?.trim() ?: splitMap["default"]?.trim()
                            if (v != null) {
                                ratioPercent = v.toInt()
                            }
                        }
                        // The percent becomes a multiplier: 80 becomes 0.8.
                        ratio = ratioPercent / 100.0f
                    } catch (e: Throwable) { e.message }

                    val scale = 1000.0
                    // The threshold is baseline times ratio, rounded to 3 decimals. A baseline of
                    // 2.0 with a ratio of 0.8 needs an eCPM of at least 1.6, so 1.7 passes.
                    if (currentEcpm >= Math.rint(appOpenEcpm * ratio * scale) / scale || isFirstColdStart) {
                        // Compare eCPM: sync interstitial vs backup interstitial
                        val adListener = InsertAdListener(activity, positionId, listener)
                        var backupEcpm = -1.0

                        // The sync and backup interstitials compete on eCPM with -1 for not ready,
                        // and ties go to the sync ad.
                        val syncEcpm = try {
                            if (AdUtil.isInterstitialReady()) {
                                AdUtil.interstitialAd.isReady().ecpm
                            } else -1.0
                        } catch (e: Throwable) { e.message; -1.0 }

                        try {
                            val backupAd = AdUtil.interstitialAdBackup
                            if (backupAd.isReady() != null) {
                                backupEcpm = backupAd.isReady().ecpm
                            }
                        } catch (e: Throwable) { e.message }

                        val values = doubleArrayOf(syncEcpm, backupEcpm)

                        val maxEcpm = values.maxOrNull()
                        val winnerIdx = values.indexOfFirst { it == maxEcpm }
                        // checkAdSkip runs first and logs either a skip or a should-show event.
                        // When it reports a skip, nothing is shown.
                        val shown = if (checkAdSkip(positionId, true)) {
                            false
                        } else if (winnerIdx == 0 || winnerIdx == 1) {
                            // On a forced first show, the sync ad's eCPM becomes the stored
                            // baseline. A value of 0 or less is ignored by saveAppOpenEcpm.
                            if (forceAppOpen) saveAppOpenEcpm(syncEcpm, false)
                            val bestAd = if (winnerIdx == 0) AdUtil.interstitialAd else AdUtil.interstitialAdBackup
                            AdUtil.showInterstitial(activity, positionId, adListener, adSource = bestAd)
                        } else {
                            AdUtil.interstitialAd.shouldShow(positionId)
                            false
                        }
                        // If showInterstitial returns false, the caller is told here. When it
                        // returns true, InsertAdListener forwards the finish later. The return
                        // keeps the final line from firing a second time.
                        if (!shown) listener.onAdFinished(false)
                        return
                    }
                    // When the eCPM threshold fails, this still logs the skip or should-show
                    // event, and then the flow falls through to report no ad.
                    checkAdSkip(positionId, true)
                }
            }
        }
        // The one exit for every failed gate, including the case where ads are skipped for VIP or
        // a reward block.
        listener.onAdFinished(false)
    }

    /** The interstitial at [positionId], then [onDone] once it closes or when none shows. */
    fun showSplashAd(activity: Activity, positionId: String, onDone: () -> Unit) =
        showSplashAd(activity, positionId, object : AdListener2 {
            override fun onAdShown(info: OptAdInfo?) {}
            override fun onAdClosed() {}
            override fun onAdReward(info: OptAdInfo?, amount: Int) {}
            override fun onAdPaid(ecpm: Double, platformId: Int) {}
            // Only onAdFinished is forwarded, so onDone runs once for either a closed ad or no ad
            // at all.
            override fun onAdFinished(success: Boolean) = onDone()
        })

    /** Preloads interstitial, banner and native ads once */
    fun preloadAllAds(from: String) {
        // Does nothing until init, while ads are skipped, or after a first successful call.
        if (!initialized.get() || shouldSkipAds() || preloaded.get()) return
        if (!preloaded.get()) {
            // Each load gets a fresh listener of the matching kind. The first argument is true for
            // all four loads here.
            AdUtil.interstitialAd.let { it.placementId; it.loadAd(true, InterstitialLoadListener()) }
            AdUtil.bannerAd.let { it.placementId; it.loadAd(true, BannerLoadListener()) }
            AdUtil.nativeAdBackup.let { it.placementId; it.loadAd(true, NativeBackupLoadListener()) }
            AdUtil.nativeAd.let { it.placementId; it.loadAd(true, NativeLoadListener()) }
            preloaded.set(true)
        }
    }

    fun preloadInterstitial(from: String, onlyOnce: Boolean) {
        if (!initialized.get() || shouldSkipAds()) return
        if (onlyOnce && openInterstitialPending.get()) return

        // The app-open ad is requested on every call that passes the checks above.
        AdUtil.appOpenAd.let { it.placementId; it.loadAd(false, AppOpenLoadListener()) }

        // A missing remote value, or a read that throws, counts as "1".
        val isProduction = try {
            (RemoteConfigUtils.getString("OpenInterstitialLoad") ?: "1") == "1"
        } catch (e: Exception) { true }

        // Only a remote value other than "1", on a non-push call, loads the main interstitial.
        // Every other case loads the backup interstitial.
        if (!isProduction && from != "push") {
            AdUtil.interstitialAd.let { it.placementId; it.loadAd(true, InterstitialLoadListener()) }
        } else {
            AdUtil.interstitialAdBackup.let { it.placementId; it.loadAd(false, InterstitialBackupLoadListener()) }
        }

        // The flag is set after the loads are issued, so the next onlyOnce call returns at the
        // check above.
        if (onlyOnce) openInterstitialPending.set(true)
    }

    fun preloadRewardAd() {
        if (!initialized.get()) return
        // VIP users also get an interstitial loaded, which showRewardAd can pick instead of the
        // rewarded ad. Neither branch checks shouldSkipAds.
        if (UserCenter.isVip) {
            AdUtil.rewardAd.let { it.placementId; it.loadAd(false, RewardLoadListener()) }
            AdUtil.interstitialAd.let { it.placementId; it.loadAd(false, InterstitialLoadListener()) }
        } else {
            AdUtil.rewardAd.let { it.placementId; it.loadAd(false, RewardLoadListener()) }
        }
    }

    // -----------------------------------------------------------------
    // Helpers
    // -----------------------------------------------------------------

    fun shouldSkipAds(): Boolean {
        // Ads are skipped for VIP users or while a reward block is still running. Reading expiry
        // can also set rewardBlockNotified.
        val isVip = UserCenter.isVip
        val expired = isRewardBlockExpired()
        return isVip || !expired
    }

    /**
     * Returns true and logs a Sum_InterstitialAd_Skip or Sum_OpenScreen_Skip event when not
     * initialised or when no network is available. Otherwise it logs the matching should-show event with a
     * memory bucket and returns false.
     */
    fun checkAdSkip(location: String, isInterstitial: Boolean): Boolean {
        val skipReason = when {
            !initialized.get() -> "initFailed"
            !NetworkUtil.isNetworkAvailable(NewsApplication.appContext) -> "NotNetwork"
            else -> null
        }

        if (skipReason != null) {
            if (isInterstitial) {
                AnalyticsLogger.logEventWithParams("Sum_InterstitialAd_Skip", "Location", location, "SkipType", skipReason)
            } else {
                AnalyticsLogger.logEventWithParams("Sum_OpenScreen_Skip", "Location", location, "SkipType", skipReason)
            }
            return true
        }

        // The same memory cache as in loadNativeAdView: measured only while the value is still -1
        // or 0.
        if (DeviceQuirks.totalMemGb == -1.0 || DeviceQuirks.totalMemGb == 0.0) {
            val activityManager = NewsApplication.appContext.getSystemService("activity") as ActivityManager?
            if (activityManager != null) {
                DeviceQuirks.totalMemGb = ActivityMemoryHelper.getMemoryInfo(activityManager).totalMem / 1.073741824E9
            }
        }
        if (isInterstitial) {
            AnalyticsLogger.logEventWithArgs(
                "Sum_InterstitialAd_Should_Show", "Location", location,
                "Phone_memory", if (DeviceQuirks.totalMemGb <= 2.0) "2G_UP" else "3G_UP"
            )
        } else {
            AnalyticsLogger.logEventWithArgs(
                "Sum_OpenScreen_Should_Show", "Location", location,
                "Phone_memory", if (DeviceQuirks.totalMemGb <= 2.0) "2G_UP" else "3G_UP"
            )
        }
        return false
    }

    /**
     * This timestamp is the one showSplashAd reads for its cooldown, and InsertAdListener calls
     * this on each interstitial show.
     */
    fun recordInsertShowTime() {
        val currentTimeMillis = System.currentTimeMillis()
        try {
            MMKV.defaultMMKV().encode("app_open_insert_last_show_time", currentTimeMillis)
        } catch (e: Exception) { e.toString() }
        DateUtils.formatDateTimeIso(currentTimeMillis)
    }

    /** Either marks one pending interstitial or counts today's interstitial scene shows */
    fun countInsertShow(setPending: Boolean) {
        // Adds one to the stored scene count; a failed read starts from 0.
        if (!setPending) {
            var count = 0
            try {
                count = MMKV.defaultMMKV().decodeInt("mmkv_key_insert_scene_show_number_one_day", 0)
            } catch (e: Exception) { e.toString() }
            val next = count + 1
            try {
                MMKV.defaultMMKV().encode("mmkv_key_insert_scene_show_number_one_day", next)
            } catch (e: Exception) { e.toString() }
        } else {
            // Overwrites rather than adds, so several calls still leave exactly one pending.
            pendingInterstitialCount = 1
        }
    }

    fun consumePendingInterstitial(from: String) {
        var count = pendingInterstitialCount
        // Decrements by one but never below 0, so extra calls are harmless.
        if (count > 0) {
            count--
            pendingInterstitialCount = count
        }
    }

    fun hasPendingInterstitial(): Boolean = pendingInterstitialCount > 0

    fun getPlatformName(platformId: Int): String = OptAdPlatform.getPlatFormName(platformId)

    fun log(message: String) {
        Log.d("AdManager", message)
    }

    fun getNewsModeName(): String {
        return if (BrowserModeActivity.BrowserModeStore.readBrowserMode() == 0) "News_BigMagic" else "News_NoMagic"
    }

    /** Returns the ad interval for the current browser mode */
    fun getAdInterval(): Int {
        // Mode 0 spaces ads every 6 items, any other mode every 5.
        return if (BrowserModeActivity.BrowserModeStore.readBrowserMode() == 0) 6 else 5
    }

    // -----------------------------------------------------------------
    // App Open eCPM storage
    // -----------------------------------------------------------------

    fun setAppOpenEcpm(ecpm: Double) {
        saveAppOpenEcpm(ecpm, false)
    }

    fun hasAppOpenEcpm(): Boolean {
        return try { MMKV.defaultMMKV().decodeDouble("ad_app_open_ecpm") > 0 } catch (e: Exception) { e.toString(); false }
    }

    fun saveAppOpenEcpm(ecpm: Double, reset: Boolean) {
        val mode = appOpenMode
        // Writing 0.0 makes hasAppOpenEcpm false, so the next showSplashAd is treated as a first
        // cold start.
        if (reset) {
            try { MMKV.defaultMMKV().encode("ad_app_open_ecpm", 0.0) } catch (e: Exception) { e.toString() }
            mode.name
            return
        }
        // Values of 0 or less are ignored and the previous baseline is kept.
        if (ecpm > 0) {
            try { MMKV.defaultMMKV().encode("ad_app_open_ecpm", ecpm) } catch (e: Exception) { e.toString() }
        }
        mode.name
    }

    // -----------------------------------------------------------------
    // Inner listener classes
    // -----------------------------------------------------------------

    class InsertAdListener(private val activity: Activity, private val location: String, private val listener: AdListener2) : AdListener2 {

        /**
         * The caller is notified before timestamps are written. Both the generic and the
         * splash-cooldown show times are updated.
         */
        override fun onAdShown(info: OptAdInfo?) {
            listener.onAdShown(info)
            val currentTime = System.currentTimeMillis()
            try {
                MMKV.defaultMMKV().encode("insert_last_show_time", currentTime)
            } catch (e: Exception) {
                e.toString()
            }
            recordInsertShowTime()

            // These two detail positions leave the pending count as it was.
            if (location == "NewsDetails_LastPicture" || location == "NewsDetails_ReadOriginal") {
                return
            }
            // Home-back shows leave 2 pending interstitials, other positions 1.
            // hasPendingInterstitial and consumePendingInterstitial read and decrement this count.
            pendingInterstitialCount = if (location == "NewsDetails_HomeBack") 2 else 1
        }

        override fun onAdClosed() {
            listener.onAdClosed()
        }

        /**
         * Interstitials give no reward, so this callback is not forwarded.
         */
        override fun onAdReward(info: OptAdInfo?, amount: Int) {}

        override fun onAdPaid(ecpm: Double, platformId: Int) {
            listener.onAdPaid(ecpm, platformId)
        }

        override fun onAdFinished(success: Boolean) {
            listener.onAdFinished(success)
        }
    }
}
