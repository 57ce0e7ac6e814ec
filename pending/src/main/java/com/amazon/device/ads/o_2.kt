package com.amazon.device.ads

import android.media.MediaCodec
import app.ui.binding.PostBinding
import com.appsflyer.AFLogger
import com.appsflyer.internal.AFg1mSDK
import com.gallatra.android.novanews.core.eventbus.SwitchNavBottomEvent
import com.gallatra.android.novanews.ui.MainActivity
import com.gallatra.android.novanews.ui.home.news.NorDailyFragment
import com.gallatra.android.novanews.ui.post.PostActivity
import com.google.android.material.sidesheet.SideSheetBehavior
import com.vungle.ads.internal.presenter.MRAIDPresenter
import actions.DeferredAction
import common.MapUtils
import eventbus.EventBusHolder
import eventbus.EventDispatcher
import privacy.ViewFilter
import safety.CrashGuard
import support.InlineHelpers
import viewscan.ViewHelper
import viewscan.ViewIndexer
import viewscan.ViewScanTask
import app.util2.ViewUtils
import waterfall.WaterfallLoader

class o_2(@JvmField val u: Any,
          @JvmField val n: Int) : Runnable {
    override fun run() {
        // Each n expects its own type of u, else the cast throws; any n above 10 is handled as
        // PostActivity.
        when (n) {
            0 -> {
                u as DTBAdMRAIDInterstitialController
                DTBAdMRAIDInterstitialController.f(u)
            }

            1 -> {
                @Suppress("UNCHECKED_CAST")
                val sdks = u as Array<AFg1mSDK>
                AFLogger.a(sdks)
            }

            2 -> {
                u as MediaCodec
                // MediaCodec.start throws IllegalStateException if the codec is not configured.
                u.start()
            }

            3 -> {
                u as MRAIDPresenter
                MRAIDPresenter.d(u)
            }

            4 -> {
                u as NorDailyFragment
                u.refreshData()
            }

            5 -> {
                u as SideSheetBehavior.c_2
                u.b = false
                val sideSheet = u.`this$0`
                if (sideSheet.B != null && sideSheet.B.f()) u.a(u.a)
                else if (sideSheet.A == 2) sideSheet.x(u.a)
            }

            6 -> {
                u as DeferredAction
                u.perform()
            }

            7 -> {
                u as WaterfallLoader
                u.running.set(false)
                u.finished.set(true)
                MapUtils.logWithPrefix(
                    StringBuilder("["), u.placementId, "] 50s\u540e\u76f4\u63a5\u7ed3\u675f\u7011\u5e03\u6d41", "algorithm"
                )
            }

            8 -> {
                u as MainActivity
                // As in l_2 branch 11, the event is dropped when no world fragment exists or no
                // dispatcher is registered.
                if (u.mainWorldFragment != null) {
                    val event = SwitchNavBottomEvent(1)
                    val dispatcher = EventBusHolder.getDispatcher() as EventDispatcher?
                    if (dispatcher != null) {
                        InlineHelpers.postEvent(
                            SwitchNavBottomEvent::class.java, "T::class.java.name", dispatcher, false, event
                        )
                    }
                }
            }

            9 -> {
                u as com.maticoo.sdk.video.exo.scheduler.e_2
                u.b()
            }

            10 -> {
                u as ViewScanTask
                // Skipped entirely while the guard disables this class.
                if (CrashGuard.isDisabled(ViewScanTask::class.java)) return
                try {
                    try {
                        // If activityRef.get() returns null, no views are scanned.
                        val rootView = ViewUtils.getRootView(u.activityRef.get())
                        val activity = u.activityRef.get()
                        if (rootView != null && activity != null) {
                            for (view in ViewHelper.getChildViews(
                                rootView
                            )) {
                                // Excluded views are skipped before their text is read.
                                if (ViewFilter.isExcluded(view)) {
                                    continue
                                }
                                val viewText = ViewHelper.getText(view)
                                // Only text of 1 to 300 characters inclusive gets a listener;
                                // empty and longer text is skipped.
                                if (viewText.length > 0 && viewText.length <= 300) {
                                    ViewIndexer.attachListener(
                                        view,
                                        rootView,
                                        activity.localClassName
                                    )
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // failures while scanning views are ignored
                    }
                } catch (th: Throwable) {
                    // The inner catch takes every Exception, so only Errors and other
                    // non-Exception throwables reach this handler.
                    CrashGuard.handle(ViewScanTask::class.java, th)
                }
            }

            else -> {
                u as PostActivity
                u.showSoftInput((u.getBinding() as PostBinding).etContent)
            }
        }
    }
}
