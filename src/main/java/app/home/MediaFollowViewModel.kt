package app.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.UserServiceHolder
import app.network.fetchFlow
import app.network.fetchOnce
import app.repository.db.DbNewsRepository
import com.gallatra.android.novanews.model.NewsMediaV2
import com.gallatra.android.novanews.network.req.FollowMediaReq
import kotlinx.coroutines.launch

/** A view model of pages that list news: the news it shows are kept in the local store. */
open class MediaFollowViewModel : ViewModel() {
    val followRepository = DbNewsRepository()

    /** The media of a news followed, or unfollowed when [followed] is 1 (ClickDispatcher 2, from page [from]); it is kept once the backend takes it. */
    fun toggleFollow(media: NewsMediaV2, followed: Int, from: Int) {
        val req = FollowMediaReq(media.mediaId)
        viewModelScope.launch {
            fetchOnce(fetchFlow(UserServiceHolder) { if (followed == 1) it.unFollowMedia(req) else it.followMedia(req) }) {
                DbNewsRepository.followMedia(media, if (followed == 1) 0 else 1)
            }
        }
    }
}
