package com.gallatra.android.novanews.core.eventbus

/** The reader blocked user [userId]: the lists drop that user's posts and comments. */
class BlockUserEvent(val userId: Long)
