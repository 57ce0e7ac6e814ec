package app.media

/** The media the signed-in account follows, as the app keeps them; a logout (MeViewModel) resets them. */
object MediaFollowStore {
    val followCache = FollowCache()

    class FollowCache {
        private val mediaIds = HashSet<Int>()

        /** The followed media replaced by [ids]; null leaves none. */
        fun reset(ids: Collection<Int>?) {
            synchronized(mediaIds) {
                mediaIds.clear()
                if (ids != null) mediaIds.addAll(ids)
            }
        }
    }
}
