package com.gallatra.android.novanews.core.eventbus

/** The reader followed or unfollowed the news tag [tag]. */
class FollowTagEvent(val tag: String, val isFollow: Boolean)
