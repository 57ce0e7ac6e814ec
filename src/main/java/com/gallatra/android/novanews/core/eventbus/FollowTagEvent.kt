package com.gallatra.android.novanews.core.eventbus

/** A news tag (a keyword) was followed or unfollowed ([isFollow]). */
class FollowTagEvent(val tag: String, val isFollow: Boolean)
