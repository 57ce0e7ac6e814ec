package androidx.lifecycle

import androidx.media3.exoplayer.audio.DefaultAudioSink
import com.amazon.device.ads.DTBMetricsProcessor
import com.gallatra.android.novanews.ui.comment.CommentListFragment
import com.gallatra.android.novanews.ui.home.news.NorDailyFragment
import com.gallatra.android.novanews.ui.topic.TopicFragment
import com.google.android.exoplayer2.analytics.AnalyticsCollector
import com.maticoo.sdk.utils.ThreadSwitcher
import com.tradplus.ads.mgr.interstitial.InterstitialMgr
import mediation.ConsentHolder
import mediation.FlowController
import app.ui.binding.NewsBinding
import app.ui.binding.TopicBinding
import widget.OverflowController

/**
 * kind picks the branch. Every kind above 10 takes the OverflowController branch.
 */
class g0_2(val target: Any?, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val owner = target as h0_2
                val resumedCount = owner.u
                val registry = owner.y
                // A u of 0 means nothing was resumed since this was posted. Setting v makes the
                // next h0_2.a() send ON_RESUME.
                if (resumedCount == 0) {
                    owner.v = true
                    registry.f(j_2.a_2.ON_PAUSE)
                }
                // Stop is sent only once the process is already paused and n is 0.
                if (owner.n == 0 && owner.v) {
                    registry.f(j_2.a_2.ON_STOP)
                    owner.w = true
                }
            }
            1 -> DTBMetricsProcessor.b(target as DTBMetricsProcessor?)
            2 -> AnalyticsCollector.H(target as AnalyticsCollector?)
            3 -> {
                val switcher = target as ThreadSwitcher
                ThreadSwitcher.b(switcher)
            }
            4 -> {
                val manager = target as InterstitialMgr
                InterstitialMgr.i(manager)
            }
            5 -> {
                val sink = target as DefaultAudioSink
                // Once j0 reaches 300000, the flag is raised and j0 restarts from 0, so it fires
                // again only after another 300000.
                if (sink.j0 >= 300000L) {
                    sink.s.`this$0`.j1 = true
                    sink.j0 = 0L
                }
            }
            6 -> {
                val fragment = target as NorDailyFragment
                val binding = fragment.binding as NewsBinding?
                binding?.emptyView?.postDelayed(com.amazon.device.ads.o_2(fragment, 4), 500L)
            }
            7 -> {
                val fragment = target as TopicFragment
                val binding = fragment.binding as TopicBinding?
                binding?.emptyView?.postDelayed(com.amazon.device.ads.h_2(fragment, 4), 500L)
            }
            8 -> {
                val holder = target as ConsentHolder
                holder.setEnabled(true)
            }
            9 -> {
                val controller = target as FlowController
                val enablable = controller.enabled
                enablable.setEnabled(true)
            }
            10 -> {
                val fragment = target as CommentListFragment
                // When viewState is null, the 400 ms transition is skipped.
                fragment.viewState?.transition(fragment.startView, fragment.endView, duration = 400L)
            }
            else -> {
                val overflow = target as OverflowController
                overflow.animator.start()
            }
        }
    }
}
