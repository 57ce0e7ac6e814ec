package com.gallatra.android.novanews.model

/** A row of the local_push table. */
class LocalPush(val newsId: Long, val pushType: Int = 0, var pushShown: Int = 0) {
    var id: Long = 0
}
