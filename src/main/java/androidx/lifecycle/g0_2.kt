package androidx.lifecycle

import com.gallatra.android.novanews.ui.comment.CommentListFragment
import com.gallatra.android.novanews.ui.home.news.NorDailyFragment
import com.gallatra.android.novanews.ui.topic.TopicFragment
import app.ui.binding.NewsBinding
import app.ui.binding.TopicBinding

/**
 * kind picks the branch: the app's posted tasks (6 and 7 refresh a feed half a second after its
 * list is shown, 10 runs a comment list's transition). The branches that ran only AndroidX
 * Lifecycle's, ExoPlayer's, media3's and ad SDKs' internals are left out.
 */
class g0_2(val target: Any?, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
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
            10 -> {
                val fragment = target as CommentListFragment
                // When viewState is null, the 400 ms transition is skipped.
                fragment.viewState?.transition(fragment.startView, fragment.endView, duration = 400L)
            }
        }
    }
}
