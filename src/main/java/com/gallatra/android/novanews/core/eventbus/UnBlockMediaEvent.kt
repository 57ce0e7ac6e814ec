package com.gallatra.android.novanews.core.eventbus

/** The reader let media [mediaId] back: the blocked list drops it. */
class UnBlockMediaEvent(val mediaId: Int)
