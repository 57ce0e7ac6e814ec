package com.amazon.device.ads

import adload.AdLoadSession
import adload.AdTimeoutTask
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bigo.BigoInterstitialAd
import com.gallatra.android.novanews.core.eventbus.SwitchNavBottomEvent
import com.gallatra.android.novanews.ui.MainActivity
import com.gallatra.android.novanews.ui.home.MainLocalFragment
import com.gallatra.android.novanews.ui.home.NoticeFragment
import com.gallatra.android.novanews.ui.home.weather.WeatherDetailActivity
import com.gallatra.android.novanews.ui.news.detail.NewsLinkActivity
import com.google.android.material.timepicker.f_2
import com.maticoo.sdk.core.AdView
import com.vungle.ads.internal.omsdk.OMInjector
import databinding.FragmentNoticeBinding
import databinding.VipGuideBinding
import app.ui.binding.WeatherDetailBinding
import eventbus.EventBusCore
import eventbus.EventBusHolder
import eventbus.EventBus
import logging.MapUtils
import tasks.PendingTask

/**
 * Runnable that performs one of several deferred UI actions on [target], selected by [kind].
 */
class v_2(
    val target: Any?,
    val kind: Int,
) : Runnable {

    /**
     * This constructor always selects kind 11.
     */
    constructor(fragment: NoticeFragment, delay: Long) : this(fragment, 11)

    /**
     * Each kind casts target to its own type, and a mismatch throws ClassCastException.
     */
    override fun run() {

        when (kind) {
            0 -> DtbOmSdkSessionManager.h(target as DtbOmSdkSessionManager)
            1 -> (target as f_2).q()
            2 -> AdView.a(target as AdView)
            3 -> OMInjector.a(target as OMInjector)

            4 -> {
                val activity = target as WeatherDetailActivity
                // The flag is cleared before the idle check, so a request made during scrolling is
                // consumed without measuring.
                if (activity.pendingExposureCheck) {
                    activity.pendingExposureCheck = false
                    val mRecyclerView =
                        (activity.requireBinding() as WeatherDetailBinding).recyclerView
                    // Exposure is measured only while the list is idle.
                    if (mRecyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                        val layoutManager = mRecyclerView.layoutManager
                        // Other layout managers get no exposure check.
                        if (layoutManager is LinearLayoutManager) {
                            val linearLayoutManager =
                                layoutManager as LinearLayoutManager
                            val firstVisibleItem =
                                linearLayoutManager.T0()
                            val lastVisibleItem =
                                linearLayoutManager.U0()
                            WeatherDetailActivity.checkExposure(
                                mRecyclerView,
                                firstVisibleItem,
                                lastVisibleItem,
                                linearLayoutManager
                            )
                        }
                    }
                }
            }

            5 -> (target as PendingTask).execute()
            6 -> (target as AdLoadSession).state.update(true)
            7 -> {
                val task = target as AdTimeoutTask
                // Loading is cleared before finished is set.
                task.isLoading.set(false)
                task.isFinished.set(true)
                // The message is logged under the "algorithm" tag.
                MapUtils.appendAndLog(
                    StringBuilder("["), task.tag, "] 50s\u540e\u76f4\u63a5\u7ed3\u675f\u7011\u5e03\u6d41",
                    "algorithm"
                )
            }

            8 -> {
                val activity = target as MainActivity
                if (activity.launcherIntent != null) {
                    val event = SwitchNavBottomEvent(1)
                    val bus = EventBusHolder.getBus() as EventBusCore?
                    if (bus != null) {
                        EventBus.post(SwitchNavBottomEvent::class.java, "T::class.java.name", bus, false, event)
                    }
                }
            }

            9 -> (target as NewsLinkActivity).showPage(0)
            10 -> (target as MainLocalFragment).loadData()
            11 -> {
                val noticeFragment = target as NoticeFragment
                // When binding is null, nothing happens.
                val binding = noticeFragment.binding as FragmentNoticeBinding?
                if (binding != null) {
                    // Any exception from the page switch is printed and swallowed, so this
                    // runnable never throws from here.
                    try {
                        binding.viewPager.c(1, false)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            12 -> (target as BigoInterstitialAd).interstitialAd.show()

            else -> (target as VipGuideBinding).guideView.play()
        }
    }
}
