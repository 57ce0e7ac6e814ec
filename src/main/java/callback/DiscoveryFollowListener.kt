package callback

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import api.UserServiceHolder
import app.network.fetchFlow
import app.network.fetchOnce
import com.gallatra.android.novanews.model.NewsMediaV2
import com.gallatra.android.novanews.network.req.FollowMediaReq
import kotlinx.coroutines.launch

/**
 * A media row's follow button tapped (kind 0: a media category's list, MediaFragment): the source is
 * followed, or unfollowed when it was followed as the row was bound; its status is kept once the
 * backend takes it.
 */
class DiscoveryFollowListener(private val target: Any, private val kind: Int) : (View, NewsMediaV2, Boolean) -> Unit {
    override fun invoke(view: View, media: NewsMediaV2, followed: Boolean) {
        val req = FollowMediaReq(media.mediaId)
        (target as Fragment).viewLifecycleOwner.lifecycleScope.launch {
            fetchOnce(fetchFlow(UserServiceHolder) { if (followed) it.unFollowMedia(req) else it.followMedia(req) }) {
                media.followStatus = if (followed) 0 else 1
            }
        }
    }
}
