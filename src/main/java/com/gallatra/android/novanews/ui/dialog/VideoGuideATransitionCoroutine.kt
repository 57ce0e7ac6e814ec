/*
 * Resets the motion layout to progress 0 and then animates it to its end state, but only while the
 * binding's guide view is enabled.
 */
package com.gallatra.android.novanews.ui.dialog

import androidx.constraintlayout.motion.widget.MotionLayout
import app.ui.binding.VideoGuideABinding

class VideoGuideATransitionCoroutine(
    private val layout: MotionLayout,
    private val binding: VideoGuideABinding,
) {
    suspend fun execute() {
        layout.setProgress(0f)
        if (binding.guideView.isEnabled) {
            layout.transitionToEnd()
        }
    }
}
