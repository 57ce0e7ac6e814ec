package com.gallatra.android.novanews.ui.me.read

import com.gallatra.android.novanews.model.News
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The reading history's videos. */
class ReadVideoFragment : ReadNewsFragment() {
    override val listData get() = viewModel.videoData

    /** Shows [videos] in place of the watched videos loaded so far. */
    suspend fun showReadVideos(videos: List<*>) = withContext(Dispatchers.Main) {
        viewModel.videoData.value = videos.filterIsInstance<News>()
    }
}
