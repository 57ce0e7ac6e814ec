package app.video

import android.view.View
import app.ui.actions.NewsDetailHolder

/**
 * The load progress of the first paragraph's video page: once the page has loaded, the loading
 * sign goes and the video is started.
 */
class VideoProgressListener(val holder: NewsDetailHolder, val videoId: String) : (Int) -> Unit {
    override fun invoke(progress: Int) {
        if (progress >= 100) {
            holder.binding.loading.visibility = View.GONE
            holder.playVideo(videoId)
        }
    }
}
