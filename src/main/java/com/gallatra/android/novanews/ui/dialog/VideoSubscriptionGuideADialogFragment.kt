package com.gallatra.android.novanews.ui.dialog

import android.view.LayoutInflater
import app.ads.UiTaskRunnable
import app.ui.action.FeatureClickHandler
import app.ui.action.LambdaDispatcher
import app.ui.action.ViewClickHandler
import app.ui.binding.VideoGuideABinding
import app.util2.ViewUtils
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * The short-video subscription guide, version A: a swipe hint over the video that leads to the
 * subscription page; a tap on the blank area also does.
 */
class VideoSubscriptionGuideADialogFragment : BaseBindingDialogFragment<VideoGuideABinding>() {

    override fun createBinding() = VideoGuideABinding.inflate(LayoutInflater.from(context))

    override fun initView() {
        binding?.let { view?.post(UiTaskRunnable(0, this, it)) }
    }

    override fun initListener() {
        binding?.run {
            ViewUtils.setClickListener(guideView, FeatureClickHandler(this@VideoSubscriptionGuideADialogFragment, 3))
            ViewUtils.setClickListener(tvSub, ViewClickHandler(this@VideoSubscriptionGuideADialogFragment, 9))
            ViewUtils.setClickListener(root) { LambdaDispatcher(this@VideoSubscriptionGuideADialogFragment, 7)(it) }
        }
    }

    /** Replays the swipe hint every two seconds while the guide shows. */
    class GuideLaunchTask(private val binding: VideoGuideABinding?, continuation: Any?) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            val binding = binding ?: return
            while (scope.isActive) {
                VideoGuideATransitionCoroutine(binding.motion, binding).execute()
                delay(2000)
            }
        }
    }
}
