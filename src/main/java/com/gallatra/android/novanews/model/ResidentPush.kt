package com.gallatra.android.novanews.model

/** A row of the resident_push table. */
class ResidentPush(val newsId: Long, var pushShown: Int = 0) {
    var id: Long = 0
}
