package com.gallatra.android.novanews.core.eventbus

/** The user marked news [newsId] as not interesting: lists drop it. */
class NoInterestedEvent(val newsId: Long)
