package app.news2

import api.UserServiceHolder
import com.gallatra.android.novanews.model.UserNewsTag
import kotlinx.coroutines.flow.first
import request.collectAll

/**
 * The news tags (keywords) that the user follows, as the backend last gave them: the follow
 * buttons of the hot words, the tags and the topics read and change them here.
 */
object KeywordUtils {
    private val followed = ArrayList<UserNewsTag>()

    /** Loads the followed tags from the backend; a failure keeps the ones known. */
    suspend fun fetch() {
        val page = collectAll(UserServiceHolder) { it.getFollowedTags().first() }.data?.takeIf { it.isSuccess() }?.data ?: return
        synchronized(followed) {
            followed.clear()
            followed.addAll(page.list)
        }
    }

    fun isFollowed(tag: String): Boolean = synchronized(followed) { followed.any { it.tag == tag } }

    fun isFollow(tag: String): Boolean = isFollowed(tag)

    fun isKeywordFollowed(tag: String): Boolean = isFollowed(tag)

    /** A copy of the followed tags, the latest followed first. */
    fun getFollowedTags(): ArrayList<UserNewsTag> = synchronized(followed) { ArrayList(followed) }

    fun getFollowTags(): ArrayList<UserNewsTag> = getFollowedTags()

    /**
     * Follows ([follow] true) or unfollows [tags] on the backend, and then here, and posts a
     * FollowTagEvent for each tag; false when the request failed, and nothing changes then.
     */
    suspend fun updateFollowState(tags: List<String>, follow: Boolean): Boolean {
        val request = hashMapOf<String, Any>("tag_list" to tags, "follow" to if (follow) 1 else 0)
        val done = collectAll(UserServiceHolder) { it.followTag(request).first() }.data?.isSuccess() == true
        if (done) {
            synchronized(followed) {
                followed.removeAll { app.ui.callbacks.CallbackDispatcher3(tags, 10)(it) as Boolean }
                if (follow) tags.forEach { followed.add(0, UserNewsTag(it, System.currentTimeMillis())) }
            }
            tags.forEach { eventbus.EventBus.postEvent(com.gallatra.android.novanews.core.eventbus.FollowTagEvent(it, follow)) }
        }
        return done
    }

    suspend fun matchKeywords(tags: List<String>, follow: Boolean): Boolean = updateFollowState(tags, follow)

    suspend fun followTag(tags: List<String>, follow: Boolean): Boolean = updateFollowState(tags, follow)
}
