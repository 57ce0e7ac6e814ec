package callback

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import api.UserServiceHolder
import app.network.fetchFlow
import app.network.fetchOnce
import com.gallatra.android.novanews.model.NewsMediaV2
import com.gallatra.android.novanews.ui.news.media.MediaHomeActivity
import kotlinx.coroutines.launch

/**
 * A media row's follow button tapped (kind 0: a media category's list, MediaFragment): the source is
 * followed, or unfollowed when it is followed; its status is kept once the backend takes it. The
 * caller's third value (the state shown at bind, or a type) is not needed: the status is the media's.
 * Kind 1 (the search page's media tab, MediaFollowViewHolder) gives 0 for a tap on the row, which opens the source's page.
 */
class DiscoveryFollowListener(private val target: Any, private val kind: Int) : (View, NewsMediaV2, Any) -> Unit {
    override fun invoke(view: View, media: NewsMediaV2, shown: Any) {
        if (kind == 1 && shown == 0) return MediaHomeActivity.start(view.context, media.mediaId, false)
        val followed = media.followStatus == 1
        (target as Fragment).viewLifecycleOwner.lifecycleScope.launch {
            @Suppress("UNCHECKED_CAST") fetchOnce(fetchFlow(UserServiceHolder, (if (followed) app.dispatch5.CallbackDispatcher(media, 14) else app.ui.action.MultiActionClickHandler(media, 6)) as (api.NewsApi) -> kotlinx.coroutines.flow.Flow<com.gallatra.android.novanews.network.rsp.BaseResponse<com.gallatra.android.novanews.network.rsp.FollowMediaResp>>)) {
                media.followStatus = if (followed) 0 else 1
            }
        }
    }
}
