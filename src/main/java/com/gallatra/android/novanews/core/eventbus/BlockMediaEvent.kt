package com.gallatra.android.novanews.core.eventbus

/** The reader blocked the source mediaId: its news leave the lists. */
class BlockMediaEvent(val mediaId: Int)
