package app.util2

import com.gallatra.android.novanews.model.News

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
}
