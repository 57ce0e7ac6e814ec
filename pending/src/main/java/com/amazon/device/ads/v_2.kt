/*
 * Runs one deferred UI step on an untyped target, chosen by an integer kind. The steps are an
 * exposure check on the weather detail list, a bottom navigation switch event, showing page 0 of a
 * news link, reloading local data, moving a notice pager to its second page, or playing a guide
 * animation. Each kind casts target to one specific type without checking, so a mismatched pair
 * throws ClassCastException when run.
 */
package com.amazon.device.ads

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gallatra.android.novanews.core.eventbus.SwitchNavBottomEvent
import com.gallatra.android.novanews.ui.MainActivity
import com.gallatra.android.novanews.ui.home.MainLocalFragment
import com.gallatra.android.novanews.ui.home.NoticeFragment
import com.gallatra.android.novanews.ui.home.weather.WeatherDetailActivity
import com.gallatra.android.novanews.ui.news.detail.NewsLinkActivity
import databinding.FragmentNoticeBinding
import databinding.VipGuideBinding
import app.ui.binding.WeatherDetailBinding
import eventbus.EventBusCore
import eventbus.EventBusHolder
import eventbus.EventBus

/**
 * Runnable that performs one of several deferred UI actions on [target], selected by [kind].
 */
class v_2(
    val target: Any?,
    val kind: Int,
) : Runnable {

    /**
     * Builds kind 11, the notice pager branch; the delay argument is not kept by the instance.
     */
    constructor(fragment: NoticeFragment, delay: Long) : this(fragment, 11)

    override fun run() {

        // The kinds that ran only the ad and media libraries' own code are left out (README).
        when (kind) {
            4 -> {
                val activity = target as WeatherDetailActivity
                // The flag is cleared before the checks, so a run that finds the list scrolling or
                // not using a LinearLayoutManager drops this request instead of retrying.
                if (activity.pendingExposureCheck) {
                    activity.pendingExposureCheck = false
                    val mRecyclerView =
                        (activity.requireBinding() as WeatherDetailBinding).recyclerView
                    // Exposure is computed only when the list is at rest; the visible window, for
                    // example items 3 to 7, is passed as the first and last positions.
                    if (mRecyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                        val layoutManager = mRecyclerView.layoutManager
                        if (layoutManager is LinearLayoutManager) {
                            val linearLayoutManager =
                                layoutManager as LinearLayoutManager
                            val firstVisibleItem =
                                linearLayoutManager.findFirstVisibleItemPosition()
                            val lastVisibleItem =
                                linearLayoutManager.findLastVisibleItemPosition()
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

            8 -> {
                val activity = target as MainActivity
                // SwitchNavBottomEvent(1) is posted only when the activity has a launcher intent
                // and a bus is registered; otherwise nothing happens.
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
                // A null binding, for example after the fragment's view is gone, skips the page
                // change.
                val binding = noticeFragment.binding as FragmentNoticeBinding?
                if (binding != null) {
                    try {
                        // Jumps to the second page without animation; any exception is printed and
                        // swallowed so the runnable does not fail.
                        binding.viewPager.setCurrentItem(1, false)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }


            else -> (target as VipGuideBinding).guideView.play()
        }
    }
}
