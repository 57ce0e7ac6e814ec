package com.gallatra.android.novanews.core.eventbus

/** The reader unblocked user [userId]: the black list drops that row. */
class UnBlockUserEvent(val userId: Long)
