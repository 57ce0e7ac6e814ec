package app.callback

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.credentials.playservices.HiddenActivity
import androidx.media3.common.Metadata
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.analytics.PlaybackAnalyticsListener
import app.common.ListenerList
import app.common.NumberUtils
import app.credentials.CredentialStatusCodes
import app.dispatch4.PlaybackState
import app.extractor.StreamMetadata
import app.extractor.StreamSeeker
import app.location.CityLocator
import app.player.Player.VideoRenderListener
import com.gallatra.android.novanews.R.string as StringRes
import app.ui.binding.ContentBinding
import app.util2.EventTracker
import app.util2.ViewUtils
import app.viewcompat.Dispatchers
import app.viewcompat.InsetsListener

import com.gallatra.android.novanews.network.rsp.FollowCityListItem
import com.gallatra.android.novanews.ui.home.MainLocalFragment
import com.gallatra.android.novanews.ui.home.br.LotteryFragment
import com.gallatra.android.novanews.ui.home.jp.EarthquakeFragment
import com.gallatra.android.novanews.ui.home.news.TodayFragment
import com.gallatra.android.novanews.ui.news.search.SearchNewsFragment
import com.gallatra.android.novanews.ui.settings.BlackListActivity
import com.google.android.exoplayer2.analytics.AnalyticsCollector
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.maticoo.sdk.utils.ThreadSwitcher
import com.maticoo.sdk.video.exo.A
import com.maticoo.sdk.video.exo.A0
import com.maticoo.sdk.video.exo.util.q_2
import com.maticoo.sdk.video.exo.v0_2
import com.maticoo.sdk.video.exo.v_2
import com.maticoo.sdk.video.guava.Z0
import com.maticoo.sdk.video.view.ExoVideoAdView

/**
 * Each callback casts target to the type it needs, and kind picks the branch where one interface
 * serves several screens.
 */
class ActionAdapter(val target: Any?, val kind: Int) : OnFailureListener, SwipeRefreshLayout.OnRefreshListener,
    ListenerList.Event, ListenerSet.Event<Any?>, Continuation<Any?, Any?>, ThreadSwitcher.Supplier, InsetsListener,
    StreamSeeker.TimestampConverter, TabLayoutMediator.TabConfigurationStrategy, q_2, Z0 {

    // Always uses kind 8; the event time and the long value are not kept.
    constructor(eventTime: PlaybackAnalyticsListener.EventTime?, target: Any?, value: Long) : this(target, 8)

    override fun a(eventFlags: Any?) {
        A.h(target as v0_2, eventFlags as A0)
    }

    /**
     * Converts microseconds to a sample index, clamped to 0..totalSamples-1. At 44100 Hz,
     * 1,500,000 µs gives 66150. Multiplying before dividing keeps sub-second precision. The
     * product stays within Long up to about 2.09e14 µs at that rate.
     */
    override fun timeUsToTargetTime(positionUs: Long): Long {
        val metadata = target as StreamMetadata
        return NumberUtils.clamp(
            positionUs * metadata.sampleRate / 1000000L,
            0L,
            metadata.totalSamples - 1L,
        )
    }

    /**
     * Lifts bottomView above the bottom inset plus 22dp. A bottom inset of 48 with dpToPx(22)
     * equal to 66 gives a margin of 114. Every path returns CONSUMED, including a failed inset
     * read.
     */
    override fun onApplyInsets(view: View, insets: Dispatchers): Dispatchers {
        val binding = target as ContentBinding
        val insetsBottom = try {
            insets.impl.getInsets(2).bottom
        } catch (e: Throwable) {
            e.printStackTrace()
            return Dispatchers.CONSUMED
        }

        val bottomView = binding.bottomView
        try {
            val lp = bottomView.layoutParams
            if (lp is ViewGroup.MarginLayoutParams) {
                lp.bottomMargin = insetsBottom + ViewUtils.dpToPx(22).toInt()
                bottomView.layoutParams = lp
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return Dispatchers.CONSUMED
    }

    /**
     * Kind 2 reloads the block list, kinds 1 and 9 refresh and log a click, and any other kind
     * refreshes search. The refresh is requested before the event is logged.
     */
    override fun onRefresh() {
        when (kind) {
            2 -> (target as BlackListActivity).loadBlockList()
            1 -> {
                (target as EarthquakeFragment).requestRefresh()
                EventTracker.instance.logEventWithTwoParams(
                    "Sum_Refresh_Click", "From", "Earthquake",
                )
            }
            9 -> {
                val fragment = target as TodayFragment
                fragment.requestRefresh()
                EventTracker.instance.apply {
                    logAnalyticsEvent("Home_Today_Show")
                    // The "From" value is the localized Today label, so it varies by app language.
                    logEventWithTwoParams("Sum_Refresh_Click", "From", fragment.getString(StringRes.App_Date_Today))
                }
            }
            else -> (target as SearchNewsFragment).requestRefresh()
        }
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        when (kind) {
            // Position 0 always shows the current city. Later positions index followCities shifted
            // back by cityOffset, so cityOffset 1 at position 3 reads item 2. An index outside the
            // list is not caught here.
            13 -> {
                val item = if (position == 0) {
                    CityLocator.CityLocatorCompanion.getCurrentCityDisplayName()
                } else {
                    (MainLocalFragment.followCities[position - (target as MainLocalFragment).cityOffset] as FollowCityListItem).showName
                }
                tab.setText(item)
            }
            else -> {
                val fragment = target as LotteryFragment
                // An out-of-range position or a failing title is only logged, and the tab keeps no
                // text.
                try {
                    tab.setText(fragment.tabs[position].title())
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Kind 5 goes through AnalyticsCollector, kind 3 sends the current tracks, and kind 4 sends
     * metadata.
     */
    override fun invoke(listener: Any?) {
        when (kind) {
            5 -> AnalyticsCollector.v(target as AnalyticsListener.EventTime, listener as AnalyticsListener)
            3 -> (listener as VideoRenderListener).onTracksChanged((target as PlaybackState).trackSelection.tracks)
            4 -> (listener as VideoRenderListener).onMetadata(target as Metadata)
            else -> (listener as PlaybackAnalyticsListener).javaClass
        }
    }

    /**
     * Only an ApiException with a backoff status is reported as GET_INTERRUPTED. Every other
     * failure becomes GET_NO_CREDENTIALS. A null n throws before reporting.
     */
    override fun onFailure(e: Exception) {
        val errorType: String
        if (
            e is ApiException
            && e.statusCode in CredentialStatusCodes.backoffStatusCodes
        ) {
            errorType = "GET_INTERRUPTED"
        } else {
            errorType = "GET_NO_CREDENTIALS"
        }
        with(target as HiddenActivity) {
            this.a(
                n!!,
                errorType,
                "During get sign-in intent, failure response from one tap: ${e.message}",
            )
        }
    }

    override fun then(task: Task<Any?>): Any? =
        SessionReportingCoordinator.b(target as SessionReportingCoordinator, task)

    /**
     * Kind 7 returns the ad view's cache percent, and every other kind needs a Context target.
     */
    override fun get(): Any? {
        return when (kind) {
            7 -> (target as ExoVideoAdView).cachePercent
            else -> v_2.b(target as Context)
        }
    }
}
