package com.gallatra.android.novanews.ui.dialog

import android.view.LayoutInflater
import app.dispatch3.DispatchRunnable
import app.ui.action.MultiEventCallback
import app.ui.action.ResultActionHandler
import app.ui.action.UiActionHandler
import app.ui.binding.VideoGuideBBinding
import app.util2.ViewUtils
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * The short-video subscription guide, version B: a swipe hint and a subscribe button that lead to
 * the subscription page, and a way out for a reader who is not interested.
 */
class VideoSubscriptionGuideBDialogFragment : BaseBindingDialogFragment<VideoGuideBBinding>() {

    override fun createBinding() = VideoGuideBBinding.inflate(LayoutInflater.from(context))

    override fun initView() {
        binding?.let { view?.post(DispatchRunnable(9, this, it)) }
    }

    override fun initListener() {
        binding?.run {
            ViewUtils.setClickListener(guideView, MultiEventCallback(this@VideoSubscriptionGuideBDialogFragment, 7))
            ViewUtils.setClickListener(tvSub) { UiActionHandler(this@VideoSubscriptionGuideBDialogFragment, 0)(it) }
            ViewUtils.setClickListener(tvNotInterested, ResultActionHandler(this@VideoSubscriptionGuideBDialogFragment, 2))
        }
    }

    /** Replays the swipe hint every two seconds while the guide shows. */
    class GuideTask(private val binding: VideoGuideBBinding?, continuation: Any?) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            val binding = binding ?: return
            while (scope.isActive) {
                VideoGuideBTransitionCoroutine(binding.motion, binding).execute()
                delay(2000)
            }
        }
    }
}
