package app.dispatch3

import android.graphics.drawable.Drawable

import androidx.lifecycle.lifecycleScope

import app.ui.binding.VideoGuideBBinding
import app.adapter.holder.NewsListViewHolder

import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.network.event.RecommendModuleActionEvent
import com.gallatra.android.novanews.ui.dialog.VideoSubscriptionGuideBDialogFragment
import app.coroutine.CoroutineLauncher

/**
 * `kind` decides how `target` and `payload` are cast and used; a wrong pairing throws
 * ClassCastException when run.
 * (The merged tasks of the ad SDKs' players and banner relay, Lifecycle's dispatch queue, AppsFlyer,
 * ExoPlayer's video events, Facebook's install ping and event retries are left out.)
 */
class DispatchRunnable(
    val kind: Int,
    val target: Any?,
    val payload: Any?,
) : Runnable {

    override fun run() {
        when (kind) {
            5 -> {
                @Suppress("UNCHECKED_CAST")
                (target as Function1<Drawable?, Any?>).invoke(payload as Drawable?)
            }
            9 -> CoroutineLauncher.launch(
                (target as VideoSubscriptionGuideBDialogFragment).lifecycleScope,
                null,
                null,
                VideoSubscriptionGuideBDialogFragment.GuideTask(payload as VideoGuideBBinding, null),
                3
            )
            10 -> RecommendModuleActionEvent.onEvent(
                when ((target as NewsListViewHolder).pageName) {
                    "ForYou" -> "foryou"
                    "Local" -> "local"
                    "NewsDetail" -> "Detail"
                    else -> "foryou"
                },
                "video",
                "show",
                payload as News,
            )
        }
    }
}
