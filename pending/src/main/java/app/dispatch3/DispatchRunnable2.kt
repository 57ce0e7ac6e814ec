package app.dispatch3

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.util.Pair
import android.view.View
import androidx.fragment.app.Fragment
import androidx.media3.exoplayer.ExoPlaybackException
import app.news.NewsViewHelper
import app.page.PageItem
import app.ui.binding.ProductBinding
import app.dispatch4.a1_2
import app.dispatch4.c1_2
import app.dispatch4.e0_2
import app.dispatch4.i0_2
import app.dispatch4.z0_2
import com.amazon.device.ads.DTBAdMRAIDBannerController
import com.appsflyer.internal.AFi1kSDK
import com.appsflyer.internal.m_2
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.network.event.RecommendModuleActionEvent
import com.gallatra.android.novanews.ui.home.LocationGuideActivity
import com.gallatra.android.novanews.ui.vip.ProductFragment
import com.maticoo.sdk.ad.utils.GpUtil
import com.maticoo.sdk.video.exo.audio.V
import com.maticoo.sdk.video.exo.extractor.I
import com.maticoo.sdk.video.exo.o0
import com.maticoo.sdk.video.exo.source.F
import com.maticoo.sdk.video.exo.video.w_2
import com.optimobi.ads.optActualAd.ad.ActualAdAppOpen
import com.optimobi.ads.optAdApi.bean.OptAdErrorEnum
import com.vungle.ads.internal.load.DefaultAdLoader
import com.vungle.ads.internal.load.`DefaultAdLoader$fetchAdMetadata$1`
import kotlin.jvm.internal.Ref
import m2.o_2
import v1.u_2
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope

/**
 * Runs one of several deferred actions; [opcode] selects the action,
 * [target] and [argument] are its operands.
 */
class DispatchRunnable2(
    @JvmField val opcode: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
) : Runnable {

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        var discontinuity = true
        when (opcode) {
            0 -> {
                (target as w_2).b(argument as String)
            }
            1 -> {
                V.a(target as AudioTrack, argument as com.maticoo.sdk.video.exo.util.i_2)
            }
            2 -> {
                // G counts updates still pending. It drops by update.c, and the timeline and
                // position work below runs only when G reaches 0.
                val player = target as e0_2
                val update = argument as i0_2.d_2
                player.G -= update.c
                val pending = player.G
                if (update.d) {
                    player.H = update.e
                    player.I = true
                }
                if (update.f) {
                    player.J = update.g
                }
                if (pending == 0) {
                    val timeline: u_2 = update.b.a
                    // When the timeline goes from non-empty to empty, h0 is reset to -1 and i0 to
                    // 0.
                    if (!player.g0.a.p() && timeline.p()) {
                        player.h0 = -1
                        player.i0 = 0L
                    }
                    if (!timeline.p()) {
                        val list = (timeline as c1_2).i.asList()
                        // The loop below indexes player.o by positions in list, so the two sizes
                        // are checked against each other first.
                        com.google.gson.internal.b_2.f(list.size == player.o.size)
                        for (i in list.indices) {
                            (player.o[i] as e0_2.d_2).b = list[i] as u_2
                        }
                    }
                    val positionUs: Long
                    if (player.I) {
                        if (update.b.b == player.g0.b && update.b.d == player.g0.r) {
                            discontinuity = false
                        }
                        if (discontinuity) {
                            // For a non-empty timeline where update.b.b.b() is false, the period's
                            // e offset is added. For example, position 2000000 with e 500000 gives
                            // 2500000.
                            if (!timeline.p() && !update.b.b.b()) {
                                val info: z0_2 = update.b
                                val periodId: o_2.b_2 = info.b
                                val position = info.d
                                val uid = periodId.a
                                val period: u_2.b_2 = player.n
                                timeline.g(uid, period)
                                positionUs = position + period.e
                            } else {
                                positionUs = update.b.d
                            }
                        } else {
                            positionUs = -9223372036854775807L
                        }
                    } else {
                        positionUs = -9223372036854775807L
                        discontinuity = false
                    }
                    player.I = false
                    player.G(update.b, 1, player.J, discontinuity, player.H, positionUs, -1, false)
                }
            }
            3 -> {
                val message = argument as a1_2
                target as i0_2
                try {
                    // The message's monitor is taken and released before the handler is invoked.
                    synchronized(message) {}
                    try {
                        message.a.handleMessage(message.d, message.e)
                    } finally {
                        // b(true) runs even when handleMessage throws.
                        message.b(true)
                    }
                } catch (e: ExoPlaybackException) {
                    y1.j_2.d("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e)
                    throw RuntimeException(e)
                }
            }
            4 -> {
                DTBAdMRAIDBannerController.q(target as DTBAdMRAIDBannerController, argument as View)
            }
            5 -> {
                AFi1kSDK.d(target as AFi1kSDK, argument as Runnable)
            }
            6 -> {
                GpUtil.a(target as Context, argument as String)
            }
            7 -> {
                `DefaultAdLoader$fetchAdMetadata$1`.a(target as DefaultAdLoader, argument as Throwable)
            }
            8 -> {
                (target as Function1<Drawable, *>).invoke(argument as Drawable)
            }
            9 -> {
                val ad = target as ActualAdAppOpen
                val impl = app.dispatch.A
                // An error is reported when A is null or when x returns false. The error code
                // tells the two cases apart, and A is read again to choose it.
                if (impl == null || !impl.x(argument as Activity)) {
                    if (app.dispatch.A == null) {
                        val error = OptAdErrorEnum.ERROR_SHOW_ERROR_IS_NULL
                        ad.x(error.code, 0, error.msg)
                    } else {
                        val error = OptAdErrorEnum.ERROR_SHOW_ERROR_CALL_SHOW_ERROR
                        ad.x(error.code, 0, error.msg)
                    }
                }
            }
            // element must already hold a String when this runs.
            10 -> {
                RecommendModuleActionEvent.onEvent(
                    "Detail", (target as Ref.ObjectRef<*>).element as String,
                    "show", argument as News
                )
            }
            11 -> {
                (target as ProductFragment).lifecycleScope.launch(block = ProductFragment.BindingJob(argument as ProductBinding))
            }
            12 -> {
                // The body runs only when ce.a_2.b returns false for qd.f_2. Throwables go to
                // ce.a_2.a.
                if (!ce.a_2.b(qd.f_2::class.java)) {
                    try {
                        val wrapper = target as qd.f_2
                        val queryPurchaseHistoryRunnable = argument as m_2
                        // wrapper.r is copied into a new ArrayList, so d receives a copy rather
                        // than the live collection.
                        wrapper.d(ArrayList(wrapper.r), queryPurchaseHistoryRunnable)
                    } catch (e: Throwable) {
                        ce.a_2.a(qd.f_2::class.java, e)
                    }
                }
            }
            13 -> {
                (target as F).b(argument as I)
            }
            14 -> {
                // Fragment.getView returns null when the fragment has no view, and that null is
                // passed to bind as is.
                val view = (argument as Fragment).view
                NewsViewHelper.bind(target as PageItem, view)
            }
            15 -> {
                val activity = target as LocationGuideActivity
                // Skip when the activity is already going away
                if (!activity.isFinishing && !activity.isDestroyed) {
                    // Runs only when the activity is neither finishing nor destroyed.
                    activity.applyLocation(argument as String)
                }
            }
            else -> {
                (target as o0).c(argument as Pair<*, *>)
            }
        }
    }
}
