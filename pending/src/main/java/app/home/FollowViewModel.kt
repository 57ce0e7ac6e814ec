/*
 * Sends follow or unfollow requests for a news media source and spreads a successful result across
 * the app. markMediaFollow launches an IO coroutine, builds the request flow and hands it to
 * AdSessionUtils.fetchOnce, whose onResp callback runs applyFollowResult. That method copies the
 * server's follow count onto the current user and stores the new state through DbNewsRepository.
 * It then posts to followLiveData, emits FollowEvent and FollowEvent2 on the event bus, and
 * finally reports the media name through MediaSourceEvent.
 */
package app.home

import app.network.fetchFlow

import app.util2.EventTracker
import app.util2.NewsCoroutineScopes
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ads.session.AdSessionUtils
import app.dispatch2.AdUtils
import app.repository.db.DbNewsRepository
import api.UserCenter
import api.UserServiceHolder
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.core.eventbus.FollowEvent
import com.gallatra.android.novanews.core.eventbus.FollowEvent2
import com.gallatra.android.novanews.db.NewsDb
import com.gallatra.android.novanews.model.NewsMediaV2
import com.gallatra.android.novanews.network.event.MediaSourceEvent
import com.gallatra.android.novanews.network.rsp.FollowMediaResp
import eventbus.EventBusHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class FollowViewModel : ViewModel() {
    private val newsDb = NewsDb.getInstance(NewsApplication.appContext)
    val followRepository = DbNewsRepository
    val followLiveData = MutableLiveData<Boolean>()

    /**
     * type 0 requests a follow and any other value an unfollow; the state handed on is flipped
     * accordingly, e.g. type 0 leads to applyFollowResult(data, media, 1, position), while
     * position passes through unchanged into FollowEvent.
     */
    fun markMediaFollow(newsMediaV2: NewsMediaV2, type: Int, position: Int) {
        // The coroutine runs in a scope created here with Dispatchers.IO and the shared exception
        // handler, not in viewModelScope.
        AdUtils.createCustomIoScope(Dispatchers.IO, Dispatchers.IO, NewsCoroutineScopes.exceptionHandler).launch {
                if (type == 0) {
                    val flow = fetchFlow(UserServiceHolder.instance) {
                        apiService -> apiService.followMedia(newsMediaV2)
                    }
                    AdSessionUtils.fetchOnce(
                        service = UserServiceHolder.instance,
                        source = flow,
                        onStart = null,
                        onResp = { data ->
                            applyFollowResult(data, newsMediaV2, 1, position)
                        }
                    )
                } else {
                    val flow = fetchFlow(UserServiceHolder.instance) {
                        apiService -> apiService.unfollowMedia(newsMediaV2)
                    }
                    AdSessionUtils.fetchOnce(
                        service = UserServiceHolder.instance,
                        source = flow,
                        onStart = null,
                        onResp = { data ->
                            applyFollowResult(data, newsMediaV2, 0, position)
                        }
                    )
                }
            }
    }

    /**
     * Reports the media's name only if the id is found in the repository, using ACTION_FOLLOW when
     * type is 1 and ACTION_UNFOLLOW for any other value; an unknown id sends nothing.
     */
    suspend fun notifyMediaSource(type: Int, mediaId: Int) {
      var media = followRepository.getNewsMediaById(mediaId)
        if (media != null) {
            var data = arrayListOf(media.mediaName)
            MediaSourceEvent.onMediaSourceEvent(data, if (type == 1) MediaSourceEvent.ACTION_FOLLOW else MediaSourceEvent.ACTION_UNFOLLOW)
        }
    }

    /**
     * type here is the resulting state: 1 means now followed, 0 means now unfollowed.
     */
    private suspend fun applyFollowResult(data: FollowMediaResp, newsMedia: NewsMediaV2, type: Int, position: Int) {
        val followCount = data.followCount
        val user = UserCenter.getCurrentUser()
        if (user != null) {
            // The server's count replaces the local value rather than being incremented, so a
            // repeated response leaves it the same; with no logged-in user this step is skipped.
            user.followCount = followCount
            UserCenter.saveUser(user)
        }
        followRepository.followMedia(newsMedia, type)
        // Interaction and follow activity are recorded only for a follow, keyed as the media id
        // plus "_media", e.g. 42_media.
        if (type == 1) {
            EventTracker.instance.let {
                it.recordInterActivity(newsMedia.mediaId.toString() + "_" + "media")
                it.recordFollowActivity(newsMedia.mediaId.toString() + "_" + "media")
            }
        }
        // postValue is used because this runs on an IO thread; the value is always true, so
        // observers learn only that a change finished, not its direction.
        followLiveData.postValue(true)
        val event = FollowEvent(
            followId = newsMedia.mediaId,
            followStatus = type == 1,
            position = position
        )
        // If the event bus is null, neither event is sent.
        EventBusHolder.getEventBus()?.postEvent(false, FollowEvent::class.java.name, event)
        val event2 = FollowEvent2()
        EventBusHolder.getEventBus()?.emitEvent(false, FollowEvent2::class.java.name, event2)
        notifyMediaSource(type, newsMedia.mediaId)
    }
}
