package com.gallatra.android.novanews.core.eventbus

/** Posted with the count of unread notices, which the Me tab and the main screen show as a badge. */
class NoticeBadgeEvent(val num: Int)
