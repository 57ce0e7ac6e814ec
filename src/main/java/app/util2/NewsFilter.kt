package app.util2

import com.gallatra.android.novanews.core.eventbus.UnBlockMediaEvent
import com.gallatra.android.novanews.core.eventbus.BlockMediaEvent
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.gallatra.android.novanews.core.eventbus.BlockUserEvent
import com.gallatra.android.novanews.model.News
import eventbus.EventBusHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Keeps the media and users that the reader has blocked, so that the feeds leave their news out.
 * The other names are the spellings that callers use.
 */
object NewsFilter {

    val blockedMediaIds: MutableSet<Int> = mutableSetOf()
    val blockedUserIds: MutableSet<Long> = mutableSetOf()

    fun isBlockedMedia(mediaId: Int): Boolean = mediaId in blockedMediaIds
    fun isBlockedUser(userId: Long): Boolean = userId in blockedUserIds

    /** True when the news comes from a blocked media and is not to be shown. */
    fun isFiltered(news: News): Boolean = isBlockedMedia(news.mediaId)

    fun shouldFilter(news: News): Boolean = isFiltered(news)
    fun isBlocked(news: News): Boolean = isFiltered(news)

    /** Blocks the source of [news] (its report menu, page [from]), or lets a blocked one back in: the open lists follow. */
    fun toggleBlock(fragmentManager: FragmentManager, activity: FragmentActivity, news: News, from: String) {
        val mediaId = news.mediaId
        if (blockedMediaIds.remove(mediaId)) {
            EventBusHolder.get().post(false, UnBlockMediaEvent::class.java.name, UnBlockMediaEvent(mediaId))
        } else {
            blockedMediaIds.add(mediaId)
            EventBusHolder.get().post(false, BlockMediaEvent::class.java.name, BlockMediaEvent(mediaId))
        }
    }

    /** Reports user [userId] (a comment's or reply's menu, page [from]) in [scope], as ReportUserCoroutine does. */
    fun reportUser(userId: Long, fragmentManager: FragmentManager, scope: CoroutineScope, from: String) {
        scope.launch { ReportUserCoroutine(fragmentManager, userId).run() }
    }

    /** Blocks user [userId] (a comment's or reply's menu, page [from]): the open lists drop their content. */
    fun blockUser(fragmentManager: FragmentManager, activity: FragmentActivity, userId: Long, from: String) {
        blockedUserIds.add(userId)
        EventBusHolder.get().post(false, BlockUserEvent::class.java.name, BlockUserEvent(userId))
    }

    /** The blocked media, as RecommendVideoViewModel reads them. */
    val filterList: Set<Int> get() = blockedMediaIds

    /** Another account signed in (a logout's new session, MeViewModel): the last account's blocks no longer apply. */
    fun success() {
        blockedMediaIds.clear()
        blockedUserIds.clear()
    }

    /** Whether the user of id [userId] is blocked (CallbackDispatcher 14: the user page's more menu). */
    fun isBlocked(userId: Long): Boolean = isBlockedUser(userId)

    /** A video from a blocked media is left out of the video lists (UiActionHandler 23). */
    fun isVideoBlock(news: News): Boolean = isFiltered(news)
}
