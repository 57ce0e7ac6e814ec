package com.gallatra.android.novanews.core.eventbus

/** The user's favourites changed: 1 from a news page's favour button, 2 after a favour request's answer. */
class FavorNewsEvent(val from: Int)
