package app.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.UserServiceHolder
import app.network.fetchFlow
import app.network.fetchOnce
import app.repository.db.DbNewsRepository
import com.gallatra.android.novanews.model.NewsMediaV2
import kotlinx.coroutines.launch

/** A view model of pages that list news: the news it shows are kept in the local store. */
open class MediaFollowViewModel : ViewModel() {
    val followRepository = DbNewsRepository()

    // The source follow click (app.ui.listeners.ActionDispatcher 7)
    /** The source whose follow state the backend took, with its new state. */
    val followState = MutableLiveData<NewsMediaV2>()

    /** Follows [media] when [followStatus] (its state before the click) is not 1, else unfollows it; [from] names the page. */
    fun changeFollowStatus(media: NewsMediaV2, followStatus: Int, from: Int) {
        viewModelScope.launch {
            @Suppress("UNCHECKED_CAST") fetchOnce(fetchFlow(UserServiceHolder, (if (followStatus == 1) app.dispatch5.CallbackDispatcher(media, 14) else app.ui.action.MultiActionClickHandler(media, 6)) as (api.NewsApi) -> kotlinx.coroutines.flow.Flow<com.gallatra.android.novanews.network.rsp.BaseResponse<com.gallatra.android.novanews.network.rsp.FollowMediaResp>>)) {
                media.followStatus = if (followStatus == 1) 0 else 1
                followState.value = media
                DbNewsRepository.followMedia(media, media.followStatus)
            }
        }
    }

    /** The same follow click as ClickDispatcher 2 names it. */
    fun toggleFollow(media: NewsMediaV2, followed: Int, from: Int) = changeFollowStatus(media, followed, from)
}
