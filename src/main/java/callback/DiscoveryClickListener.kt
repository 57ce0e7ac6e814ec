package callback

import android.view.View
import com.gallatra.android.novanews.model.NewsMediaV2
import com.gallatra.android.novanews.ui.news.media.MediaHomeActivity

/** A discovery media row tapped (kind 0: a media category's list, MediaFragment): the source's page opens. */
class DiscoveryClickListener(private val target: Any, private val kind: Int) : (View, NewsMediaV2) -> Unit {
    override fun invoke(view: View, media: NewsMediaV2) = MediaHomeActivity.start(view.context, media.mediaId, false)
}
