package com.amazon.device.ads

import android.content.Context
import androidx.constraintlayout.motion.widget.MotionLayout
import app.ui.binding.PostBinding
import com.gallatra.android.novanews.core.eventbus.SwitchNavBottomEvent
import com.gallatra.android.novanews.ui.MainActivity
import com.gallatra.android.novanews.ui.news.top.TopNewsFragment
import com.gallatra.android.novanews.ui.post.PostActivity
import com.google.android.exoplayer2.offline.DownloadHelper
import com.maticoo.sdk.core.imp.banner.BannerImp
import com.tp.adx.sdk.InnerBannerMgr
import com.tp.common.InnerImpressionUtils
import com.vungle.ads.internal.VungleInitializer
import com.vungle.ads.internal.util.ThreadUtil
import common.MapUtils
import dialogs.DialogHolder
import dropdown.IconStateDelegate
import eventbus.EventBusHolder
import eventbus.EventDispatcher
import maticoo.okhttp3.internal.connection.RealConnectionPool
import safety.CrashGuard
import support.InlineHelpers
import tasks.ScheduledTask
import waterfall.WaterfallLoader

class l_2(@JvmField val u: Any,
          @JvmField val n: Int) : Runnable {
    override fun run() {
        // Used only by branch 13; it stays 0 when there is no text, so the caret goes to the
        // start.
        var i = 0
        when (n) {
            0 -> {
                u as DTBAdMRAIDController
                DTBAdMRAIDController.c(u)
            }

            1 -> {
                u as Context
                DtbOmSdkSessionManager.f(u)
            }

            2 -> {
                u as DownloadHelper
                DownloadHelper.f(u)
            }

            3 -> {
                u as BannerImp
                BannerImp.c(u)
            }

            4 -> {
                u as VungleInitializer
                VungleInitializer.b(u)
            }

            5 -> {
                @Suppress("UNCHECKED_CAST")
                val block = u as () -> Unit
                ThreadUtil.b(block)
            }

            6 -> {
                u as InnerBannerMgr
                // Nothing happens while h is null.
                if (u.h == null) return
                // Short-circuit order matters: D is incremented only when the earlier visibility
                // and cover checks all pass. With getValidCount 3, the first two such passes call
                // c() and the third calls g().
                if ((InnerImpressionUtils.needViewVisible(u.r) && !InnerBannerMgr.a(
                        u.h, u.t
                    )) || InnerImpressionUtils.isCover(
                        u.h,
                        u.r,
                        u.t.getW(),
                        u.t.getH()
                    ) || (++u.D < InnerImpressionUtils.getValidCount(u.r))
                ) {
                    u.c()
                } else {
                    u.g()
                }
            }

            7 -> {
                u as IconStateDelegate
                u.setIconActive(true)
            }

            8 -> {
                u as RealConnectionPool
                RealConnectionPool.a(u)
            }

            9 -> {
                u as ScheduledTask
                // Skipped entirely while the guard disables this class. Any Throwable from runTask
                // goes to CrashGuard instead of propagating.
                if (CrashGuard.isDisabled(ScheduledTask::class.java)) return
                try {
                    u.runTask()
                } catch (th: Throwable) {
                    CrashGuard.handle(ScheduledTask::class.java, th)
                }
            }

            10 -> {
                u as WaterfallLoader
                u.running.set(false)
                u.finished.set(true)
                MapUtils.logWithPrefix(
                    StringBuilder("["), u.placementId, "] stopWork10s\u540e\u7ed3\u675f\u7011\u5e03\u6d41", "algorithm"
                )
            }

            11 -> {
                u as MainActivity
                // The event is dropped when no world fragment exists or no dispatcher is
                // registered.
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

            12 -> {
                u as TopNewsFragment
                u.refreshList()
            }

            13 -> {
                val postBinding = (u as PostActivity).getBinding() as PostBinding
                val text = (u.getBinding() as PostBinding).etContent.text
                if (text != null) {
                    // For the text "abc" the caret is placed at 3, after the last character.
                    i = text.length
                }
                postBinding.etContent.setSelection(i)
            }

            14 -> {
                val dialog = (u as DialogHolder).dialog
                dialog.show()
            }

            else -> {
                u as MotionLayout
                u.setProgress(0f)
                u.F()
            }
        }
    }
}
